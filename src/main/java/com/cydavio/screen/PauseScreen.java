/*
 * Pause dialog for a level, with three buttons: right returns to the existing game screen, left
 * reloads the same level through a loading screen, and middle goes to level selection. The
 * constructor records the level number and that level's texture atlas, picks a message for the
 * given state, and lays out the buttons. Render highlights the button under the finger while
 * touching and acts on release. Going to a reload or to level selection, including through the
 * back key, disposes the level atlas, while resuming keeps it for the running game.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;

public class PauseScreen extends GlobalData implements Screen {

	private MyButton left, middle, right;
	private MyButton instructionButton;

	private String text = null;

	private TextureRegion instruction;
	private float ix;
	private float iy;

	private final TextureAtlas gameAtlas;

	/**
	 * Level number used by the left button to reload the same level.
	 */
	private int thislevel;

	public PauseScreen(int level, State state, TextureAtlas atlas) {

		this.gameAtlas = atlas;
		this.thislevel = level;

		// Starts cleared, so only a back key pressed while this screen is up takes effect on
		// release.
		backPressed = false;

		Gdx.input.setCatchBackKey(true);
		switch (state) {
		case RESUME:
			text = "Shall we resume the game ?";

			break;
		case PAUSE:
			text = "Game Paused.";

			break;
		case BACK:
			text = "Are you sure you want to go back ?";
			break;
		default:
			text = "Do you want to exit ?";

		}

		loadTexture();

	}

	public void loadTexture() {

		instruction = new TextureRegion(allTexture.findRegion("instructionpage"));
		ix = Width / 2f - instruction.getRegionWidth() / 2f;
		iy = .55f * Height;

		right = new MyButton(allTexture.findRegion("nexticon"));
		left = new MyButton(allTexture.findRegion("nexticon"));
		// mirrored "next" icon serves as the restart button
		left.setScaleFactor(-1, 1);
		middle = new MyButton(allTexture.findRegion("center"));

		float heightofline = Height * .3f;

		// Half a button width: with 100-wide icons and Width 800, the buttons start at 250, 350
		// and 450, three in a row centered on 400.
		float widthratio = left.getRegionWidth() / 2f;
		left.setPosition(Width / 2f - widthratio * 3, heightofline);
		middle.setPosition(Width / 2f - widthratio, heightofline);
		right.setPosition(Width / 2f + widthratio, heightofline);

		instructionButton = new MyButton(allTexture.findRegion("instruction"));
		
		instructionButton.setPosition(Width/2f-instructionButton.getRegionWidth()/2f, Height*.78f);

	}

	@Override
	public void dispose() {

	}

	@Override
	public void hide() {
		// Ads are hidden whenever another screen replaces this one.
		handler.showAds(false);

	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {

		if (Gdx.input.isKeyPressed(Keys.BACK)
				|| Gdx.input.isKeyPressed(Keys.DEL)) {
			backPressed = true;
		} else {
			if (backPressed) {
				backPressed = false;
				// The back key returns to level selection on release, and drops the level atlas as
				// the middle button does.
				gameAtlas.dispose();
				game.setScreen(levelScreen);
			}
		}

		// back code ends

		// input code starts
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(),
					0));
			// A highlighted button the finger has slid off is un-highlighted, so that only the button
			// under the finger acts on release.
			if (right.touched && !OverlapTester.pointInRectangle(right.getBounds(),
					touchpoint.x, touchpoint.y))
				right.switchTexture();
			if (left.touched && !OverlapTester.pointInRectangle(left.getBounds(),
					touchpoint.x, touchpoint.y))
				left.switchTexture();
			if (middle.touched && !OverlapTester.pointInRectangle(middle.getBounds(),
					touchpoint.x, touchpoint.y))
				middle.switchTexture();

			// Only the first button containing the touch is highlighted, checked in the order
			// right, left, middle.
			if (OverlapTester.pointInRectangle(right.getBounds(),
					touchpoint.x, touchpoint.y)) {
				if (!right.touched)
					right.switchTexture();
			} else if (OverlapTester.pointInRectangle(left.getBounds(),
					touchpoint.x, touchpoint.y)) {
				if (!left.touched)
					left.switchTexture();
			} else if (OverlapTester.pointInRectangle(middle.getBounds(),
					touchpoint.x, touchpoint.y)) {
				if (!middle.touched)
					middle.switchTexture();
			} else {
				if (right.touched)
					right.switchTexture();
				else if (left.touched)
					left.switchTexture();
				else if (middle.touched)
					middle.switchTexture();
			}
		} else {
			if (right.touched) {

				right.switchTexture();
				// Resumes only if a game screen exists; otherwise the release just clears the
				// highlight.
				if (gameScreen != null)
					game.setScreen(gameScreen);
			} else if (left.touched) {
				left.switchTexture();
				// Disposal errors are ignored so that the screen change still happens.
				try {
					gameAtlas.dispose();
				} catch (Exception e) {

				}
				// A new loading screen restarts the same level from scratch.
				game.setScreen(new GameLoadingScreen(thislevel));
			} else if (middle.touched) {
				middle.switchTexture();
				try {
					gameAtlas.dispose();
				} catch (Exception e) {

				}
				game.setScreen(levelScreen);
			}
		}
		// input code ends

		// drawCode
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);

		batch.begin();
		// The background is drawn opaque, then the instruction page and the buttons are blended on
		// top.
		batch.disableBlending();
		batch.draw(levelBG, 0, 0);
		batch.enableBlending();
		batch.draw(instruction, ix, iy);
		left.draw(batch);
		right.draw(batch);
		middle.draw(batch);
		instructionButton.draw(batch);

		batch.end();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {

	}

}
