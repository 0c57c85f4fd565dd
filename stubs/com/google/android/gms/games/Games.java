// Stand-in for the Play Games services, in process: each API client's leaderboards and achievements
// are kept in memory; the match server and the cloud saves are RealTimeMultiplayer and Snapshots.
package com.google.android.gms.games;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();

	public static final Snapshots Snapshots = new Snapshots();

	public static final class Leaderboards {

		private static final Map<GoogleApiClient, Map<String, Long>> best = new HashMap<GoogleApiClient, Map<String, Long>>();

		/** Keeps the best score of each leaderboard. */
		public static synchronized void submitScore(GoogleApiClient client,
				String leaderboardId, long score) {
			Map<String, Long> scores = best.computeIfAbsent(client, c -> new HashMap<String, Long>());
			// Only the higher score is kept here; Play services leaderboards can also rank lower
			// scores better.
			scores.merge(leaderboardId, score, Math::max);
		}

		/** The best score on that leaderboard, or null. */
		public static synchronized Long getBestScore(GoogleApiClient client,
				String leaderboardId) {
			return best.getOrDefault(client, Map.of()).get(leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}
	}

	public static final class Achievements {

		private static final Map<GoogleApiClient, Set<String>> unlocked = new HashMap<GoogleApiClient, Set<String>>();

		public static synchronized void unlock(GoogleApiClient client, String id) {
			unlocked.computeIfAbsent(client, c -> new HashSet<String>()).add(id);
		}

		public static synchronized Set<String> getUnlocked(GoogleApiClient client) {
			return new HashSet<String>(unlocked.getOrDefault(client, Set.of()));
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static final class Players {

		/** The one local player of this stand-in's sign-in. */
		public static String getCurrentPlayerId(GoogleApiClient client) {
			// Fixed here; Play services gives the signed-in player's id.
			return "local_player";
		}
	}
}
