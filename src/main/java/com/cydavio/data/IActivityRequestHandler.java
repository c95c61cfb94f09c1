package com.cydavio.data;

import com.cydavio.phone.MySimpleAchievement;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Platform services: ads, file streams, loading dialogs, achievements, leaderboards and closing the app */
public interface IActivityRequestHandler {
	public void showAds (boolean show);

	/**
	 * Each open is matched by closeInputStream or closeOutputStream, which take no stream
	 * argument.
	 */
	public  FileInputStream getInputStream(String str);
	
	public  FileOutputStream getOutputStream(String str);

	public  void showGameLoadingProgressDialog(String str);

	public  void closeInputStream();
	
	public  void closeOutputStream();
	
	
	public  boolean isGameLoadingProgressDialogShowing();

	public  void stopGameLoadingProgressDialog();
	
	public boolean hasInternetConnection();
	
	public String getExceptionFile();
	/**
	 * Looks up an achievement by its id.
	 */
	public MySimpleAchievement getAchievement(String achivementId);
	public void removeAchievementView();
	public void openAchievements();
	
	public void openLeaderboard();
	/**
	 * Sends the score given as leaderboard_point.
	 */
	public void submitScore(double leaderboard_point);
	
	public void finishApp();
	public boolean isAndroid();
	public boolean isTablet();
	public void startOtherActivities();
	
	public void logthis(String logthis);

	/** Level pack store: status codes are read by StoreScreen. */
	public void internetStatus();
	public void initiatePurchase();
	/** 0 not ready, 1 purchasable, 2 owned. */
	public int getPurchaseActivityStatus();
	/** 0 pending, 1 bought, -1 failed. */
	public int getItemPurchaseStatus();
	public void onPurchaseScreenExit();
	public void onLevelPack1Clicked();
	public void linkToReviewPage();
	public void sendEmailToDeveloper();
}
