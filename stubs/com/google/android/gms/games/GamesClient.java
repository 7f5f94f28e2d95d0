/* Stand-in for the Play Games client: it keeps each leaderboard's best score on this device. */
package com.google.android.gms.games;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class GamesClient {
	private final Map<String, Long> bestScores = new HashMap<String, Long>();

	public void submitScore(String leaderboardId, long score) {
		bestScores.merge(leaderboardId, score, Math::max);
	}

	public Long getBestScore(String leaderboardId) {
		return bestScores.get(leaderboardId);
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
	}
}
