/*
 * Shows a scaled splash background while a progress dialog is up, then builds the level one phase
 * per frame. `show` sets `phase` to -1; once the dialog reports it is showing, each frame
 * increments `phase` and calls `stepLoadGameLoad`. Only phases 1, 4, 7, 9 and 11 do work: create a
 * packer, render the level pixmap, pack it, generate the atlas, and construct the `GameScreen`.
 * The other phases are idle frames that let the splash redraw between steps. When construction is
 * done, the screen waits until 2.5 s have passed since `show` and then switches to the shared
 * `gameScreen`.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GameData;

public class GameLoadingScreen extends GameData implements Screen {
	private float localTime;
	private boolean hasDialogStarted;
	private int phase;
	private Pixmap pixmap;
	private PixmapPacker levelPacker;
	private final int level_num_withZero;
	private TextureAtlas gameAtlas;
	private boolean allDone;
	private TextureRegion region;
	
	private Texture texture;
	

	public GameLoadingScreen(int num) {
		level_num_withZero = num;
		// Each loading screen counts one more play of a level, even before loading succeeds.
		++numberOfTimesThisLevelPlayed;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void hide() {
		handler.stopGameLoadingProgressDialog();
	}

	/**
	 * Each case is guarded by a null check or the `allDone` flag, so a repeated call for the same
	 * phase does not redo its work.
	 */
	public void stepLoadGameLoad() {
		switch (phase) {
		case 1:
			if (levelPacker == null)
				levelPacker = new PixmapPacker(MathUtils.nextPowerOfTwo(Width), MathUtils.nextPowerOfTwo(Height), Pixmap.Format.RGB888, 0, false);
			break;

		case 4:
			if (pixmap == null) {
				pixmap = getDynamicLevelTexture(level_num_withZero);
			}
			break;
		case 7:
			if (pixmap != null) {
				// The pixmap is packed under "GameBG", the name `GameScreen` looks up, and then
				// released.
				levelPacker.pack("GameBG", pixmap);
				pixmap.dispose();
				pixmap = null;
			}
			break;
		case 9:
			if (gameAtlas == null) {
				// `region` is switched to the packed background before the splash texture is
				// disposed, because `render` draws `region` every frame.
				gameAtlas = levelPacker.generateTextureAtlas(TextureFilter.Linear, TextureFilter.Linear, false);
				region = gameAtlas.findRegion("GameBG");
				texture.dispose();
				texture=null;
			}
			break;
		case 11:
			if (!allDone) {
				// The constructor stores itself in the shared `gameScreen`, so no reference is
				// kept here.
				new GameScreen(level_num_withZero, gameAtlas, levelPacker);
				allDone = true;
			}
			break;
		}
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(final float delta) {
		localTime += delta;
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.begin();
		batch.disableBlending();
		batch.draw(region, 0, 0);
		batch.enableBlending();
		batch.end();
		// No phase advances until the dialog is visible.
		if (hasDialogStarted) {
			if (allDone) {
				// `localTime` has accumulated since `show`, so this is a minimum total display
				// time rather than a delay after loading.
				if (localTime >= 2.5) {
					localTime = 0;
					game.setScreen(gameScreen);
				}
			} else {
				phase++;
				stepLoadGameLoad();
			}

		} else {
			hasDialogStarted = handler.isGameLoadingProgressDialogShowing();
		}
	}

	@Override
	public void resize(final int width, final int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		handler.showAds(false);
		handler.showGameLoadingProgressDialog("Level Loading.");
		localTime = 0;
		phase = -1;
		// The splash is the dpi-specific GameBG.jpg stretched to Width x Height in the corner of a
		// power-of-two pixmap; the region covers only that corner.
		final Pixmap src = new Pixmap(Gdx.files.internal("bg/" + AssetsHelper.nearestDpi + "/GameBG.jpg"));
		final Pixmap pixmap = new Pixmap(MathUtils.nextPowerOfTwo(Width), MathUtils.nextPowerOfTwo(Height), Format.RGB888);
		pixmap.drawPixmap(src, 0, 0, src.getWidth(), src.getHeight(), 0, 0, Width, Height);
		src.dispose();
		texture = new Texture(pixmap);
		texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		pixmap.dispose();
		region = new TextureRegion(texture, 0, 0, Width, Height);
	}
}
