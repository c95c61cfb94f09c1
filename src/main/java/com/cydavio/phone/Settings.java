/*
 * Keeps the player's progress and options in static fields and stores them in one binary save
 * file. load_settings_1 reads the file in exactly the order that saveGameWithCurrentSettings
 * writes it. It first fetches the six badges from the platform handler so their points can be
 * restored. Saving writes each badge's points, so it needs load_settings_1 to have run first.
 */
package com.cydavio.phone;

import com.cydavio.data.GlobalData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The player's progress and options, saved through the platform handler's file streams. Levels
 * count from zero; stars and scores hold one entry per loaded level.
 */
public class Settings {
	private static final String FILE = "PlatformGolf.save";

	public static float musicVolume = 1, soundVolume = 1;
	public static int levelUnLocked_withZero = 0;
	public static int totalLevels = 0;
	/**
	 * The stars and scores arrays are saved with their length first, so their sizes survive a
	 * reload even when they differ from the level count.
	 */
	public static int[] stars = new int[0];
	public static int[] scores = new int[0];
	public static int lostLevel = -1, lostCounter = 0;
	public static int levelPackLoaded_1 = 0, levelPackLoaded_2 = 0, levelPackLoaded_3 = 0;
	/** True once the save has been read; cleared to read it again. */
	public static boolean initilized = false;

	public static MySimpleAchievement knockBadge, bounceBadge, gameAddict, starPlayer, neverbackdown, directHit;

	/**
	 * Fixes the order in which badge points are read and written; changing this order changes the
	 * file layout.
	 */
	private static MySimpleAchievement[] badges() {
		return new MySimpleAchievement[] { knockBadge, bounceBadge, gameAddict, starPlayer, neverbackdown, directHit };
	}

	/** Restores the saved game once; a missing or unreadable save leaves the defaults. */
	public static void load_settings_1() {
		if (initilized)
			return;
		// Set before any reading, so a missing or broken file still counts as loaded and is not
		// read again.
		initilized = true;
		knockBadge = GlobalData.handler.getAchievement("knockBadge");
		bounceBadge = GlobalData.handler.getAchievement("bounceBadge");
		gameAddict = GlobalData.handler.getAchievement("gameAddict");
		starPlayer = GlobalData.handler.getAchievement("starPlayer");
		neverbackdown = GlobalData.handler.getAchievement("neverbackdown");
		directHit = GlobalData.handler.getAchievement("directHit");

		FileInputStream file = GlobalData.handler.getInputStream(FILE);
		// With no save yet, the badges are fetched but every other field keeps its default.
		if (file == null)
			return;
		try {
			DataInputStream in = new DataInputStream(file);
			musicVolume = in.readFloat();
			soundVolume = in.readFloat();
			levelUnLocked_withZero = in.readInt();
			totalLevels = in.readInt();
			// The length comes from the file. A save written with 7 levels gives 7-entry arrays.
			stars = new int[in.readInt()];
			for (int i = 0; i < stars.length; i++)
				stars[i] = in.readInt();
			scores = new int[in.readInt()];
			for (int i = 0; i < scores.length; i++)
				scores[i] = in.readInt();
			lostLevel = in.readInt();
			lostCounter = in.readInt();
			levelPackLoaded_1 = in.readInt();
			levelPackLoaded_2 = in.readInt();
			levelPackLoaded_3 = in.readInt();
			for (MySimpleAchievement badge : badges())
				badge.attained_point = in.readFloat();
		} catch (IOException e) {
			// A short or damaged file keeps the values read before the error; later fields keep
			// their earlier values.
			e.printStackTrace();
		} finally {
			// The handler owns the stream and closes it, whether or not reading failed.
			GlobalData.handler.closeInputStream();
		}
	}

	public static void saveGameWithCurrentSettings() {
		FileOutputStream file = GlobalData.handler.getOutputStream(FILE);
		try {
			DataOutputStream out = new DataOutputStream(file);
			out.writeFloat(musicVolume);
			out.writeFloat(soundVolume);
			out.writeInt(levelUnLocked_withZero);
			out.writeInt(totalLevels);
			out.writeInt(stars.length);
			for (int star : stars)
				out.writeInt(star);
			out.writeInt(scores.length);
			for (int score : scores)
				out.writeInt(score);
			out.writeInt(lostLevel);
			out.writeInt(lostCounter);
			out.writeInt(levelPackLoaded_1);
			out.writeInt(levelPackLoaded_2);
			out.writeInt(levelPackLoaded_3);
			for (MySimpleAchievement badge : badges())
				out.writeFloat(badge.attained_point);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			GlobalData.handler.closeOutputStream();
		}
	}

	/**
	 * Adds up the stored level scores: scores {40, 0, 25} give 65. The leaderboard total is this
	 * sum.
	 */
	public static int getSumOfScore() {
		int sum = 0;
		for (int score : scores)
			sum += score;
		return sum;
	}
}
