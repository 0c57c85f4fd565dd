// Stand-in for Play Games' match participant.
package com.google.android.gms.games.multiplayer;

/**
 * Play Games' Participant is an interface, not a class.
 */
public class Participant {

	public static final int STATUS_JOINED = 2;

	private final String mParticipantId;
	private final int mStatus;
	private final String mDisplayName;

	public Participant(String participantId, int status, String displayName) {
		mParticipantId = participantId;
		mStatus = status;
		mDisplayName = displayName;
	}

	public String getParticipantId() {
		return mParticipantId;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}
