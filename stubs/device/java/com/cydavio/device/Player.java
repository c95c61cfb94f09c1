// The start: the game as a player runs it, on the Device stand-in. Reads the player's actions,
// one a line, from the file that -Dinput names (- for standard input): wait <seconds>,
// tap <x> <y>, drag <x1> <y1> <x2> <y2>, back, state. Coordinates are the device's pixels, origin
// top left. -Dscreen=WIDTHxHEIGHT and -Ddensity=D set the device (default 480x320 at 1); -Dfiles=DIR
// is the phone's storage for the app's files, kept from one run to the next. It prints what the
// player sees change: screens, toasts, progress dialogs, started Intents, the ad banner and the
// achievements list.
package com.cydavio.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.cydavio.data.AssetsHelper;
import com.cydavio.data.GlobalData;
import com.cydavio.phone.MySimpleAchievement;
import com.cydavio.phone.Settings;
import com.cydavio.platformgolf.R;
import com.inmobi.ads.InMobiBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.TempDirectory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Set;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class Player {
	private Device device;
	private String screen, banner;
	private int toasts;
	private boolean dialog, list;
	private long nextFrame;

	@Test
	public void play() throws Exception {
		keepFiles(Paths.get(System.getProperty("files", "target/phone-files")),
				RuntimeEnvironment.getApplication().getFilesDir().toPath());
		String[] size = System.getProperty("screen", "480x320").split("x");
		device = new Device(Integer.parseInt(size[0]), Integer.parseInt(size[1]),
				Float.parseFloat(System.getProperty("density", "1")));
		device.afterFrame = this::watch;
		String input = System.getProperty("input", "-");
		try (BufferedReader reader = new BufferedReader(
				input.equals("-") ? new InputStreamReader(System.in) : new FileReader(input))) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] word = line.trim().split("\\s+");
				if (word[0].isEmpty() || word[0].startsWith("#"))
					continue;
				float[] n = new float[word.length];
				for (int i = 1; i < word.length; i++)
					n[i] = Float.parseFloat(word[i]);
				switch (word[0]) {
				case "wait":
					device.run(n[1]);
					break;
				case "tap":
					device.tap(n[1], n[2]);
					break;
				case "drag":
					device.drag(n[1], n[2], n[3], n[4]);
					break;
				case "back":
					device.back();
					break;
				case "state":
					state();
					break;
				default:
					System.out.println("? " + line);
				}
			}
		}
		state();
	}

	/**
	 * The phone's storage: its files are copied into the app's files folder now, and that folder back
	 * into it when the program ends, at the end of the input or when the game calls System.exit. Robolectric deletes its
	 * temporary folders in a shutdown hook of its own, which would race this one, so the folder is
	 * taken off its list and deleted here once copied.
	 */
	private static void keepFiles(Path phone, Path files) throws Exception {
		copy(phone, files);
		TempDirectory temp = RuntimeEnvironment.getTempDirectory();
		Field toDelete = TempDirectory.class.getDeclaredField("tempDirectoriesToDelete");
		toDelete.setAccessible(true);
		((Set<?>) toDelete.get(null)).remove(temp);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			copy(files, phone);
			temp.destroy();
		}));
	}

	/** Copies the folder's files and folders into another; a missing folder has none. */
	private static void copy(Path from, Path to) {
		if (!Files.isDirectory(from))
			return;
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(path));
				if (Files.isDirectory(path))
					Files.createDirectories(target);
				else
					Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** After each frame: keeps real time (60 frames a second) and tells what changed. */
	private void watch() {
		long now = System.nanoTime();
		if (nextFrame > now)
			try {
				Thread.sleep((nextFrame - now) / 1000000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		nextFrame = Math.max(now, nextFrame) + (long) (Device.FRAME * 1e9);

		String shown = device.screen() == null ? null : device.screen().getClass().getSimpleName();
		if (shown != null && !shown.equals(screen))
			System.out.println("screen: " + (screen = shown));
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		if (device.activity.isGameLoadingProgressDialogShowing() != dialog) {
			dialog = !dialog;
			System.out.println("progress dialog " + (dialog ? "shown" : "dismissed"));
		}
		Intent intent;
		while ((intent = shadowOf(device.activity).getNextStartedActivity()) != null)
			System.out.println("started: " + intent + " " + intent.getExtras());

		ViewGroup layout = (ViewGroup) device.gameView.getParent();
		String ad = "none";
		ListView achievements = null;
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof InMobiBanner)
				ad = child.getVisibility() == View.VISIBLE ? "shown" : "hidden";
			else if (child instanceof ListView)
				achievements = (ListView) child;
		}
		if (!ad.equals(banner))
			System.out.println("ad banner: " + (banner = ad));
		if ((achievements != null) != list) {
			list = !list;
			System.out.println(list ? "achievements:" : "achievements closed");
			if (list)
				rows(achievements);
		}
	}

	private void rows(ListView view) {
		ListAdapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, view);
			System.out.println("  " + ((TextView) row.findViewById(R.id.name)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.value)).getText() + " | "
					+ ((ProgressBar) row.findViewById(R.id.progressBar1)).getProgress() + "%");
		}
	}

	private void state() {
		if (GlobalData.golfBall != null) {
			Vector2 ball = GlobalData.golfBall.getPosition();
			System.out.printf("ball: %.2f, %.2f m%n", ball.x, ball.y);
		}
		System.out.println("unlocked up to level " + (Settings.levelUnLocked_withZero + 1) + " of " + Settings.totalLevels);
		System.out.println("stars: " + Arrays.toString(Settings.stars) + " scores: " + Arrays.toString(Settings.scores));
		System.out.println("volume: music " + Settings.musicVolume + ", effects " + Settings.soundVolume
				+ ", music playing at " + (AssetsHelper.music == null ? "-" : AssetsHelper.music.getVolume()));
		if (Settings.knockBadge == null)
			return;
		for (MySimpleAchievement badge : new MySimpleAchievement[] { Settings.knockBadge, Settings.bounceBadge,
				Settings.gameAddict, Settings.starPlayer, Settings.neverbackdown, Settings.directHit })
			System.out.println("  " + badge.name + ": " + badge.attained_point + " of " + badge.maximum_point);
	}
}
