/*
 * Shows the end-of-level result: a win, level-up or lose banner, up to three stars on a win, the
 * score, total and time, and three buttons to replay the level, return to the level list or go on.
 * The constructor does the bookkeeping once: it unlocks the next level, records a better star
 * count, submits the total score and updates the losing-streak counter, then lays out buttons and
 * stars. Each render frame either runs the star reveal (renderAnim) or handles input
 * (renderScreen), then draws; input is read only after the reveal ends. All gold stars read the
 * outer tween vector, which star[0].setTween starts.
 */
package com.cydavio.screen;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.data.OverlapTester;
import com.cydavio.data.VectorAccessor;
import com.cydavio.phone.Settings;

/**
 * Extends GlobalData to reach the shared batch, camera, atlas, level boxes, tween manager and game
 * used throughout.
 */
public class ResultScreen extends GlobalData implements Screen {

	private WinLossBanner winloss = null;
	private MyButton middle;
	private MyButtonExtended right;

	private MyButton left;

	private final TextureAtlas gameAtlas;
	private final PixmapPacker gamePacker;
	private GlobalData.ScoreCard scorecard;
	private int currentLevel;
	private boolean WON;
	/**
	 * True while the star reveal runs; render then skips renderScreen, so buttons and the back key
	 * are ignored until renderAnim clears it.
	 */
	private boolean ANIMATE;
	private float timer;
	/**
	 * Which star renderAnim reveals next, from 1 to 3; it reaches 4 once the reveal ends.
	 */
	private int step;
	private int STARS;
	private Star[] star;
	private Vector2 tween;
	private boolean needToUnlock;
	/**
	 * Set on the first renderScreen call so saving, atlas disposal and clearWorld run once, and
	 * only after any reveal.
	 */
	private boolean cleared;

	/**
	 * Seconds between revealed stars.
	 */
	private static final float ANIMATETIME = 0.5f;
	/**
	 * The yellow text is drawn this far left of its black copy, as a fraction of Width.
	 */
	private static final float dx = 0.00416668f;
	/**
	 * Vertical counterpart of dx: the yellow copy sits this far above the black one, as a fraction
	 * of Height, giving a drop shadow.
	 */
	private static final float dy = 0.00625f;
	/**
	 * Fraction of a star's size by which a gold star pulses on each side; it also sets the gap
	 * between stars in loadPos.
	 */
	private static final float TWEENLENTH = 0.1f;
	/**
	 * Tween clock scale after the reveal: the manager advances 100 units per real second, so a
	 * 100-unit leg takes about one second; renderAnim uses 0.5, five times faster.
	 */
	private static final float TWEENTIME = 0.1f;

	private final String yourScore;
	private final String totalScore;
	private final String timeTakem;

	protected class Star {

		private TextureRegion region;
		private float w;
		private float h;
		private float x;
		private float y;
		private float width;
		private float height;
		private boolean GOLD;
		private boolean inverse;

		public Star(float posX, float posY) {
			x = posX;
			y = posY;
			GOLD = false;
			region = allTexture.findRegion("greystarbig");
			height = region.getRegionHeight();
			width = region.getRegionWidth();
		}

		public void load(boolean gold, boolean inv) {
			inverse = inv;
			GOLD = gold;
			if (GOLD)
				region = allTexture.findRegion("goldstarbig");
			else
				region = allTexture.findRegion("greystarbig");
			// w and h are the largest growth per side, e.g. a 100-pixel star gets w = 10 and is
			// drawn up to 120 wide.
			w = width * TWEENLENTH;
			h = height * TWEENLENTH;
		}

		/**
		 * Restarts the shared vector at zero and yoyos it to (w, h) and back forever, 100 manager
		 * units per leg; every gold star reads this one vector, so only star[0] starts it and the
		 * others pulse in step.
		 */
		public void setTween() {
			if (tween == null)
				tween = new Vector2(0, 0);
			else
				tween.set(0, 0);
			Tween.to(tween, VectorAccessor.POSITION_XY, 100.0f).target(w, h).repeatYoyo(Tween.INFINITY, 0.0F)
					.start(manager);
		}

		/**
		 * Normal gold stars grow around their centre by the tween; inverse ones use w - tween.x,
		 * so they shrink while the others grow. With w = 10 and tween.x = 4 a normal star is drawn
		 * 8 pixels wider, an inverse one 12. star[1] and star[2] turn gold only after
		 * star[0].setTween, so tween exists here.
		 */
		public void draw(SpriteBatch batch) {
			if (GOLD) {
				if (inverse)
					batch.draw(region, x - (w - tween.x), y - (h - tween.y),
							width + 2 * (w - tween.x), height + 2 * (h - tween.y));
				else
					batch.draw(region, x - tween.x, y - tween.y, width + 2
							* tween.x, height + 2 * tween.y);

			} else
				batch.draw(region, x, y);
		}
	}

	public ResultScreen(GlobalData.ScoreCard data, boolean won,
			final TextureAtlas gameAtlas, final PixmapPacker gamePacker) {
		super();
		this.gameAtlas = gameAtlas;
		this.gamePacker = gamePacker;
		scorecard = data;
		currentLevel = data.levelnumber;
		WON = won;
		ANIMATE = false;
		timer = 0;
		step = 1;
		STARS = 0;
		// Winning the highest unlocked level, when it is not the last, unlocks the next one; the
		// earned stars are stored and revealed, and the banner becomes the level-up image.
		if (WON && currentLevel == Settings.levelUnLocked_withZero
				&& currentLevel < Settings.totalLevels - 1) {
			ANIMATE = true;
			needToUnlock = true;
			STARS = data.getStar();
			Settings.levelUnLocked_withZero++;
			Settings.stars[currentLevel] = STARS;
			box[Settings.levelUnLocked_withZero].isLocked = false;
			box[currentLevel].setStar(STARS);
		} else
			needToUnlock = false;
		Gdx.input.setCatchBackKey(true);
		backPressed = false;
		cleared = false;
		// Must run before the right-button check below, which reads right.
		loadTextures();
		if (WON) {
			handler.submitScore(Settings.getSumOfScore());
			// After an unlock this equals the earned count, so the next test fails and the reveal
			// already set stays on.
			STARS = Settings.stars[currentLevel];
			loadPos();
			// A better result is saved and revealed; an equal or worse one shows the saved stars
			// at once, unless an unlock reveal is pending.
			if (data.getStar() > STARS) {
				STARS = data.getStar();
				box[currentLevel].setStar(STARS);
				Settings.stars[currentLevel] = STARS;
				ANIMATE = true;
			} else if (!needToUnlock)
				loadStars();
		}
		int TotalStars = 0;
		for (int i = 0; i < Settings.totalLevels; i++)
			TotalStars += Settings.stars[i];
		Settings.starPlayer.setPoint(TotalStars);
		// Counts losses in a row at one level: another loss there adds one, a loss elsewhere
		// restarts at 1. A win there adds the last point only when exactly one is missing; any
		// other win resets to 0. E.g. maximum 5, point 4, then a win at that level gives 5.
		if (!WON) {
			if (Settings.lostLevel == currentLevel)
				Settings.neverbackdown.incrementPoint();
			else {
				Settings.lostLevel = currentLevel;
				Settings.neverbackdown.setPoint(1);
			}
		} else {
			if (Settings.lostLevel == currentLevel
					&& Settings.neverbackdown.getPoint() == Settings.neverbackdown
							.getMaximumPoint() - 1)
				Settings.neverbackdown.incrementPoint();
			else
				Settings.neverbackdown.setPoint(0);
		}
		Settings.lostCounter = Settings.neverbackdown.getPoint();
		// The next-level button is hidden while the next level is locked; any exception from the
		// lookup, such as past the last level, hides it too.
		try {
			if (box[currentLevel + 1].isLocked)
				right.neverDraw = true;
		} catch (Exception e) {
			right.neverDraw = true;
		}
		yourScore = "Score: " + scorecard.score;
		totalScore = "Total: " + Settings.getSumOfScore();
		timeTakem = "Time : " + (int) scorecard.time_taken_to_play + " Seconds";
	}

	/**
	 * Places the stars in a centred row; each gap is deltaX, twice the per-side pulse w, so
	 * neighbouring pulsing stars never overlap. An 80-pixel star gives widthratio 40 and deltaX
	 * 16: middle at centre - 40, left at centre - 136, right at centre + 56.
	 */
	private void loadPos() {
		float heightofStar = 0.430f * Height;
		float widthratio = allTexture.findRegion("goldstarbig").getRegionWidth() / 2f;
		float deltaX = 4 * widthratio * TWEENLENTH;
		star = new Star[3];
		star[0] = new Star((Width / 2.0f) - 3 * widthratio - deltaX,
				heightofStar);
		star[1] = new Star((Width / 2.0f) - widthratio, heightofStar);
		star[2] = new Star((Width / 2.0f) + widthratio + deltaX, heightofStar);
	}

	/**
	 * Shows the saved stars at once, without sound, when no reveal runs; star[0] still starts the
	 * shared pulse.
	 */
	private void loadStars() {
		if (STARS >= 1) {
			star[0].load(true, false);
			star[0].setTween();
		}
		if (STARS >= 2) {
			star[1].load(true, true);
		}
		if (STARS >= 3) {
			star[2].load(true, false);
		}
	}

	@Override
	public void dispose() {
	}

	/**
	 * The buttons sit edge to edge at 0.23 of the height, centred and spaced by the left button's
	 * width; the left arrow is the next icon mirrored.
	 */
	public void loadTextures() {
		winloss = new WinLossBanner();

		if (WON) {
			winloss.region = allTexture.findRegion("win");
			if (needToUnlock)
				winloss.region = allTexture.findRegion("levelup");
		} else
			winloss.region = allTexture.findRegion("lose");
		winloss.setPosition();
		right = new MyButtonExtended(allTexture.findRegion("nexticon"));
		left = new MyButton(allTexture.findRegion("nexticon"));
		left.setScaleFactor(-1, 1);
		middle = new MyButton(allTexture.findRegion("center"));
		float heightofline = 0.230f * Height;
		float widthratio = left.getRegionWidth() / 2.0f;
		left.setPosition((Width / 2.0f) - 3 * widthratio, heightofline);
		middle.setPosition((Width / 2.0f) - widthratio, heightofline);
		right.setPosition((Width / 2.0f) + widthratio, heightofline);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float delta) {
		// timer also counts time before the first step; renderAnim resets it after each step.
		timer += delta;
		if (ANIMATE)
			renderAnim();
		else
			renderScreen();

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		batch.disableBlending();
		batch.draw(levelBG, 0, 0);
		batch.enableBlending();
		winloss.draw(batch);

		left.draw(batch);
		middle.draw(batch);
		right.draw(batch);

		// Stars exist only on a win, because loadPos runs only then; a loss shows the level number
		// instead.
		if (WON) {
			star[0].draw(batch);
			star[1].draw(batch);
			star[2].draw(batch);
		} else {
			AssetsHelper.font.setScale(1.5f);
			AssetsHelper.font.setColor(Color.RED);
			AssetsHelper.font.drawWrapped(batch, (currentLevel + 1) + "", 0,
					0.559375f * Height, Width, BitmapFont.HAlignment.CENTER);
		}

		// Each line is drawn black, then yellow shifted by dx and dy.
		AssetsHelper.font.setScale(0.9f);
		AssetsHelper.font.setColor(Color.BLACK);
		AssetsHelper.font.draw(batch, yourScore, Width * 0.03125f,
				0.746875f * Height);
		AssetsHelper.font.draw(batch, totalScore, Width * 0.03125f,
				0.646875f * Height);
		AssetsHelper.font.draw(batch, timeTakem, Width * 0.03125f,
				0.546875f * Height);
		AssetsHelper.font.setColor(Color.YELLOW);
		AssetsHelper.font.draw(batch, yourScore, Width * (0.03125f - dx),
				(0.746875f + dy) * Height);
		AssetsHelper.font.draw(batch, totalScore, Width * (0.03125f - dx),
				(0.646875f + dy) * Height);
		AssetsHelper.font.draw(batch, timeTakem, Width * (0.03125f - dx),
				(0.546875f + dy) * Height);
		batch.end();
	}

	public void renderAnim() {
		// Advances the tween clock five times faster than renderScreen, so the pulse runs quickly
		// during the reveal.
		manager.update(Gdx.graphics.getDeltaTime() * 0.5f * 1000);
		// One step runs per half second; timer is reset, not reduced, so leftover time is dropped.
		// With STARS = 2: star[0] at 0.5 s, star[1] at 1.0 s, and at 1.5 s step 3 only ends the
		// reveal; with 0 stars step 1 ends it.
		if (timer >= ANIMATETIME) {
			timer = 0;
			switch (step) {
			case 1:
				if (STARS >= 1) {
					star[0].load(true, false);
					star[0].setTween();
					AssetsHelper.starSound.play();
				} else
					ANIMATE = false;
				step++;
				break;
			case 2:
				if (STARS >= 2) {
					star[1].load(true, true);
					AssetsHelper.starSound.play();
				} else
					ANIMATE = false;
				step++;
				break;
			case 3:
				if (STARS >= 3) {
					star[2].load(true, false);
					AssetsHelper.starSound.play();
				}
				step++;
				ANIMATE = false;
				break;
			}
		}
	}

	public void renderScreen() {
		manager.update(TWEENTIME * Gdx.graphics.getDeltaTime() * 1000);
		// An exception from saving skips the atlas disposal but not clearWorld.
		if (!cleared) {
			cleared = true;
			try {
				Settings.saveGameWithCurrentSettings();
				gameAtlas.dispose();
			} catch (Exception e) {
			}
			clearWorld();
		}
		// The back action fires on release: holding BACK or DEL only sets backPressed, and the
		// first frame without either opens the level screen.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK)
				|| Gdx.input.isKeyPressed(Input.Keys.DEL))
			backPressed = true;
		else if (backPressed) {
			backPressed = false;
			game.setScreen(levelScreen);
		}
		// While touching, the button under the finger is highlighted; on release the highlighted
		// one acts.
		if (Gdx.input.isTouched()) {
			if (!isTouched)
				isTouched = true;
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
			// Only the first match in right, left, middle order is highlighted; a finger outside
			// all three un-highlights one highlighted button.
			if (OverlapTester.pointInRectangle(right.getBounds(), touchpoint.x,
					touchpoint.y)) {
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
			} else if (right.touched)
				right.switchTexture();
			else if (left.touched)
				left.switchTexture();
			else if (middle.touched)
				middle.switchTexture();
		} else {
			// Release: right loads the next level if one exists, left reloads this level, middle
			// returns to the level list.
			if (right.touched) {
				right.switchTexture();
                if(currentLevel + 1 < Settings.totalLevels)
                    game.setScreen(new GameLoadingScreen(currentLevel + 1));
            } else if (left.touched) {
                left.switchTexture();
                game.setScreen(new GameLoadingScreen(currentLevel));
            } else if (middle.touched) {
                middle.switchTexture();
                game.setScreen(levelScreen);
            }
		}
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

	/**
	 * Centred horizontally at 0.54 of the height; on an unlock it also draws currentLevel + 1 in
	 * yellow across the banner's width at 0.85 of the height.
	 */
	protected class WinLossBanner {

		public TextureRegion region;
		public float x;
		public float y;
		public float textY;

		public void setPosition() {
			x = Width / 2.0f - region.getRegionWidth() / 2.0f;
			y = 0.540f * Height;
			textY = 0.85f * Height;
		}

		public void draw(SpriteBatch batch) {
			batch.draw(region, x, y);
			if (needToUnlock) {
				AssetsHelper.font.setColor(Color.YELLOW);
				AssetsHelper.font.setScale(1.0f);
				AssetsHelper.font.drawWrapped(batch,
						(currentLevel + 1) + "", x, textY,
						region.getRegionWidth(), BitmapFont.HAlignment.CENTER);
			}
		}
	}

	/**
	 * With neverDraw set this button neither draws nor switches texture, so this screen's
	 * highlighting code cannot change it.
	 */
	private class MyButtonExtended extends MyButton {

		public boolean neverDraw;

		public MyButtonExtended(TextureRegion reg) {
			super(reg);
			neverDraw = false;
		}

		@Override
		public void switchTexture() {
			if (!neverDraw)
				super.switchTexture();
		}

		@Override
		public void draw(SpriteBatch spriteBatch) {
			if (!neverDraw)
				super.draw(spriteBatch);
		}
	}
}
