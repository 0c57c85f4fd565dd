// Stand-in for Play Games' real-time message: the bytes a participant sent.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {

	private final byte[] mData;

	public RealTimeMessage(byte[] data) {
		mData = data;
	}

	public byte[] getMessageData() {
		return mData;
	}
}
