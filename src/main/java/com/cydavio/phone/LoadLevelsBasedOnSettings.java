package com.cydavio.phone;

import com.cydavio.data.GlobalData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Loads the game's levels, tmx/level1.tmx, tmx/level2.tmx and so on until one is missing, then
 * those of each level pack that Settings names (tmx/packN/level1.tmx, ...).
 */
public class LoadLevelsBasedOnSettings {

	public static void loadSequentialLoading() {
		// The saved packs decide which levels load, so the save is read first if it was not yet.
		if (!Settings.initilized)
			Settings.load_settings_1();
		if (GlobalData.loader == null)
			GlobalData.loader = new LevelLoader();
		ArrayList<Levels> levels = new ArrayList<Levels>();
		loadFolder(levels, "tmx/");
		for (int pack : new int[] { Settings.levelPackLoaded_1, Settings.levelPackLoaded_2, Settings.levelPackLoaded_3 })
			if (pack > 0)
				loadFolder(levels, "tmx/pack" + pack + "/");

		GlobalData.levels = levels;
		GlobalData.totalLevels = Settings.totalLevels = levels.size();
		GlobalData.levelsLoaded = true;
		// Saved stars and scores stay; new levels start at 0.
		Settings.stars = Arrays.copyOf(Settings.stars, levels.size());
		Settings.scores = Arrays.copyOf(Settings.scores, levels.size());
	}

	private static void loadFolder(ArrayList<Levels> levels, String folder) {
		try {
			Levels level;
			for (int n = 1; (level = GlobalData.loader.load(folder + "level" + n + ".tmx")) != null; n++)
				levels.add(level);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
