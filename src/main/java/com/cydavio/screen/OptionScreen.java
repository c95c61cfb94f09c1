/*
 * Options screen where the player sets the effects and music volume by dragging a knob along each
 * of two horizontal slider bars. The constructor lays out every element relative to the screen
 * size and places each knob from the stored Settings volumes. Each render call then reads input,
 * moves the touched knob, writes the 0..1 ratio into Settings, pushes it to the playing audio, and
 * draws the screen. Volumes map to an x position by multiplying the ratio by the bar width and
 * adding the bar's left edge. Leaving through the back button or key saves settings first.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.FakeButton;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;
import com.cydavio.phone.Settings;

public class OptionScreen extends GlobalData implements Screen {

	private boolean backPressed;

	/**
	 * Left edge of both slider bars, subtracted from a touch x to get the offset into the bar.
	 */
	private static float DELTA;

	private static float LINESTARTPOS = 0f;
	/**
	 * Both bars share one texture, so the sound bar's width also serves for the music bar.
	 */
	private static float LENGHTOFLINE;// end-start

	private static float SOUNDHEIGHT;
	private static float MUSICHEIGHT;
	/**
	 * Vertical offset above each bar at which its label text is drawn.
	 */
	private static float FONTDELTA;

	private SliderKnob soundJewel;
	private SliderKnob musicJewel;

	private FakeButton soundLine;
	private FakeButton musicLine;

	/**
	 * Scratch value that holds a pixel x first and then, after adjustVolume, the 0..1 ratio.
	 */
	private float volume;

	private FakeButton options;

	private MyButton backButton;

	public OptionScreen() {

		Gdx.input.setCatchBackKey(true);

		soundJewel = new SliderKnob(allTexture.findRegion("sliderplug"));
		musicJewel = new SliderKnob(allTexture.findRegion("sliderplug"));
		soundLine = new FakeButton(allTexture.findRegion("sliderBase"));
		musicLine = new FakeButton(allTexture.findRegion("sliderBase"));

		options = new FakeButton(allTexture.findRegion("Options"));

		options.setPosition(Width / 2f - options.getRegionWidth() / 2f, Height
				* .75f);

		// Centers both bars horizontally; for example, with Width 800 and a 400-wide bar, the bars
		// start at x 200.
		LINESTARTPOS = Width / 2f - soundLine.getRegionWidth() / 2f;

		MUSICHEIGHT = Height * .55f;
		SOUNDHEIGHT = Height * .25f;

		FONTDELTA = Height * .18f;

		soundLine.setPosition(LINESTARTPOS, SOUNDHEIGHT);
		soundJewel.setPosition(LINESTARTPOS, SOUNDHEIGHT);

		musicLine.setPosition(LINESTARTPOS, MUSICHEIGHT);
		musicJewel.setPosition(LINESTARTPOS, MUSICHEIGHT);

		LENGHTOFLINE = soundLine.getRegionWidth();

		DELTA = LINESTARTPOS;

		// Must run after LENGHTOFLINE and DELTA are set, since it uses both to place the knobs.
		loadVolume();

		backButton = new MyButton(allTexture.findRegion("backButton"));
		backButton.setPosition(LINESTARTPOS, Height * .08f);

	}

	/**
	 * Converts the touched x position in volume into a 0..1 ratio along the
	 * slider line.
	 */
	private void adjustVolume() {
		// Example: with a bar starting at 200 that is 400 wide, a touch at 300 gives (300-200)/400
		// = 0.25, and touches past either end clamp to 0 or 1.
		volume -= DELTA;
		volume /= LENGHTOFLINE;
		if (volume < 0) {
			volume = 0;
		} else if (volume > 1)
			volume = 1;
	}

	private void loadVolume() {

		// Reverse of adjustVolume: a ratio of 0.25 on a 400-wide bar starting at 200 puts the knob
		// center at 300.
		volume = Settings.musicVolume * LENGHTOFLINE;
		musicJewel.setPosition(DELTA + volume, MUSICHEIGHT);

		volume = Settings.soundVolume * LENGHTOFLINE;
		soundJewel.setPosition(DELTA + volume, SOUNDHEIGHT);

	}

	/**
	 * Slider knob that is positioned by its horizontal center.
	 */
	public class SliderKnob extends FakeButton {

		public SliderKnob(TextureRegion reg) {
			super(reg);
		}

		@Override
		public void setPosition(float x, float y) {
			// Shifting left by half the width makes the given x the knob's center, so positions
			// from loadVolume and from touches line up with the volume ratio.
			super.setPosition(x - getRegionWidth() / 2f, y);
		}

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
	public void render(float delta) {

		// BACK CODE

		if (Gdx.input.isKeyPressed(Keys.BACK)
				|| Gdx.input.isKeyPressed(Keys.DEL)) {
			// The key is acted on only once it is released, so holding it down does not switch
			// screens.
			backPressed = true;
		} else {
			if (backPressed) {
				Settings.saveGameWithCurrentSettings(); // save settings
				game.setScreen(menuScreen);
			}
		}

		// back code ends

		// INPUT CODE

		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(),
					0));
			// A highlighted button the finger has slid off is un-highlighted, so that only the button
			// under the finger acts on release.
			if (backButton.touched && !OverlapTester.pointInRectangle(backButton.getBounds(),
					touchpoint.x, touchpoint.y))
				backButton.switchTexture();

			// The sound bar is tested before the music bar and the back button, so only one
			// control reacts per frame.
			if (OverlapTester.pointInRectangle(soundLine.getBounds(),
					touchpoint.x, touchpoint.y)) {
				if (!soundJewel.touched) {
					soundJewel.switchTexture();
				}
				// The knob follows the touch x directly, and SliderKnob centers it on that point.
				soundJewel.setPosition(touchpoint.x, SOUNDHEIGHT);
				volume = touchpoint.x;
				adjustVolume();
				Settings.soundVolume = volume;
				soundButton.reset();

				// set the sound volume of game too
				AssetsHelper.loadEffectsVolume();

			} else if (OverlapTester.pointInRectangle(musicLine.getBounds(),
					touchpoint.x, touchpoint.y)) {
				if (!musicJewel.touched) {
					musicJewel.switchTexture();
				}
				musicJewel.setPosition(touchpoint.x, MUSICHEIGHT);
				volume = touchpoint.x;
				adjustVolume();
				Settings.musicVolume = volume;
				soundButton.reset();
				// Applies the new music volume to the playing music at once, as loadEffectsVolume
				// does for effects.
				AssetsHelper.loadMusicVolume();

			} else if (OverlapTester.pointInRectangle(backButton.getBounds(),
					touchpoint.x, touchpoint.y)) {
				if (!backButton.touched)
					backButton.switchTexture();
			} else {
				// When the finger is outside every control, whatever highlight is set is dropped,
				// and the back button also plays its click here.
				if (backButton.touched) {
					backButton.switchTexture();
					AssetsHelper.button.play();
				} else if (soundJewel.touched) {
					soundJewel.switchTexture();
				} else if (musicJewel.touched) {
					musicJewel.switchTexture();
				}

			}

		} else {
			// Release while the back button is highlighted saves and leaves the screen.
			if (backButton.touched) {
				backButton.switchTexture();
				AssetsHelper.button.play();
				Settings.saveGameWithCurrentSettings(); // save settings
				game.setScreen(menuScreen);
			} else {
				// Releasing a knob only clears its highlight, since the volume was already stored
				// while dragging.
				if (soundJewel.touched) {
					soundJewel.switchTexture();
				} else if (musicJewel.touched) {
					musicJewel.switchTexture();
				}
			}
		}

		// INPUT CODE ENDS

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();

		batch.disableBlending();
		// The background is drawn without blending, then the bars before the knobs so the knobs
		// sit on top, then the labels.
		batch.draw(levelBG, 0, 0);
		batch.enableBlending();

		soundLine.draw(batch);
		musicLine.draw(batch);
		soundJewel.draw(batch);
		musicJewel.draw(batch);
		options.draw(batch);

		backButton.draw(batch);

		AssetsHelper.font.setColor(Color.BLACK);
		AssetsHelper.font.setScale(1);

		AssetsHelper.font.draw(batch, "Effects", LINESTARTPOS, SOUNDHEIGHT
				+ FONTDELTA);
		AssetsHelper.font.draw(batch, "Music", LINESTARTPOS, MUSICHEIGHT
				+ FONTDELTA);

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
