/*
 * Plays the whole game through a Device on Robolectric. Each test starts the activity, taps and
 * drags at fixed device pixels, and advances simulated time with run and runUntil. It then checks
 * the screen shown, the static state in GlobalData and Settings, the views and toasts beside the
 * game view, and the save file. Settings keeps progress in static fields that outlive a test, so
 * newPlayer resets them before each one. toMenu, toLevel1 and shootLevel1 build the common path to
 * a sunk ball on level 1.
 */
package com.cydavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GlobalData;
import com.cydavio.data.MyButton;
import com.cydavio.device.Device;
import com.cydavio.phone.Settings;
import com.cydavio.platformgolf.Golf;
import com.cydavio.platformgolf.R;
import com.cydavio.screen.ExitScreen;
import com.cydavio.screen.GameLoadingScreen;
import com.cydavio.screen.GameScreen;
import com.cydavio.screen.LevelScreen;
import com.cydavio.screen.MenuScreen;
import com.cydavio.screen.OptionScreen;
import com.cydavio.screen.PauseScreen;
import com.cydavio.screen.ResultScreen;
import com.cydavio.screen.SplashScreen;
import com.cydavio.screen.TutorialScreen;
import com.google.android.gms.games.GamesClient;
import com.inmobi.ads.InMobiBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The game's jobs, played through the activity on a 480x320 mdpi device: taps are in the device's
 * pixels, origin top left, at the places the screens lay their buttons out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Button centres in device pixels; y grows downward, so the bottom row at 280 lies below the
	 * top row at 230.
	 */
	static final float PLAY_X = 240, TOP_ROW_Y = 230, OPTIONS_X = 95, INSTRUCTIONS_X = 385;
	static final float SCORES_X = 143, BADGES_X = 337, BOTTOM_ROW_Y = 280;
	/** The three buttons of the pause and result screens: left, middle, right. */
	static final float LEFT_X = 176, MIDDLE_X = 240, RIGHT_X = 304, PAUSE_Y = 192, RESULT_Y = 214;
	/** The level screen's first row: levels 1 and 2. */
	static final float LEVEL1_X = 95, LEVEL2_X = 240, BOX_Y = 93;

	Device device;

	@Before
	public void newPlayer() {
		// Only these fields are reset; initilized and the badge objects keep whatever an earlier
		// test left.
		Settings.levelUnLocked_withZero = 0;
		Settings.stars = new int[0];
		Settings.scores = new int[0];
		Settings.levelPackLoaded_1 = Settings.levelPackLoaded_2 = Settings.levelPackLoaded_3 = 0;
		Settings.musicVolume = Settings.soundVolume = 1;
		Settings.lostLevel = -1;
	}

	void toMenu() throws Exception {
		device = new Device();
		// The splash takes about five seconds, so six leaves slack.
		assertTrue(device.runUntil(MenuScreen.class, 6));
	}

	/** From the menu into level 1, with the ball come to rest. */
	void toLevel1() {
		device.tap(PLAY_X, TOP_ROW_Y);
		device.tap(LEVEL1_X, BOX_Y);
		assertTrue(device.runUntil(GameScreen.class, 5));
		// The two extra seconds come after the GameScreen appears.
		device.run(2);
	}

	/** The shot that sinks level 1's ball: 70 pixels, 30 degrees up to the right. */
	void shootLevel1() {
		// The drag moves 61 right and 35 up: about 70.3 pixels long, at about 29.9 degrees.
		device.drag(100, 150, 161, 115);
	}

	Screen screen() {
		return device.screen();
	}

	<T extends View> T child(Class<T> type) {
		// Views the activity adds, such as the ad banner and the achievements list, sit in the
		// game view's parent layout. The first view of the type is returned, or null when there is
		// none.
		ViewGroup layout = (ViewGroup) device.gameView.getParent();
		for (int i = 0; i < layout.getChildCount(); i++)
			if (type.isInstance(layout.getChildAt(i)))
				return type.cast(layout.getChildAt(i));
		return null;
	}

	/** A screen's private part, read for what the screen shows but keeps to itself. */
	Object field(Object owner, String name) throws ReflectiveOperationException {
		// getDeclaredField looks only at the screen's own class, not its superclasses;
		// setAccessible opens the private field for reading.
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	void internet(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) device.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		// A null active network makes the activity see no internet connection.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void activityStartsTheGolfGameWithAdBanner() throws Exception {
		device = new Device();
		assertTrue(GlobalData.game instanceof Golf);
		assertSame(device.activity, GlobalData.handler);
		assertTrue(screen() instanceof SplashScreen);
		// The banner becomes visible within 0.2 seconds of simulated time.
		device.run(0.2f);
		assertEquals(View.VISIBLE, child(InMobiBanner.class).getVisibility());
	}

	@Test
	public void splashLoadsEverythingThenShowsTheMenu() throws Exception {
		device = new Device();
		// Not there after 4.5 seconds but there within 5.5, so the splash holds for about five
		// seconds.
		assertFalse(device.runUntil(MenuScreen.class, 4.5f));
		assertTrue(device.runUntil(MenuScreen.class, 1));
		// A new player with no packs gets the seven levels in tmx/, and stars is resized to match.
		assertEquals(7, GlobalData.totalLevels);
		assertEquals(7, Settings.stars.length);
		assertTrue(Settings.initilized);
		assertNotNull(Settings.knockBadge);
		assertTrue(AssetsHelper.music.isPlaying());
	}

	@Test
	public void menuRoutesEachButton() throws Exception {
		toMenu();
		device.tap(PLAY_X, TOP_ROW_Y);
		assertTrue(screen() instanceof LevelScreen);
		device.back();
		device.tap(INSTRUCTIONS_X, TOP_ROW_Y);
		assertTrue(screen() instanceof TutorialScreen);
		device.back();
		device.tap(OPTIONS_X, TOP_ROW_Y);
		assertTrue(screen() instanceof OptionScreen);
		device.back();
		assertTrue(screen() instanceof MenuScreen);
		device.tap(SCORES_X, BOTTOM_ROW_Y);
		// With internet on, the scores button signs in first and reports this with a toast.
		assertEquals("g+ Sign-In Successfull.", ShadowToast.getTextOfLatestToast());
		device.tap(BADGES_X, BOTTOM_ROW_Y);
		assertNotNull(child(ListView.class));
		// The ad banner is hidden while the achievements list is shown, and back removes the list.
		assertEquals(View.INVISIBLE, child(InMobiBanner.class).getVisibility());
		device.back();
		assertNull(child(ListView.class));
		assertTrue(screen() instanceof MenuScreen);
		// Back on the menu opens the exit screen rather than quitting.
		device.back();
		assertTrue(screen() instanceof ExitScreen);
	}

	@Test
	public void levelSelectOpensUnlockedLevelsAndTurnsPages() throws Exception {
		toMenu();
		device.tap(PLAY_X, TOP_ROW_Y);
		// Only level index 0 is unlocked for a new player, so this tap leaves the level screen in
		// place.
		device.tap(LEVEL2_X, BOX_Y); // locked
		device.run(1);
		assertTrue(screen() instanceof LevelScreen);
		// A 300-pixel swipe left moves page 0 one screen width (480) left; the swipe right brings
		// it back to 0.
		device.drag(400, 150, 100, 150);
		device.run(1.5f);
		assertEquals(-480, GlobalData.page[0].getX(), 0.5f);
		device.drag(100, 150, 400, 150);
		device.run(1.5f);
		assertEquals(0, GlobalData.page[0].getX(), 0.5f);
		device.tap(LEVEL1_X, BOX_Y);
		assertTrue(device.runUntil(GameLoadingScreen.class, 1));
	}

	@Test
	public void levelLoadingShowsProgressThenTheLevel() throws Exception {
		toMenu();
		device.tap(PLAY_X, TOP_ROW_Y);
		device.tap(LEVEL1_X, BOX_Y);
		assertTrue(device.runUntil(GameLoadingScreen.class, 1));
		// The progress dialog shows only after a frame has run, as activityServices also shows.
		device.frame(Device.FRAME);
		assertTrue(device.activity.isGameLoadingProgressDialogShowing());
		// Loading takes between two and four seconds.
		assertFalse(device.runUntil(GameScreen.class, 2));
		assertTrue(device.runUntil(GameScreen.class, 2));
		assertFalse(device.activity.isGameLoadingProgressDialogShowing());
		int tiles = 0;
		for (String tile : GlobalData.currentLevel.map)
			tiles += tile.equals("0") ? 0 : 1;
		// Each non-empty tile gets one physics body; "0" marks an empty tile.
		assertEquals(tiles, GlobalData.bodies.size());
		assertEquals(1, GlobalData.holeList.size());
		assertEquals(2.34375f, GlobalData.golfBall.getPosition().x, 0.01f);
	}

	@Test
	public void aimedShotIsCountedAndSinksTheBall() throws Exception {
		toMenu();
		toLevel1();
		// The badge keeps points from earlier play, so the bounce count is compared against its
		// value before the shot.
		float bounces = Settings.bounceBadge.attained_point;
		shootLevel1();
		assertEquals(1, Settings.knockBadge.getPoint());
		assertTrue(GlobalData.golfBall.isAwake());
		assertTrue(device.runUntil(ResultScreen.class, 6));
		assertTrue(Settings.bounceBadge.attained_point > bounces);
		assertTrue(Settings.scores[0] > 0);
	}

	@Test
	public void runningOutOfTimeLoses() throws Exception {
		toMenu();
		toLevel1();
		// Two seconds were already spent in toLevel1, so the level is lost between 120 and 122
		// seconds of play.
		assertFalse(device.runUntil(ResultScreen.class, 118));
		assertTrue(device.runUntil(ResultScreen.class, 2));
		// A loss records the level index and counts one point towards neverbackdown; level 1 stays
		// the highest unlocked level.
		assertEquals(0, Settings.lostLevel);
		assertEquals(1, Settings.neverbackdown.getPoint());
		assertEquals(0, Settings.levelUnLocked_withZero);
	}

	@Test
	public void soundButtonMutesAndRestores() throws Exception {
		toMenu();
		toLevel1();
		// The sound button in the score bar sets music and effects to 0; a second tap restores
		// them to 1. Neither tap counts as a shot.
		device.tap(362, 302);
		assertEquals(0, AssetsHelper.music.getVolume(), 0);
		assertEquals(0, AssetsHelper.button.getVolume(), 0);
		device.tap(362, 302);
		assertEquals(1, AssetsHelper.music.getVolume(), 0);
		assertEquals(0, Settings.knockBadge.getPoint());
	}

	@Test
	public void winOnHighestLevelUnlocksStoresSubmitsAndSaves() throws Exception {
		toMenu();
		// Signing in first lets the win's score reach the leaderboard.
		device.tap(SCORES_X, BOTTOM_ROW_Y); // signs in
		toLevel1();
		shootLevel1();
		assertTrue(device.runUntil(ResultScreen.class, 6));
		device.run(3);
		// A fast win on the highest unlocked level unlocks index 1, stores three stars and adds
		// them to starPlayer.
		assertEquals(1, Settings.levelUnLocked_withZero);
		assertEquals(3, Settings.stars[0]);
		assertFalse(GlobalData.box[1].isLocked);
		assertEquals(3, Settings.starPlayer.getPoint());
		assertEquals(0, Settings.neverbackdown.getPoint());
		assertTrue(device.activity.getFileStreamPath("PlatformGolf.save").exists());
		device.activity.openLeaderboard();
		device.run(0.1f);
		Intent leaderboard = shadowOf(device.activity).getNextStartedActivity();
		// The leaderboard intent carries the sum of all stored scores, not just this level's
		// score.
		assertEquals(Settings.getSumOfScore(), leaderboard.getLongExtra(GamesClient.EXTRA_SCORE, -1));

		// A slower second win on level 1 earns fewer stars: the stored three stay.
		device.tap(LEFT_X, RESULT_Y);
		// The left result button replays the same level.
		assertTrue(device.runUntil(GameScreen.class, 5));
		// Waiting 62 seconds before the shot earns fewer stars, and the best stored result stays
		// three.
		device.run(62);
		shootLevel1();
		assertTrue(device.runUntil(ResultScreen.class, 6));
		assertEquals(3, Settings.stars[0]);
		assertEquals(1, Settings.levelUnLocked_withZero);
		device.run(3);
		// The right result button loads the next level, which is levels.get(1).
		device.tap(RIGHT_X, RESULT_Y);
		assertTrue(screen() instanceof GameLoadingScreen);
		assertTrue(device.runUntil(GameScreen.class, 5));
		assertSame(GlobalData.levels.get(1), GlobalData.currentLevel);
	}

	@Test
	public void resultMiddleButtonGoesToLevelSelect() throws Exception {
		toMenu();
		toLevel1();
		shootLevel1();
		assertTrue(device.runUntil(ResultScreen.class, 6));
		device.run(3);
		device.tap(MIDDLE_X, RESULT_Y);
		assertTrue(screen() instanceof LevelScreen);
	}

	@Test
	public void pauseResumesRestartsAndLeaves() throws Exception {
		toMenu();
		toLevel1();
		Screen level = screen();
		device.back();
		assertTrue(screen() instanceof PauseScreen);
		// On the pause screen, right resumes the same screen instance, left restarts through the
		// loading screen, and middle goes to level select.
		device.tap(RIGHT_X, PAUSE_Y);
		assertSame(level, screen());
		device.tap(450, 302); // the score bar's back button
		assertTrue(screen() instanceof PauseScreen);
		device.tap(LEFT_X, PAUSE_Y);
		assertTrue(screen() instanceof GameLoadingScreen);
		assertTrue(device.runUntil(GameScreen.class, 5));
		device.back();
		device.tap(MIDDLE_X, PAUSE_Y);
		assertTrue(screen() instanceof LevelScreen);
		// The back key leaves for level select too, and frees the level's atlas as the button does.
		device.tap(LEVEL1_X, BOX_Y);
		assertTrue(device.runUntil(GameScreen.class, 5));
		device.back();
		// The texture is taken from the pause screen while the level is still loaded. A handle of
		// 0 afterwards shows that the texture was disposed.
		Texture page = ((TextureAtlas) field(screen(), "gameAtlas")).findRegion("GameBG").getTexture();
		device.back();
		assertTrue(screen() instanceof LevelScreen);
		assertEquals(0, page.getTextureObjectHandle());
	}

	@Test
	public void optionSlidersSetAndSaveVolumes() throws Exception {
		toMenu();
		device.tap(OPTIONS_X, TOP_ROW_Y);
		// The asserted values fit a line from x 140 (0) to x 340 (1): 240 gives 0.5 and 190 gives
		// 0.25.
		device.tap(240, 138); // music line, half way
		device.tap(340, 234); // effects line, right end
		assertEquals(0.5f, Settings.musicVolume, 0.01f);
		assertEquals(1f, Settings.soundVolume, 0.01f);
		assertEquals(0.5f, AssetsHelper.music.getVolume(), 0.01f);
		device.back();
		assertTrue(screen() instanceof MenuScreen);
		Settings.musicVolume = 1;
		// Clearing initilized makes load_settings_1 read the file again. Getting 0.5 back proves
		// that leaving with back saved the volume.
		Settings.initilized = false;
		Settings.load_settings_1();
		assertEquals(0.5f, Settings.musicVolume, 0.01f);

		device.tap(OPTIONS_X, TOP_ROW_Y);
		device.tap(190, 138); // music line, a quarter
		device.tap(170, 275); // the screen's own back button saves as the back key does
		assertTrue(screen() instanceof MenuScreen);
		Settings.musicVolume = 1;
		Settings.initilized = false;
		Settings.load_settings_1();
		assertEquals(0.25f, Settings.musicVolume, 0.01f);
	}

	@Test
	public void tutorialArrowsAndSwipesTurnPagesWithinBounds() throws Exception {
		toMenu();
		device.tap(INSTRUCTIONS_X, TOP_ROW_Y);
		device.run(0.5f);
		TutorialScreen tutorial = (TutorialScreen) screen();
		float first = tutorial.instruction.getX();
		// The left arrow does nothing on the first page; each step moves the page 480 pixels.
		device.tap(49, 211); // left arrow on the first page
		device.run(1);
		assertEquals(first, tutorial.instruction.getX(), 0.5f);
		device.tap(432, 211);
		device.run(1);
		assertEquals(first - 480, tutorial.instruction.getX(), 0.5f);
		device.drag(400, 150, 100, 150);
		device.run(1);
		assertEquals(first - 960, tutorial.instruction.getX(), 0.5f);
		device.drag(100, 150, 400, 150);
		device.run(1);
		assertEquals(first - 480, tutorial.instruction.getX(), 0.5f);
		// Six more taps from page index 1 would reach index 7 without a limit. The result is index
		// 6, so paging stops there.
		for (int i = 0; i < 6; i++)
			device.tap(432, 211);
		device.run(1);
		assertEquals(first - 6 * 480, tutorial.instruction.getX(), 0.5f);
	}

	@Test
	public void achievementsListShowsEachBadgeAndBackClosesIt() throws Exception {
		toMenu();
		// Points are set before the list opens, so the rows show them.
		Settings.knockBadge.setPoint(100);
		Settings.bounceBadge.setPoint(12);
		device.tap(BADGES_X, BOTTOM_ROW_Y);
		ListView list = child(ListView.class);
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			View row = list.getAdapter().getView(i, null, list);
			String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
			// Knock the Ball, with 100 points, shows its own image; every other badge shows
			// black_golf.
			int image = shadowOf(((ImageView) row.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId();
			if (name.equals("Knock the Ball"))
				assertEquals(R.drawable.knockball, image);
			else
				assertEquals(R.drawable.black_golf, image);
			// 12 points show as "12/300", so the bounce badge's maximum is 300.
			if (name.equals("Bounce the Ball"))
				assertEquals("12/300", ((TextView) row.findViewById(R.id.value)).getText().toString());
		}
		device.back();
		assertNull(child(ListView.class));
	}

	@Test
	public void leaderboardSignsInFirstAndThenShowsTheScore() throws Exception {
		toMenu();
		// Offline, the scores button reports failure with a toast and starts no activity.
		internet(false);
		device.tap(SCORES_X, BOTTOM_ROW_Y);
		assertEquals("No internet connection: sign-in failed.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(device.activity).getNextStartedActivity());

		internet(true);
		device.tap(SCORES_X, BOTTOM_ROW_Y);
		assertEquals("g+ Sign-In Successfull.", ShadowToast.getTextOfLatestToast());
		// The fraction is dropped: 12.9 reaches the intent as 12.
		device.activity.submitScore(12.9);
		device.tap(SCORES_X, BOTTOM_ROW_Y);
		Intent intent = shadowOf(device.activity).getNextStartedActivity();
		assertEquals("YOUR_LEADERBOARD_ID", intent.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));
		assertEquals(12, intent.getLongExtra(GamesClient.EXTRA_SCORE, -1));
	}

	@Test
	public void exitCancelReturnsAndConfirmSaves() throws Exception {
		toMenu();
		device.back();
		// Choosing No returns to the menu and writes no save file.
		device.tap(278, 176); // No
		assertTrue(screen() instanceof MenuScreen);
		assertFalse(device.activity.getFileStreamPath("PlatformGolf.save").exists());
		device.back();
		assertTrue(screen() instanceof ExitScreen);
		// A press on No that slides onto Yes leaves No un-highlighted, so Yes acts on release.
		device.touch(MotionEvent.ACTION_DOWN, 278, 176);
		device.run(0.1f);
		device.touch(MotionEvent.ACTION_MOVE, 201, 176);
		device.run(0.1f);
		// right is the No button; it must not stay highlighted once the finger leaves it.
		assertFalse(((MyButton) field(screen(), "right")).touched);
		ExitScreen.FinishGame(); // what Yes runs before it ends the process
		assertTrue(device.activity.getFileStreamPath("PlatformGolf.save").exists());
		// FinishGame also clears the menu screen reference.
		assertNull(GlobalData.menuScreen);
	}

	@Test
	public void savedProgressSurvivesANewStart() throws Exception {
		toMenu();
		// Index 2 exists because toMenu already sized stars to seven levels.
		Settings.levelUnLocked_withZero = 3;
		Settings.stars[2] = 2;
		Settings.scores[1] = 40;
		Settings.levelPackLoaded_1 = 1;
		Settings.musicVolume = 0.25f;
		Settings.knockBadge.setPoint(7);
		Settings.saveGameWithCurrentSettings();
		// Everything is wiped, so the values checked after the next start can only come from the
		// file.
		newPlayer();

		toMenu();
		assertEquals(3, Settings.levelUnLocked_withZero);
		// Pack 1 adds one level to the seven base levels, giving 8.
		assertEquals(8, Settings.totalLevels);
		assertEquals(2, Settings.stars[2]);
		assertEquals(40, Settings.scores[1]);
		assertEquals(0.25f, Settings.musicVolume, 0);
		assertEquals(7, Settings.knockBadge.getPoint());
		// With levelUnLocked_withZero at 3, boxes 0 to 3 are open and box 4 stays locked.
		assertFalse(GlobalData.box[3].isLocked);
		assertTrue(GlobalData.box[4].isLocked);
	}

	@Test
	public void activityServices() throws Exception {
		device = new Device();
		assertFalse(device.activity.isTablet());
		// The tablet check follows the screen size: 1280x800 dp counts as a tablet, and the
		// default device does not.
		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-160dpi");
		assertTrue(device.activity.isTablet());

		assertTrue(device.activity.hasInternetConnection());
		internet(false);
		assertFalse(device.activity.hasInternetConnection());

		assertTrue(device.activity.getExceptionFile().endsWith("/PlatformGolf/PGE.txt"));
		// A missing file gives no stream, even after one that was found.
		device.activity.getOutputStream("PlatformGolf.save");
		device.activity.closeOutputStream();
		// The file that getOutputStream created can now be opened for reading.
		assertNotNull(device.activity.getInputStream("PlatformGolf.save"));
		device.activity.closeInputStream();
		assertNull(device.activity.getInputStream("missing.save"));

		device.activity.showGameLoadingProgressDialog("Level Loading.");
		// The dialog appears only after a frame runs, not at the moment of the call.
		assertFalse(device.activity.isGameLoadingProgressDialogShowing());
		device.run(0.1f);
		assertTrue(device.activity.isGameLoadingProgressDialogShowing());
		device.activity.stopGameLoadingProgressDialog();
		device.run(0.1f);
		assertFalse(device.activity.isGameLoadingProgressDialogShowing());
	}
}
