// Stand-in for the games service client (sign-in and leaderboards), which can't be had here: it
// signs in locally, keeps each leaderboard's best score, and its leaderboard Intent carries both.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {
	public static final String ACTION_LEADERBOARD = "standin.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
	public static final String EXTRA_SCORE = "score";

	private final Map<String, Long> bestScores = new HashMap<String, Long>();
	private boolean connected;

	public GamesClient(Context context) {
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public void submitScore(String leaderboardId, long score) {
		bestScores.merge(leaderboardId, score, Math::max);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent(ACTION_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		if (bestScores.containsKey(leaderboardId))
			intent.putExtra(EXTRA_SCORE, bestScores.get(leaderboardId).longValue());
		return intent;
	}
}
