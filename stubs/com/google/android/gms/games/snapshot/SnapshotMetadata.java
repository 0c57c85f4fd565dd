// Stand-in for Play Games' cloud save metadata: when the save was last changed.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {

	private final long mLastModifiedTimestamp;

	SnapshotMetadata(long lastModifiedTimestamp) {
		mLastModifiedTimestamp = lastModifiedTimestamp;
	}

	public long getLastModifiedTimestamp() {
		return mLastModifiedTimestamp;
	}
}
