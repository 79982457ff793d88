package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play games services: leaderboards kept on this device. A submitted score is
 * recorded when it beats the board's best, and the leaderboard screens are Intents that carry the
 * recorded scores.
 */
public class Games {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
	public static final String EXTRA_SCORE = "score";

	public static class Leaderboards {
		private static final Map<String, Long> sBestScores = new HashMap<String, Long>();

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			Long best = sBestScores.get(leaderboardId);
			if (best == null || score > best) {
				sBestScores.put(leaderboardId, score);
			}
		}

		public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
			Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
			Long best = sBestScores.get(leaderboardId);
			if (best != null) {
				intent.putExtra(EXTRA_SCORE, best.longValue());
			}
			return intent;
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
			Intent intent = new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
			for (Map.Entry<String, Long> board : sBestScores.entrySet()) {
				intent.putExtra(board.getKey(), board.getValue().longValue());
			}
			return intent;
		}
	}
}
