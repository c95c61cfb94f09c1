/*
 * Shows an exit confirmation with a prompt and two buttons, and acts on the player's choice.
 * Holding back or delete and then releasing it returns to `menuScreen`. A touch highlights
 * whichever button is under the finger. On release, the right button returns to the menu, and the
 * left one saves, clears the shared screens and ends the process. `show` clears the shared
 * `backPressed` flag so a key press carried over from the previous screen is not acted on here.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;
import com.cydavio.phone.Settings;

public class ExitScreen extends GlobalData implements Screen {
	final String text = "Do you want to exit ?";
	private MyButton right;
	private MyButton left;
	private final Sprite exitText;
	private final boolean exited = false;

	public ExitScreen() {
		right = new MyButton(allTexture.findRegion("exit"));
		left = new MyButton(allTexture.findRegion("selecticon"));
		exitText = new Sprite(allTexture.findRegion("exitText"));

		// The prompt is centred horizontally with its bottom edge at 57% of the screen height.
		exitText.setPosition(Width / 2f - exitText.getRegionWidth() / 2f, 0.57f * Height);
		final float heightofline = 0.35f * Height;
		// The gap is a tenth of the left button's width on each side of the centre line; e.g.
		// Width 800 and a 100-wide button give left x = 400 - 10 - 100 = 290 and right x = 410.
		final float widthratio = left.getRegionWidth() / 10f;
		left.setPosition(Width / 2f - widthratio - left.getRegionWidth(), heightofline);
		right.setPosition(Width / 2f + widthratio, heightofline);
		// Catching the back key keeps the platform from acting on it, so `render` can handle it
		// instead.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(final float delta) {
		// The key acts on release: the flag is set while the key is held, and the screen changes
		// on the first frame it is up.
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.DEL)) {
			backPressed = true;
		} else {
			if (backPressed) {
				backPressed = false;
				game.setScreen(menuScreen);
			}
		}
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// A highlighted button the finger has slid off is un-highlighted, so that only the button
			// under the finger acts on release.
			if (right.touched && !OverlapTester.pointInRectangle(right.getBounds(), touchpoint.x, touchpoint.y))
				right.switchTexture();
			if (left.touched && !OverlapTester.pointInRectangle(left.getBounds(), touchpoint.x, touchpoint.y))
				left.switchTexture();
			if (OverlapTester.pointInRectangle(right.getBounds(), touchpoint.x, touchpoint.y)) {
				if (!right.touched) {
					right.switchTexture();
				}
			} else if (OverlapTester.pointInRectangle(left.getBounds(), touchpoint.x, touchpoint.y)) {
				if (!left.touched) {
					left.switchTexture();
				}
			} else if (right.touched) {
				right.switchTexture();
			} else if (left.touched) {
				left.switchTexture();
			}
		} else {
			// With no touch this frame, a button still highlighted was released over; its texture
			// is restored before the screen changes.
			if (right.touched) {
				right.switchTexture();
				game.setScreen(menuScreen);
			} else if (left.touched) {
				left.switchTexture();
				// Settings are saved and shared state dropped before the handler and `System.exit`
				// end the app.
				FinishGame();
				handler.finishApp();
				System.exit(0);
			}
		}

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		// The background is drawn without blending, as an opaque base for the blended sprites
		// above it.
		batch.disableBlending();
		batch.draw(levelBG, 0, 0);
		batch.enableBlending();
		left.draw(batch);
		right.draw(batch);
		exitText.draw(batch);
		batch.end();
	}

	/**
	 * Saves the current settings, nulls the shared menu, level and game screens, and clears the
	 * physics world.
	 */
	public static void FinishGame() {
		Settings.saveGameWithCurrentSettings();
		menuScreen = null;
		levelScreen = null;
		gameScreen = null;
		clearWorld();
	}

	@Override
	public void resize(final int width, final int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		backPressed = false;
	}
}
