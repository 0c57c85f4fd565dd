// Stand-in for Play Games' status codes: the ones the game compares.
package com.google.android.gms.games;

public final class GamesStatusCodes {

	public static final int STATUS_OK = 0;

	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
}
