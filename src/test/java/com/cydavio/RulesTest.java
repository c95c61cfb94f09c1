package com.cydavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GameData;
import com.cydavio.data.GlobalData;
import com.cydavio.device.Device;
import com.cydavio.phone.LevelLoader;
import com.cydavio.phone.Levels;
import com.cydavio.phone.LoadLevelsBasedOnSettings;
import com.cydavio.phone.MySimpleAchievement;
import com.cydavio.phone.Settings;
import com.cydavio.platformgolf.simpleQueue;
import com.cydavio.screen.GameScreen;
import com.cydavio.screen.LevelScreen;
import com.cydavio.screen.MenuScreen;
import com.cydavio.screen.OptionScreen;
import com.cydavio.screen.StoreScreen;
import com.cydavio.screen.TutorialScreen;
import com.cydavio.screen.congrantScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.billing.Billing;

/** The rules the jobs rest on, on a started game. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Device device;

	@Before
	public void newPlayer() {
		// Runs GameTest's newPlayer before every test, and the density test calls this again
		// before each bucket.
		new GameTest().newPlayer();
	}

	/**
	 * Boots a 480 by 320 device at density 1 and plays up to 6 seconds of frames, and the assert
	 * fails if the menu has not shown by then.
	 */
	void toMenu() throws Exception {
		device = new Device();
		assertTrue(device.runUntil(MenuScreen.class, 6));
	}

	@Test
	public void scoreCardEarnsOneStarForEachLimitMet() {
		GlobalData data = new GlobalData();
		// With these arguments, (15, 50, 60) gives three stars, raising each a little to (16, 51,
		// 60.5) gives none, and (20, 40, 55) gives two.
		assertEquals(3, data.new ScoreCard(1, 15, 50, 60f).getStar());
		assertEquals(0, data.new ScoreCard(1, 16, 51, 60.5f).getStar());
		assertEquals(2, data.new ScoreCard(1, 20, 40, 55f).getStar());
		assertEquals(0, data.new ScoreCard(1, 20, 40, 55f).levelnumber);
	}

	@Test
	public void simpleQueueAveragesOverItsRing() {
		simpleQueue queue = new simpleQueue(4);
		// The first add already returns 5 over four slots, so the other three start out summing
		// 18: (18 + 2) / 4 = 5.
		assertEquals(5f, queue.add(2), 0);
		queue.add(2);
		queue.add(2);
		assertEquals(2f, queue.add(2), 0);
		// The first 2 is replaced: (2 + 2 + 2 + 6) / 4 = 3.
		assertEquals(3f, queue.add(6), 0); // wraps over the oldest
		queue.reset();
		// After reset the three untouched slots again sum 18: (18 + 0) / 4 = 4.5.
		assertEquals(4.5f, queue.add(0), 0);
	}

	@Test
	public void achievementPointsAndPercent() {
		MySimpleAchievement minutes = new MySimpleAchievement("Play Me Always", 0, 120, 0);
		// 0.5 + 11.75 = 12.25, which getPoint reports as 12, and update then sets sideText and
		// percentage, 12 * 100 / 120 = 10.
		minutes.incrementPoint(0.5f);
		minutes.incrementPoint(11.75f);
		minutes.update();
		assertEquals(12, minutes.getPoint());
		assertEquals("12/120", minutes.sideText);
		assertEquals(10, minutes.percentage);
		// 130 is past the maximum, so percentage stops at 100 while sideText shows the raw 130.
		minutes.setPoint(130);
		minutes.update();
		assertEquals(100, minutes.percentage);
		assertEquals("130/120", minutes.sideText);
	}

	@Test
	public void levelLoaderReadsMapAndSpawnInMetres() throws Exception {
		toMenu();
		// The map holds 192 tiles read 16 to a row, so index 9 * 16 + 7 is row 9, column 7. The
		// spawn point comes back in metres, and a missing file gives null.
		Levels level = new LevelLoader().load("tmx/level1.tmx");
		assertEquals(192, level.map.size());
		assertEquals("38", level.map.get(9 * 16 + 7));
		assertEquals(2.34375f, level.SpawnPoint.x, 1e-4f);
		assertEquals(7.0833f, level.SpawnPoint.y, 1e-3f);
		assertNull(new LevelLoader().load("tmx/level99.tmx"));
	}

	@Test
	public void levelPacksLoadAfterTheGameLevelsAndKeepStars() throws Exception {
		toMenu();
		Settings.stars[1] = 2;
		Settings.scores[6] = 30;
		// Pack 1 is marked loaded and pack 2 is not, so loadSequentialLoading adds one level to
		// the game's 7.
		Settings.levelPackLoaded_1 = 1;
		Settings.levelPackLoaded_2 = 0;
		LoadLevelsBasedOnSettings.loadSequentialLoading();
		assertEquals(8, GlobalData.totalLevels);
		// stars grows to the new count, keeping the earlier entries and starting the pack's level
		// at 0.
		assertEquals(8, Settings.stars.length);
		assertEquals(2, Settings.stars[1]);
		assertEquals(30, Settings.scores[6]);
		assertEquals(0, Settings.stars[7]);
		assertEquals("38", GlobalData.levels.get(7).map.get(8 * 16 + 7));
	}

	@Test
	public void bodiesFollowEachTileKind() throws Exception {
		toMenu();
		// A fresh world and fresh lists, so loadLevel_bodiesOnly sees only the one level built
		// here.
		GlobalData.world = new World(new Vector2(0, -10), true);
		GlobalData.bodies = new ArrayList<Body>();
		GlobalData.holeList = new ArrayList<Body>();
		Levels level = new Levels();
		// One tile of each kind goes across row 0, and the remaining 184 are "0", which makes no
		// body, hence the 8 bodies.
		for (String tile : new String[] { "1", "2", "17", "18", "20", "38", "22", "5" })
			level.map.add(tile);
		while (level.map.size() < 192)
			level.map.add("0");
		level.SpawnPoint.set(1, 2);
		GlobalData.levels = new ArrayList<Levels>();
		GlobalData.levels.add(level);
		new GameData().loadLevel_bodiesOnly(0);

		assertEquals(8, GlobalData.bodies.size());
		// Only the tile "38" body, at index 5, goes into holeList.
		assertEquals(1, GlobalData.holeList.size());
		assertSame(GlobalData.bodies.get(5), GlobalData.holeList.get(0));
		Shape.Type[] kinds = { Shape.Type.Chain, Shape.Type.Chain, Shape.Type.Chain, Shape.Type.Chain,
				Shape.Type.Chain, Shape.Type.Chain, null, Shape.Type.Polygon };
		for (int i = 0; i < 8; i++) {
			Body body = GlobalData.bodies.get(i);
			// Tiles are 0.9375 m wide and each body sits at its tile's centre, so tile 3 is at
			// 0.46875 + 3 * 0.9375 = 3.28125 m.
			assertEquals(0.46875f + 0.9375f * i, body.getPosition().x, 1e-4f);
			assertEquals(9.583333f, body.getPosition().y, 1e-4f);
			if (kinds[i] == null)
				assertEquals(0, body.getFixtureList().size); // the flag never collides
			else
				assertEquals(kinds[i], body.getFixtureList().get(0).getShape().getType());
		}
		// The ball is placed from SpawnPoint (1, 2) and ends up at a y of 8 m.
		assertEquals(8f, GlobalData.golfBall.getPosition().y, 1e-4f);

		// The ball wins within a sixth of a metre of the end hole's centre.
		Vector2 hole = GlobalData.holeList.get(0).getPosition();
		GlobalData.golfBall.setTransform(hole.x, hole.y + 0.1f, 0);
		assertTrue(GameScreen.checkWon());
		GlobalData.golfBall.setTransform(hole.x, hole.y + 0.2f, 0);
		assertFalse(GameScreen.checkWon());
		// checkWon looks only at holeList, so standing on the tile "20" body does not win.
		GlobalData.golfBall.setTransform(GlobalData.bodies.get(4).getPosition(), 0); // the other hole
		assertFalse(GameScreen.checkWon());
	}

	@Test
	public void levelPageLaysOutThreeByTwoAndHitTests() throws Exception {
		toMenu();
		// Clears box 1's flag so that the touch below is the only thing that can set it.
		GlobalData.box[1].touched = false;
		float x0 = GlobalData.box[0].getX(), y0 = GlobalData.box[0].getY();
		assertEquals(GlobalData.box[1].getX() - x0, GlobalData.box[2].getX() - GlobalData.box[1].getX(), 1e-3f);
		assertEquals(y0, GlobalData.box[2].getY(), 1e-3f);
		assertTrue(GlobalData.box[3].getY() < y0);
		assertEquals(x0, GlobalData.box[3].getX(), 1e-3f);
		// Page 2 starts 480 to the right of page 1, and box 6 is its first box.
		assertEquals(x0 + 480, GlobalData.box[6].getX(), 1e-3f);

		Rectangle second = GlobalData.box[1].getBounds();
		Vector3 touch = new Vector3(second.x + 5, second.y + 5, 0);
		assertEquals(1, GlobalData.page[0].checkIfLevelBoxTouched(touch));
		assertTrue(GlobalData.box[1].touched);
		// Reporting a touched box clears it, so the same call returns 1 and then -1.
		assertEquals(1, GlobalData.page[0].checkIfSomeoneIsTouchedInCurrentPage());
		assertEquals(-1, GlobalData.page[0].checkIfSomeoneIsTouchedInCurrentPage());
		assertEquals(-1, GlobalData.page[0].checkIfLevelBoxTouched(new Vector3(x0 - 5, y0, 0)));
		assertEquals(-1, GlobalData.page[1].checkIfLevelBoxTouched(touch)); // level 2 is not on page 2
	}

	@Test
	public void storeNeverUnlocksUnpaid() throws Exception {
		toMenu();
		// The purchase activity status goes from 0 to 1 once the store screen is shown.
		assertEquals(0, device.activity.getPurchaseActivityStatus());
		GlobalData.game.setScreen(new StoreScreen());
		assertEquals(1, device.activity.getPurchaseActivityStatus());
		device.run(1.1f);
		device.tap(95, 168); // the level pack
		device.run(2.1f);
		assertEquals(-1, device.activity.getItemPurchaseStatus());
		assertTrue(GlobalData.game.getScreen() instanceof StoreScreen);
		assertEquals(0, Settings.levelPackLoaded_1);
		assertEquals(7, GlobalData.totalLevels);
	}

	@Test
	public void storeUnlocksAPackOnlyOnceOwned() throws Exception {
		toMenu();
		Settings.stars[0] = 3;
		// Billing's owned flag is static, so the finally block turns it off again; otherwise every
		// later test would find the pack bought.
		try {
			GlobalData.game.setScreen(new StoreScreen());
			device.run(1.1f);
			Billing.setOwned(true);
			device.tap(95, 168);
			device.run(2.1f);
			assertTrue(GlobalData.game.getScreen() instanceof congrantScreen);
			assertEquals(1, Settings.levelPackLoaded_1);
			assertEquals(8, GlobalData.totalLevels);
			// Buying the pack keeps the earlier stars and leaves level 1 unlocked.
			assertEquals(3, Settings.stars[0]);
			assertFalse(GlobalData.box[0].isLocked);
			// A tap at the middle of the 480 by 320 screen leaves the congratulation screen for
			// the level list.
			device.tap(240, 160);
			assertTrue(GlobalData.game.getScreen() instanceof LevelScreen);
		} finally {
			Billing.setOwned(false);
		}
	}

	@Test
	public void everyDensityBucketReachesTheMenuAndOpensItsScreens() throws Exception {
		// Each index pairs a bucket with a screen size and density, and the assert below expects
		// AssetsHelper to pick that bucket.
		String[] buckets = { "ldpi", "mdpi", "hdpi", "xdpi" };
		int[][] screens = { { 320, 240 }, { 480, 320 }, { 800, 480 }, { 960, 640 } };
		float[] densities = { 1, 1, 1.5f, 2 };
		for (int b = 0; b < 4; b++) {
			newPlayer();
			device = new Device(screens[b][0], screens[b][1], densities[b]);
			assertTrue(device.runUntil(MenuScreen.class, 6));
			assertEquals(buckets[b], AssetsHelper.usesDpi);
			// Button positions are given for 480 by 320 and scaled to this screen, so on 800 by
			// 480, sx = 1.667 and sy = 1.5.
			float sx = screens[b][0] / 480f, sy = screens[b][1] / 320f;
			device.tap(GameTest.PLAY_X * sx, GameTest.TOP_ROW_Y * sy);
			assertTrue(device.screen() instanceof LevelScreen);
			// back returns to the menu before the next button is tried.
			device.back();
			device.tap(GameTest.INSTRUCTIONS_X * sx, GameTest.TOP_ROW_Y * sy);
			// Only the tutorial is checked after half a second of frames rather than right after
			// its tap.
			device.run(0.5f);
			assertTrue(device.screen() instanceof TutorialScreen);
			device.back();
			device.tap(GameTest.OPTIONS_X * sx, GameTest.TOP_ROW_Y * sy);
			assertTrue(device.screen() instanceof OptionScreen);
			device.back();
			assertTrue(device.screen() instanceof MenuScreen);
		}
	}
}
