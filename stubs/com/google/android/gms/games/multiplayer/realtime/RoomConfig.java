// Stand-in for Play Games' room configuration: the listeners the match server tells, and the match criteria.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class RoomConfig {

	final RoomUpdateListener mRoomUpdateListener;
	final RealTimeMessageReceivedListener mMessageReceivedListener;
	final RoomStatusUpdateListener mRoomStatusUpdateListener;
	final Bundle mAutoMatchCriteria;
	final int mVariant;

	private RoomConfig(Builder builder) {
		mRoomUpdateListener = builder.mRoomUpdateListener;
		mMessageReceivedListener = builder.mMessageReceivedListener;
		mRoomStatusUpdateListener = builder.mRoomStatusUpdateListener;
		mAutoMatchCriteria = builder.mAutoMatchCriteria;
		mVariant = builder.mVariant;
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers,
			int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt("min_automatch_players", minAutoMatchPlayers);
		criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	public static final class Builder {

		private final RoomUpdateListener mRoomUpdateListener;
		private RealTimeMessageReceivedListener mMessageReceivedListener;
		private RoomStatusUpdateListener mRoomStatusUpdateListener;
		private Bundle mAutoMatchCriteria;
		private int mVariant;

		/**
		 * A null listener is kept here, while Play Games' builder rejects it.
		 */
		private Builder(RoomUpdateListener listener) {
			mRoomUpdateListener = listener;
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			mMessageReceivedListener = listener;
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mRoomStatusUpdateListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			mAutoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public Builder setVariant(int variant) {
			mVariant = variant;
			return this;
		}

		public RoomConfig build() {
			return new RoomConfig(this);
		}
	}
}
