// Stand-in for Play Games' real-time room: its id and participants, and which participant each player is.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.Map;

import com.google.android.gms.games.multiplayer.Participant;

/**
 * Play Games' Room is an interface; this stub is a constructible class.
 */
public class Room {

	private final String mRoomId;
	private final ArrayList<Participant> mParticipants;
	private final Map<String, String> mParticipantIdOfPlayer;

	public Room(String roomId, ArrayList<Participant> participants,
			Map<String, String> participantIdOfPlayer) {
		mRoomId = roomId;
		mParticipants = participants;
		mParticipantIdOfPlayer = participantIdOfPlayer;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<Participant>(mParticipants);
	}

	public String getParticipantId(String playerId) {
		return mParticipantIdOfPlayer.get(playerId);
	}
}
