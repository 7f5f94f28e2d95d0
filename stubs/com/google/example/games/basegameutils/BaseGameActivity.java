/* Stand-in for the Play Games sign-in base activity: sign-in succeeds on this device at once. */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

public abstract class BaseGameActivity extends Activity {
	private final GamesClient gamesClient = new GamesClient();
	private boolean signedIn;
	private boolean debugLog;
	private String debugTag = "BaseGameActivity";

	public void enableDebugLog(boolean enabled, String tag) {
		debugLog = enabled;
		debugTag = tag;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		signedIn = true;
		if (debugLog)
			Log.d(debugTag, "Signed in.");
		onSignInSucceeded();
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	public void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).create()
				.show();
	}

	/**
	 * This stub never calls it; the real activity calls it when a sign-in attempt fails.
	 */
	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
