// Stand-in for Play Games' cloud saves, in memory: each API client's saves by name. A save can hold a
// second, conflicting version (storeConflictingVersion, for tests) until the conflict is resolved.
package com.google.android.gms.games.snapshot;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

public class Snapshots {

	public static class OpenSnapshotResult {

		private final Status mStatus;
		private final Snapshot mSnapshot;
		private final Snapshot mConflictingSnapshot;
		private final String mConflictId;

		OpenSnapshotResult(int statusCode, Snapshot snapshot,
				Snapshot conflictingSnapshot, String conflictId) {
			mStatus = new Status(statusCode);
			mSnapshot = snapshot;
			mConflictingSnapshot = conflictingSnapshot;
			mConflictId = conflictId;
		}

		public Status getStatus() {
			return mStatus;
		}

		public Snapshot getSnapshot() {
			return mSnapshot;
		}

		public Snapshot getConflictingSnapshot() {
			return mConflictingSnapshot;
		}

		public String getConflictId() {
			return mConflictId;
		}
	}

	private static final class Stored {
		final byte[] data;
		final long time;

		Stored(byte[] data, long time) {
			this.data = data.clone();
			this.time = time;
		}

		Snapshot open(String name) {
			return new Snapshot(name, data, time);
		}
	}

	private final Map<GoogleApiClient, Map<String, Stored>> mSaved = new HashMap<GoogleApiClient, Map<String, Stored>>();

	private final Map<GoogleApiClient, Map<String, Stored>> mConflicting = new HashMap<GoogleApiClient, Map<String, Stored>>();

	private static Map<String, Stored> of(Map<GoogleApiClient, Map<String, Stored>> saves,
			GoogleApiClient client) {
		return saves.computeIfAbsent(client, c -> new HashMap<String, Stored>());
	}

	public synchronized PendingResult<OpenSnapshotResult> open(
			GoogleApiClient client, String name, boolean createIfMissing) {
		Stored saved = of(mSaved, client).get(name);
		// A save that is missing and not created still opens empty with STATUS_OK; Play services
		// reports it not found.
		if (saved == null) {
			saved = new Stored(new byte[0], System.currentTimeMillis());
			if (createIfMissing)
				of(mSaved, client).put(name, saved);
		}
		Stored conflicting = of(mConflicting, client).get(name);
		if (conflicting == null)
			return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(
					GamesStatusCodes.STATUS_OK, saved.open(name), null, null));
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(
				GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, saved.open(name),
				conflicting.open(name), name));
	}

	public synchronized void commitAndClose(GoogleApiClient client,
			Snapshot snapshot, SnapshotMetadataChange metadataChange) {
		// The metadata change is ignored, unlike Play services, which stores it.
		of(mSaved, client).put(snapshot.mName, new Stored(
				snapshot.getSnapshotContents().readFully(), System.currentTimeMillis()));
	}

	/** Closes an opened save and drops what was written to it: the stored save stays as it was. */
	public synchronized void discardAndClose(GoogleApiClient client,
			Snapshot snapshot) {
	}

	/** Keeps the chosen version as the save and ends the conflict. */
	public synchronized PendingResult<OpenSnapshotResult> resolveConflict(
			GoogleApiClient client, String conflictId, Snapshot snapshot) {
		of(mConflicting, client).remove(conflictId);
		Stored chosen = new Stored(snapshot.getSnapshotContents().readFully(),
				snapshot.getMetadata().getLastModifiedTimestamp());
		of(mSaved, client).put(snapshot.mName, chosen);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(
				GamesStatusCodes.STATUS_OK, chosen.open(snapshot.mName), null, null));
	}

	/** For tests: stores a version of the save made elsewhere, at that time. */
	public synchronized void storeVersion(GoogleApiClient client, String name,
			byte[] data, long time) {
		of(mSaved, client).put(name, new Stored(data, time));
	}

	/** For tests: stores a second version of the save, at a time of its own: open then tells of a conflict. */
	public synchronized void storeConflictingVersion(GoogleApiClient client,
			String name, byte[] data, long time) {
		of(mConflicting, client).put(name, new Stored(data, time));
	}

	/** For tests: the save's stored contents. */
	public synchronized byte[] readSaved(GoogleApiClient client, String name) {
		Stored saved = of(mSaved, client).get(name);
		return saved == null ? null : saved.data.clone();
	}
}
