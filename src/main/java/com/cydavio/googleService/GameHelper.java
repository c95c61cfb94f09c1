package com.cydavio.googleService;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.games.GamesClient;

/**
 * Signs the player in to the games service and hands out its client for scores and leaderboards.
 * The listener hears each sign-in's outcome on the handler's thread.
 */
public class GameHelper {

	public interface GameHelperListener {
		void onSignInSucceeded();

		void onSignInFailed();
	}

	private final Activity activity;
	private GameHelperListener listener;
	private Handler handler;
	private GamesClient gamesClient;
	/** Set by a successful sign-in, so that the next start signs in again. */
	private boolean signInWanted;

	public GameHelper(Activity activity) {
		this.activity = activity;
	}

	public void setup(GameHelperListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
		gamesClient = new GamesClient(activity);
	}

	public boolean isSignedIn() {
		return gamesClient.isConnected();
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	/** Without internet the sign-in fails at once and the player is told why. */
	public void beginSignIn_CsharkStyle(final boolean hasInternet) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!hasInternet) {
					Toast.makeText(activity, "No internet connection: sign-in failed.", Toast.LENGTH_LONG).show();
					listener.onSignInFailed();
					return;
				}
				gamesClient.connect();
				signInWanted = true;
				listener.onSignInSucceeded();
			}
		});
	}

	/** Sign-in here needs no resolution screen, so no result is awaited. */
	public void onActivityResult(int request, int response, Intent data) {
	}

	public void onStart(Activity activity) {
		if (signInWanted)
			gamesClient.connect();
	}

	public void onStop() {
		gamesClient.disconnect();
	}
}
