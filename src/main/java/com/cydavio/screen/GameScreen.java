/*
 * Runs one golf level. Each frame it steps the Box2D world at a fixed step and turns a drag into a
 * shot when the ball is at rest. It counts bounces off ball-flagged bodies as score, then draws
 * the trail, aim meter and score bar. A win or a timeout leads to `ResultScreen`, and the back key
 * or back button leads to `PauseScreen`. Many static fields (`angle`, `power`, `distance`,
 * `force`, `position`, `deltaXSqr`) are scratch values shared by `render`, `checkWon` and the aim
 * drawing, so one use overwrites another. The contact listener only adds to `score`, and `render`
 * reads it for the HUD and for the direct-hit check.
 */
package com.cydavio.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.FakeButton;
import com.cydavio.data.GameData;
import com.cydavio.data.GlobalData;
import com.cydavio.data.GlobalSettings;
import com.cydavio.data.OverlapTester;
import com.cydavio.phone.Settings;
import com.cydavio.platformgolf.MotionTrail;
import com.cydavio.platformgolf.simpleQueue;

public class GameScreen extends GameData implements Screen {
	/* Game Script Related */
	private float timer = 0;
	/**
	 * Starts at `MAXIMUM_GAME_TIME`, gains 1 in each `GameScreen_` call and loses the elapsed time
	 * on a win, after which it holds the time left.
	 */
	private float GAMETIME = MAXIMUM_GAME_TIME;

	/* Important Game contants */
	private static final float MINVELOCITY = 0.1f;
	/**
	 * The physics step is 1/50 s.
	 */
	private static final float TIMESTEP = 1 / 50f;
	private static final float SETTLETIME = 1.0f;
	private static final float PI = 3.14159265f;
	/**
	 * This is the largest impulse magnitude a shot can apply.
	 */
	private static final float MAXPOWER = 0.215f;
	private static final int AVERAGESIZE = 5;
	private static final int QUEUESIZE = 500;

	/* Game Graphics Related Contants */
	private float golfRadius = RADIUS;
	/**
	 * These HUD positions are set by `FontRelated` from the screen size.
	 */
	private static float wrapWidth, levelX, scoreX, knockX, timerPos, allY, timerY;
	private Meter powerMeter = null;
	/* Variables required for timers */
	private int timeiterator, timeiteratorlimit;

	public static float deltaAngle = 0;
	public static float angle = 0;
	public static float power = 0;
	public static float distance = 0;
	public static float deltaXSqr;
	public static float deltaYSqr;
	private TextureRegion round = null;
	private static int knocks;
	private static int score;
	private static int registeredScore;
	public static Vector2 force;
	public static float perLength;

	/**
	 * This is true while a drag is aiming the ball and cleared when the shot is applied.
	 */
	private static boolean isTouched;
	private boolean GAMEWON;
	private Vector2 alternateTouchpoint;

	private static float speed;
	private static String LevelNumber = null;
	private static ScoreCard scoreCard;
	private GlobalSettings.UserData userdata = null;
	private GlobalSettings.UserData data = null;
	/**
	 * This tells whether the last touch was outside the score bar, which decides whether a release
	 * fires a shot or presses a button.
	 */
	private static boolean gameTouched;
	private Vector2 velocity = null;
	private TextureRegion gamePixmapRegion = null;
	private FakeButton backButton;
	private FakeButton light;

	/* Queue */
	private simpleQueue averager;
	private MotionTrail queue;
	private final TextureAtlas gameAtlas;
	private final PixmapPacker gamePacker;

	/* Contact Work */
	private ContactListener contactListener = new ContactListener() {

		@Override
		public void beginContact(final Contact contact) {
			// Contacts count only before a win and while the ball moves. The user data comes from
			// whichever body is dynamic, checking fixture A first, and a body flagged `isBall`
			// scores a bounce.
			if (!GAMEWON)
				if (golfBall.isAwake()) {
					data = null;
					if (contact.getFixtureA().getBody().getType() == BodyDef.BodyType.DynamicBody)
						data = (GlobalSettings.UserData) contact.getFixtureA().getBody().getUserData();
					else if (contact.getFixtureB().getBody().getType() == BodyDef.BodyType.DynamicBody)
						data = (GlobalSettings.UserData) contact.getFixtureB().getBody().getUserData();
					if (data != null) {
						if (data.isBall) {
							velocity = golfBall.getLinearVelocity();
							queue.retrace();
							++score;
							Settings.bounceBadge.incrementPoint();
							AssetsHelper.bounceSound.play();
						}
					}
				}
		}

		@Override
		public void endContact(final Contact contact) {
		}

		@Override
		public void postSolve(final Contact contact, final ContactImpulse impulse) {
		}

		@Override
		public void preSolve(final Contact contact, final Manifold manifold) {
		}

	};

	/* Methods for Game Screen */

	public GameScreen(int levelNum_withZero, TextureAtlas gameAtlas, PixmapPacker packer) {
		// Registering the instance in the shared `gameScreen` is what `GameLoadingScreen` switches
		// to.
		gameScreen = this;
		this.gameAtlas = gameAtlas;
		gamePacker = packer;
		gamePixmapRegion = gameAtlas.findRegion("GameBG");
		GameScreen_(levelNum_withZero);

	}

	/**
	 * The x positions are fractions of Width; e.g. Width 800 gives wrapWidth 62.4, levelX 56,
	 * scoreX 174.4, knockX about 285.3 and timerPos 470.
	 */
	public static void FontRelated() {
		wrapWidth = Width * 0.078f;
		levelX = Width * 0.07f;
		scoreX = 2 * levelX + wrapWidth;
		knockX = 3 * levelX + 1.88f * wrapWidth;
		timerPos = Width * 0.5875f;
		allY = 0.060906537f * Height;
		timerY = (float) (0.09375 * Height);
	}

	/**
	 * The world is cleared before the level bodies are loaded, and the contact listener is
	 * attached last, once the level is in place.
	 */
	private void GameScreen_(int levelNum_withZero) {
		LevelNumber = Integer.toString(levelNum_withZero + 1);
		timer = 0;
		score = 0;
		knocks = 0;
		force = new Vector2();
		alternateTouchpoint = new Vector2();
		velocity = new Vector2();
		powerMeter = new Meter(allTexture.findRegion("powermeter1"));
		clearWorld();
		// One power unit is a twentieth of the meter's width, so a drag as long as the meter
		// reaches full power.
		perLength = powerMeter.width / 20.0f;
		loadLevel_bodiesOnly(levelNum_withZero);
		isTouched = false;
		FontRelated();
		golfRadius = AssetsHelper.convertWidth(3.0f);
		round = allTexture.findRegion("sliderplug");
		GAMEWON = false;
		backButton = new FakeButton(allTexture.findRegion("backButtonSmall"));
		// The back button sits at 90% of the width, vertically centred on the score bar.
		backButton.setPosition(Width * 0.9f, scoreBG.getRegionHeight() / 2f - backButton.getRegionHeight() / 2f);

		light = new FakeButton(allTexture.findRegion("redLamp"), allTexture.findRegion("greenLamp"));
		light.setPosition(Width * 0.5f - light.getRegionWidth() / 2f, scoreBG.getRegionHeight() * 0.5f - light.getRegionHeight() / 1.8f);

		GAMETIME += 1;

		Gdx.input.setCatchBackKey(true);
		queue = new MotionTrail(QUEUESIZE, golfRadius);
		queue.setColor(1, 1, 1, 0.50f);
		averager = new simpleQueue(AVERAGESIZE);

		// Adding contact listener
		world.setContactListener(contactListener);
	}

	@Override
	public void dispose() {
	}

	@Override
	public void hide() {
		handler.showAds(true);
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(final float delta) {
		timer += delta;
		// The world advances by a whole number of 0.02 s steps, at least one; e.g. delta 0.05
		// gives 2 steps and delta 0.016 gives 1.
		timeiteratorlimit = (int) (delta / TIMESTEP);
		if (timeiteratorlimit < 1) {
			timeiteratorlimit = 1;
		}
		/* Updating box world */
		timeiterator = 0;
		while (timeiterator < timeiteratorlimit) {
			// Each step uses 8 velocity iterations and 1 position iteration.
			world.step(TIMESTEP, 8, 1);
			timeiterator++;
		}
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.DEL)) {
			backPressed = true;
		} else {
			if (backPressed) {
				game.setScreen(new PauseScreen(Integer.parseInt(LevelNumber) - 1, State.BACK, gameAtlas));
			}
		}

		if (!GAMEWON) {
			// A timeout reports the level as lost, with zero knocks and score and the full game
			// time.
			if (timer >= GAMETIME) {
				Settings.gameAddict.incrementPoint(GAMETIME / 60f);
				game.setScreen(new ResultScreen(new ScoreCard(Integer.parseInt(LevelNumber), 0, 0, MAXIMUM_GAME_TIME), false, gameAtlas, gamePacker));
			}
		}
		if (Gdx.input.isTouched()) {
			guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// Checking the touch on score bar
			if (OverlapTester.pointInRectangle(scoreBounds, touchpoint.x, touchpoint.y)) {
				gameTouched = false;
				// Checking sound button
				guiCam.unproject(touchpoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				// A highlighted button the finger has slid off is un-highlighted, so that only the button
				// under the finger acts on release.
				if (soundButton.touched && !OverlapTester.pointInRectangle(soundButton.getBounds(), touchpoint.x, touchpoint.y))
					soundButton.touched = false;
				if (backButton.touched && !OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y))
					backButton.switchTexture();
				if (OverlapTester.pointInRectangle(soundButton.getBounds(), touchpoint.x, touchpoint.y)) {
					if (!soundButton.touched) {
						soundButton.touched = true;
					}
				} else if (OverlapTester.pointInRectangle(backButton.getBounds(), touchpoint.x, touchpoint.y)) {
					if (!backButton.touched) {
						backButton.switchTexture();
					}
				} else if (soundButton.touched) {
					soundButton.touched = false;
				} else if (backButton.touched) {
					backButton.switchTexture();
				}
			} else if (!golfBall.isAwake() && !GAMEWON) {
				gameTouched = true;

				if (!isTouched) {
					alternateTouchpoint.x = touchpoint.x;
					alternateTouchpoint.y = touchpoint.y;
				}

				position.x = alternateTouchpoint.x;
				position.y = alternateTouchpoint.y;
				// `asin` of |dy|/distance gives 0..π/2, and the quadrant checks below turn it into
				// the direction from the anchor toward the finger. E.g. finger at (+30, -40) gives
				// asin(0.8) ≈ 0.927, so angle = 2π - 0.927 ≈ 5.356 rad.
				deltaYSqr = ((touchpoint.y - position.y) * (touchpoint.y - position.y));
				distance = GameData.distance(position, touchpoint);
				// A zero-length or horizontal drag starts at 0, which the left-hand branch turns
				// into π.
				if (distance == 0 || deltaYSqr == 0) {
					angle = 0;
				} else {
					angle = (float) (Math.asin((float) Math.sqrt(deltaYSqr) / distance));
				}
				if (touchpoint.x >= position.x && touchpoint.y < position.y) {
					angle = 2 * PI - angle;
				} else if (touchpoint.x < position.x && touchpoint.y < position.y) {
					angle = PI + angle;
				} else if (touchpoint.x < position.x) {
					angle = PI - angle;
				}
				// Drag length becomes power 1..20, which picks the meter frame by truncation and
				// then scales linearly; e.g. power 5 gives "powermeter5" and an impulse of 0.215 *
				// 5 / 20 = 0.05375.
				power = distance / perLength;
				if (power > 20) {
					power = 20;
				} else if (power < 1) {
					power = 1;
				}
				powerMeter.reg = allTexture.findRegion("powermeter" + (int) power);
				/* Scaling the meter level to the maximum power */
				power = ((MAXPOWER * power) / 20);
				if (power > MAXPOWER) {
					power = MAXPOWER;
				}
				isTouched = true;
			} else {
				gameTouched = true;
			}
		} else {
			// On release, the control last touched acts: a score-bar button, or a pending shot.
			if (!gameTouched) {
				if (soundButton.touched) {
					soundButton.switchTextureOnly();
					// The sound toggle mutes music and effects, or reloads the stored volumes,
					// depending on the button's state after the switch.
					if (!soundButton.normalApplied) {
						AssetsHelper.setMusicVolume(0);
						AssetsHelper.setEffectsVolume(0);
					} else {
						AssetsHelper.loadEffectsVolume();
						AssetsHelper.loadMusicVolume();
					}
				} else if (backButton.touched) {
					backButton.switchTexture();
					game.setScreen(new PauseScreen(Integer.parseInt(LevelNumber) - 1, State.BACK, gameAtlas));
				}
			} else {
				if (isTouched) {
					++knocks;
					// The score at the moment of the shot is kept, so a win without any bounce
					// since the shot can be recognised as a direct hit.
					registeredScore = score;
					Settings.knockBadge.incrementPoint();
					/* Applying the force */
					force.set((float) (power * Math.cos(angle)), (float) (power * Math.sin(angle)));
					// The impulse points along the aim angle at the body's centre; the trail
					// restarts and the lamp toggles for the new shot.
					golfBall.applyLinearImpulse(force, golfBall.getWorldCenter(), true);
					isTouched = false;
					queue.clear();
					light.switchTextureOnly();

				}
			}
		}
		/* Drawing */
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		batch.disableBlending();
		batch.draw(gamePixmapRegion, 0, 0);
		batch.enableBlending();
		position = golfBall.getPosition();
		// convert the position from physics to window scale
		GlobalSettings.windowHandler.convert(position);

		if (golfBall.isAwake()) {
			queue.add(position.x, position.y);
			velocity = golfBall.getLinearVelocity();
			speed = (float) Math.sqrt((velocity.x * velocity.x + velocity.y * velocity.y));
			// The ball is put to sleep only when this frame's speed and the value `averager.add`
			// returns are both under 0.1, and the lamp toggles back.
			if (speed < MINVELOCITY) {
				if (averager.add(speed) < MINVELOCITY) {
					averager.reset();
					golfBall.setAwake(false);
					light.switchTextureOnly();
				}
			}
		}
		// The batch is ended so the trail draws between the background and the ball.
		batch.end();
		// FLUSHING QUEUE
		queue.draw();

		batch.begin(); // Starting batch

		// The ball texture is drawn as a square of side 2 * golfRadius centred on the body and
		// rotated by its angle.
		batch.draw(ball,// The texture to draw
				position.x - golfRadius, // x of bottom left corner
				position.y - golfRadius, // y of bottom left corner
				golfRadius, // Center of rotation along x
				golfRadius, // Center of rotation along y
				2 * golfRadius, // width of the texture to draw if it is to be
								// resized
				2 * golfRadius, // height of the texture to draw if it is to be
								// resized
				1, // x scale
				1, // y scale
				golfBall.getAngle() * MathUtils.radiansToDegrees // angle of rotation in
													// degrees
		);
		// After a win, `timer` restarts from 0, so the result screen opens about one second later.
		if (GAMEWON) {
			if (timer > 1) {
				game.setScreen(new ResultScreen(scoreCard, true, gameAtlas, gamePacker));
			}
		} else if (checkWon()) {
			scoreCard = new ScoreCard(Integer.parseInt(LevelNumber), knocks, score, (int) timer);
			Settings.gameAddict.incrementPoint(timer / 60f);
			Settings.scores[Integer.parseInt(LevelNumber) - 1] = (int) timer;
			GAMETIME -= timer;
			if (score == registeredScore) {
				print("Direct hit occured");
				Settings.directHit.incrementPoint();
			}
			timer = 0;
			GAMEWON = true;
		}
		// The meter starts at the ball's edge in the shot direction and is shifted by half its
		// height perpendicular to that direction, so it lies centred on the aim line. `deltaXSqr`
		// and `deltaYSqr` are reused here as that shift.
		if (isTouched) {
			deltaAngle = PI / 2 - angle;
			position = golfBall.getPosition();
			GlobalSettings.windowHandler.convert(position);
			position.x += golfRadius * Math.cos(angle);
			position.y += golfRadius * Math.sin(angle);

			deltaXSqr = (float) ((powerMeter.height * 0.5f) * Math.cos(deltaAngle));

			deltaYSqr = (float) ((powerMeter.height * 0.5f) * Math.sin(deltaAngle));
			// Markers are drawn at the drag anchor and at the current finger.
			batch.draw(round, alternateTouchpoint.x - round.getRegionWidth() / 2f, alternateTouchpoint.y - round.getRegionHeight() / 2f);
			batch.draw(round, touchpoint.x - round.getRegionWidth() / 2f, touchpoint.y - round.getRegionHeight() / 2f);

			batch.draw(powerMeter.reg, position.x + deltaXSqr, position.y - deltaYSqr, 0, 0, powerMeter.width, powerMeter.height, 1, 1, angle * MathUtils.radiansToDegrees);
		}
		// Drawing score background
		batch.draw(scoreBG, 0, 0);
		AssetsHelper.font.setScale(0.5f);
		AssetsHelper.font.setColor(1, 1, 1, 1);
		AssetsHelper.font.drawWrapped(batch, LevelNumber, levelX, allY, wrapWidth, BitmapFont.HAlignment.CENTER);
		AssetsHelper.font.drawWrapped(batch, knocks + "", knockX, allY, wrapWidth, BitmapFont.HAlignment.CENTER);
		AssetsHelper.font.drawWrapped(batch, score + "", scoreX, allY, wrapWidth, BitmapFont.HAlignment.CENTER);
		// Drawing Timer
		AssetsHelper.font.setScale(1.0f);
		AssetsHelper.font.setColor(Color.YELLOW);
		// The timer turns red when fewer than 11 seconds remain.
		if (GAMETIME - timer < 11) {
			AssetsHelper.font.setColor(Color.RED);
		}
		if (!GAMEWON) {
			AssetsHelper.font.draw(batch, (int) (GAMETIME - timer) + "", timerPos, timerY);
		} else {
			// After a win, `GAMETIME` already holds the time left, so it is shown as a frozen
			// value.
			AssetsHelper.font.draw(batch, (int) GAMETIME + "", timerPos, timerY);
		}
		// Drawing sound button and back button
		soundButton.draw(batch);
		backButton.draw(batch);
		light.draw(batch);
		batch.end();
	}

	/**
	 * The level counts as won when the ball's centre is within 1/6 physics units of any hole body.
	 * This overwrites the shared `i`, `tempBody`, `position`, `force` and `distance`.
	 */
	public static boolean checkWon() {
		for (i = 0; i < holeList.size(); i++) {
			tempBody = holeList.get(i);
			position = tempBody.getPosition();
			force = golfBall.getPosition();
			distance = GameData.distance(position, force);
			if (distance < 1 / 6f) {
				return true;
			}
		}
		return false;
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
	}

	/**
	 * Holds the current power-meter frame and its size, which is taken once from the constructor's
	 * region and kept when `reg` changes.
	 */
	public class Meter {
		public float width = 0;
		public float height = 0;

		public TextureRegion reg;

		public Meter(final TextureRegion reg) {
			this.reg = reg;
			width = reg.getRegionWidth();
			height = reg.getRegionHeight();
		}
	}

}
