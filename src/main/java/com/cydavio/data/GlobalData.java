/*
 * Holds the game's shared static state and builds the physics world and the level-select data.
 * Init must run after allTexture is loaded, because it looks up regions in it. It must also run
 * after totalLevels and Settings hold the level count and progress, because it builds one LevelBox
 * per level from them. It creates a Box2D world with a static boundary loop, the body lists, the
 * UI regions, the tween manager with its accessors and the level boxes. clearWorld later removes
 * the bodies tracked in the lists while keeping the world itself, and ScoreCard turns a finished
 * round into a star rating.
 */
package com.cydavio.data;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.World;
import com.cydavio.phone.LevelLoader;
import com.cydavio.phone.Levels;
import com.cydavio.phone.Settings;
import com.cydavio.platformgolf.Golf;
import com.cydavio.screen.GameScreen;
import com.cydavio.screen.LevelScreen;
import com.cydavio.screen.MenuScreen;

import java.util.ArrayList;

public class GlobalData extends GlobalSettings {
	public static enum State {
		EXIT, RESUME, PAUSE, BACK
	}

	public static final float MAXIMUM_GAME_TIME = 120.0f;
	public static final int MAXIMUMSCORETIME = 120;
	public static final float RADIUS = 2.5f;

	public static boolean levelsLoaded = false;
	public static int numberOfTimesThisLevelPlayed = 0;
	public static int NUMBEROFLEVELPLAYS = 0;

	// //////////////Global Variable Declaration
	// ////////////////////////////////////////////////////////

	public static boolean isTouched = false;
	public static Golf game = null;
	public static ArrayList<Levels> levels = null;
	public static ArrayList<Body> bodies = null;
	public static ArrayList<Body> holeList = null;
	public static Levels currentLevel = null;
	public static Body golfBall = null;
	public static IActivityRequestHandler handler = null;
	public static World world = null;
	public static Vector2 position;
	public static LevelLoader loader = null;
	public static Box2DDebugRenderer debugRenderer = null;
	public static Vector3 touchpoint = null;
	public static int totalLevels = 0;
	public static boolean isAndroid = false, isTablet = false;

	public static boolean backPressed = false;

	public static final int MAXIMUMNUMBEROFLEVELPLAYS = 4;

	public static LevelBox[] box = null;
	public static LevelPage[] page = null;
	public static TweenManager manager = null;

	public static LevelScreen levelScreen = null;
	public static MenuScreen menuScreen = null;
	public static GameScreen gameScreen = null;

	public static TextureAtlas allTexture = null;
	public static TextureRegion menuBG = null;
	public static TextureRegion levelBG = null;
	public static TextureRegion scoreBG = null;
	public static TextureRegion ball = null;
	public static Rectangle scoreBounds = null;
	public static FakeButton soundButton = null;
	public static Body tempBody = null;

	public static void print(String print) {
		System.out.println(print);
	}

	public static void print(float value) {
		System.out.println(value);
	}

	public static void print(int value) {
		print((float) value);
	}

	public static void Init() {
		// Gravity of -10 on y pulls bodies down; the second argument lets resting bodies sleep.
		world = new World(new Vector2(0, -10), true);

		ChainShape shape = new ChainShape();
		// Vertices are relative to the body, which is placed at (7.5, 5) below, so the loop traces
		// the rectangle from (0, 0) to (15, 10), the full widthInMeters by heightInMeters play
		// area.
		shape.createLoop(new Vector2[] { new Vector2(-7.5f, -5.0f), new Vector2(-7.5f, 5.0f), new Vector2(7.5f, 5.0f),
				new Vector2(7.5f, -5.0f) });

		BodyDef boundaryDef = new BodyDef();
		boundaryDef.type = BodyDef.BodyType.StaticBody;
		boundaryDef.position.x = widthInMeters / 2;
		boundaryDef.position.y = heightInMeters / 2;
		Body boundary = world.createBody(boundaryDef);
		boundary.createFixture(shape, 0.0f);

		// The fixture keeps its own copy of the shape, so the native shape can be freed once the
		// fixture exists.
		shape.dispose();
		world.setContinuousPhysics(true);
		debugRenderer = new Box2DDebugRenderer();
		bodies = new ArrayList<Body>();
		holeList = new ArrayList<Body>();

		scoreBG = allTexture.findRegion("gameBottomui");
		ball = new TextureRegion(new Texture(Gdx.files.internal("golfball64.png")));

		scoreBounds = new Rectangle(0, 0, scoreBG.getRegionWidth(), scoreBG.getRegionHeight());

		soundButton = new FakeButton(allTexture.findRegion("soundon"), allTexture.findRegion("soundoff"));
		// Places the button at 73% of screen width and centres it vertically in the score bar: a
		// 60 px bar and a 32 px button give y = 30 - 16 = 14.
		soundButton.setPosition(0.73f * Width, (float) scoreBG.getRegionHeight() / 2
				- (float) soundButton.getRegionHeight() / 2);

		manager = new TweenManager();
		// These registrations let the shared TweenManager animate page positions, vectors and
		// sprites.
		Tween.registerAccessor(LevelPage.class, new LevelPageAccessor());
		Tween.registerAccessor(Vector2.class, new VectorAccessor());
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());

		InitialiseLevelBoxesBasedOnLevelsLoaded();

		touchpoint = new Vector3(0, 0, 0);
		position = new Vector2(0, 0);
	}

	/**
	 * Boxes with index up to Settings.levelUnLocked_withZero are unlocked and show their saved
	 * stars; the rest are locked with none. With that value at 2, boxes 0 to 2 open, so the tiles
	 * labelled 1 to 3 are playable. InitBox must run first because the LevelBox constructor reads
	 * the static sizes and regions it sets.
	 */
	public static void InitialiseLevelBoxesBasedOnLevelsLoaded() {
		if (LevelBox.InitBox()) {
			box = new LevelBox[totalLevels];
			for (i = 0; i < totalLevels; i++) {
				if (i <= Settings.levelUnLocked_withZero) {
					box[i] = new LevelBox(i, false, Settings.stars[i]);
				} else {
					box[i] = new LevelBox(i, true, 0);
				}
			}
		}
	}

	public static void debug() {

	}

	public static int i;

	/**
	 * Removes the ball and every body in bodies from the world, empties the hole list and drops
	 * currentLevel. Bodies not in those lists, such as the boundary made in Init, stay in the
	 * world. In the shown code the lists exist whenever world is set, because Init creates them
	 * together.
	 */
	protected static void clearWorld() {
		if (world != null) {
			if (golfBall != null) {
				// A failure to destroy the ball is swallowed so that the rest of the cleanup still
				// runs.
				try {
					world.destroyBody(golfBall);
				} catch (Exception E) {
					// Ignored
				}

				golfBall = null;
			}
			// This only empties the list; a hole body leaves the world only if it is also held in
			// bodies.
			holeList.clear();
			currentLevel = null;

			// destroy every body in the world and clear the list
			if (!bodies.isEmpty()) {
				for (i = 0; i < bodies.size(); i++) {
					// Each failure is logged and the loop goes on, so one bad body does not leave
					// the others in the world.
					try {
						world.destroyBody(bodies.get(i));
					} catch (Exception E) {
						print("Exception Occured while destroying Bodies.");
						E.printStackTrace();
					}
				}
				// Cleared after destroying so that the list holds no references to destroyed
				// bodies.
				bodies.clear();
			}

		}
	}

	/**
	 * Star rating for one round, from 0 to 3. It gives one star each for a score of at most 50,
	 * for at most MAXIMUM_KNOCKS knocks and for a time of at most 60 seconds. Score 40, 20 knocks
	 * and 45 s earn 2 stars.
	 */
	public class ScoreCard {
		public static final int MAXIMUM_KNOCKS = 15;
		public int levelnumber, knocks, score;
		public float time_taken_to_play;
		public int star;

		public int getStar() {
			return star;
		}

		public ScoreCard(int levelnumber_, int knocks_, int score_, float time_) {
			// Stored zero-based to line up with the box and stars indices, so level 1 becomes 0.
			levelnumber = levelnumber_ - 1;
			knocks = knocks_;
			score = score_;
			time_taken_to_play = time_;
			star = 0;
			if (score <= 50)
				star++;
			if (knocks <= MAXIMUM_KNOCKS)
				star++;
			if (time_taken_to_play <= 60.0f)
				star++;
		}
	}
}
