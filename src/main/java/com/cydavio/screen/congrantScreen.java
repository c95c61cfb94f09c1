/*
 * Shows the level-up banner over the level background. Releasing the back or delete key, or
 * lifting a touch, returns to the level screen.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cydavio.data.GlobalData;

/**
 * Congratulates the player on a bought level pack. Back or a tap returns to level selection.
 */
public class congrantScreen extends GlobalData implements Screen {
	private final TextureRegion banner;
	private final float x, y;
	private boolean touched;

	public congrantScreen() {
		banner = allTexture.findRegion("levelup");
		// Centres the banner horizontally: Width 480 and a 200-pixel region give x = 140. Its
		// bottom sits at 54% of Height.
		x = Width / 2f - banner.getRegionWidth() / 2f;
		y = 0.54f * Height;
		// backPressed is inherited from GlobalData. Resetting it keeps a press begun on the
		// previous screen from sending the player back at once.
		backPressed = false;
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void render(float delta) {
		// Back and taps act on release, like the other screens.
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.DEL)) {
			backPressed = true;
		} else if (backPressed) {
			backPressed = false;
			game.setScreen(levelScreen);
		}
		if (Gdx.input.isTouched()) {
			touched = true;
		} else if (touched) {
			touched = false;
			game.setScreen(levelScreen);
		}
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		// The full-screen background needs no blending. Blending is turned back on so the banner
		// is drawn over it.
		batch.disableBlending();
		batch.draw(levelBG, 0, 0);
		batch.enableBlending();
		batch.draw(banner, x, y);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
