package com.cydavio.platformgolf;

import com.badlogic.gdx.Game;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GlobalData;
import com.cydavio.data.IActivityRequestHandler;
import com.cydavio.screen.SplashScreen;

/**
 * The game the activity hosts. create() hands the platform handler and the game to GlobalData,
 * picks the density bucket and opens the splash screen, which loads everything else.
 */
public class Golf extends Game {
	private final IActivityRequestHandler handler;

	public Golf(IActivityRequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public void create() {
		GlobalData.handler = handler;
		GlobalData.game = this;
		// SplashScreen reads the assumed sizes and nearestDpi that load() sets.
		AssetsHelper.load();
		setScreen(new SplashScreen());
	}
}
