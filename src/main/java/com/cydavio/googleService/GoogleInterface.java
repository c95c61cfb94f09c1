package com.cydavio.googleService;

/** The leaderboard services the game asks of the platform. */
public interface GoogleInterface {
	public void submitScore(long score);

	public void openLeaderboard();

	public void GPlusSignIn();
}
