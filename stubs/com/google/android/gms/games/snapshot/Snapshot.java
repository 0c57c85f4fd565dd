// Stand-in for Play Games' cloud save: a named save's contents and metadata.
package com.google.android.gms.games.snapshot;

public class Snapshot {

	final String mName;
	private final SnapshotContents mContents;
	private final SnapshotMetadata mMetadata;

	Snapshot(String name, byte[] data, long lastModifiedTimestamp) {
		mName = name;
		mContents = new SnapshotContents(data);
		mMetadata = new SnapshotMetadata(lastModifiedTimestamp);
	}

	public SnapshotContents getSnapshotContents() {
		return mContents;
	}

	public SnapshotMetadata getMetadata() {
		return mMetadata;
	}
}
