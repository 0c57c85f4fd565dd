// Stand-in for Play Games' real-time match server, in process: each room holds the local player and one
// auto-matched opponent. The opponent's side (what it was sent, what it sends, leaving, a dropped
// connection) is played by the calls under "the opponent's side", for tests.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;

public class RealTimeMultiplayer {

	public interface ReliableMessageSentCallback {
		void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
	}

	private static final String OPPONENT = "p_opponent";

	private final Handler mMain = new Handler(Looper.getMainLooper());

	private final Map<String, OpenRoom> mRooms = new HashMap<String, OpenRoom>();

	private int mNextId = 1;

	private static final class OpenRoom {
		final Room room;
		final RoomConfig config;
		final List<byte[]> opponentReceived = new ArrayList<byte[]>();

		OpenRoom(Room room, RoomConfig config) {
			this.room = room;
			this.config = config;
		}
	}

	public synchronized void create(GoogleApiClient client, RoomConfig config) {
		int id = mNextId++;
		ArrayList<Participant> participants = new ArrayList<Participant>();
		participants.add(new Participant("p_local", Participant.STATUS_JOINED, "Me"));
		participants.add(new Participant(OPPONENT, Participant.STATUS_JOINED, "Opponent " + id));
		Map<String, String> ids = new HashMap<String, String>();
		ids.put(Games.Players.getCurrentPlayerId(client), "p_local");
		final Room room = new Room("room_" + id, participants, ids);
		final OpenRoom open = new OpenRoom(room, config);
		mRooms.put(room.getRoomId(), open);
		// All three arrive together with both players already joined; Play services also reports
		// auto-matching and peers joining along the way.
		mMain.post(() -> {
			config.mRoomUpdateListener.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
			config.mRoomStatusUpdateListener.onConnectedToRoom(room);
			config.mRoomUpdateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
		});
	}

	/** Hands a copy of the bytes to that participant of an open room. */
	public synchronized void sendReliableMessage(GoogleApiClient client,
			ReliableMessageSentCallback callback, byte[] messageData,
			String roomId, String recipientParticipantId) {
		// The callback is never called, unlike Play services, which reports each reliable
		// message's delivery status to it.
		OpenRoom open = mRooms.get(roomId);
		if (open != null && OPPONENT.equals(recipientParticipantId))
			open.opponentReceived.add(messageData.clone());
	}

	public synchronized void leave(GoogleApiClient client,
			RoomUpdateListener listener, String roomId) {
		mRooms.remove(roomId);
		mMain.post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room,
			int minParticipantsToStart) {
		return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM")
				.putExtra("room_id", room.getRoomId())
				.putExtra("min_participants_to_start", minParticipantsToStart);
	}

	// The opponent's side, for tests.

	/** What the opponent has been sent in that room, in order. */
	public synchronized List<byte[]> opponentReceived(String roomId) {
		return new ArrayList<byte[]>(mRooms.get(roomId).opponentReceived);
	}

	/** The opponent sends bytes: they reach the room's message listener. */
	public synchronized void opponentSends(String roomId, byte[] messageData) {
		RealTimeMessage message = new RealTimeMessage(messageData.clone());
		RealTimeMessageReceivedListener listener = mRooms.get(roomId).config.mMessageReceivedListener;
		mMain.post(() -> listener.onRealTimeMessageReceived(message));
	}

	/** The opponent leaves the room. */
	public synchronized void opponentLeaves(String roomId) {
		OpenRoom open = mRooms.get(roomId);
		mMain.post(() -> open.config.mRoomStatusUpdateListener.onPeerLeft(open.room, List.of(OPPONENT)));
	}

	/** The connection to the room drops: the room is closed. */
	public synchronized void dropConnection(String roomId) {
		OpenRoom open = mRooms.remove(roomId);
		mMain.post(() -> open.config.mRoomStatusUpdateListener.onDisconnectedFromRoom(open.room));
	}
}
