// Stand-in for the phone: builds the real PlatformGolfAndroidActivity under Robolectric, plays the
// GL thread's part on the main thread frame by frame (each frame's delta is set, so the game's
// timers run as a player sees them), and feeds touches and the back key to the game view.
package com.cydavio.device;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.cydavio.data.GlobalData;
import com.cydavio.phone.Settings;
import com.cydavio.platformgolf.PlatformGolfAndroidActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

public final class Device {
	public static final float FRAME = 1 / 60f;

	public final PlatformGolfAndroidActivity activity;
	public final AndroidGraphics graphics;
	public final View gameView;
	private final GL10 gl = StandInGL.create();
	private final Field lastFrameTime;
	/** Runs after each frame, if set. */
	public Runnable afterFrame;

	/** A new start of the game, as a new process on a screen of width x height pixels at density. */
	public Device(int width, int height, float density) throws ReflectiveOperationException {
		RuntimeEnvironment.setQualifiers(String.format("w%ddp-h%ddp-land-%ddpi", Math.round(width / density),
				Math.round(height / density), Math.round(160 * density)));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The game keeps its state in statics, which a new process would start without.
		Settings.initilized = false;
		GlobalData.page = null;
		GlobalData.backPressed = false;
		activity = Robolectric.buildActivity(PlatformGolfAndroidActivity.class).setup().get();
		graphics = (AndroidGraphics) activity.getGraphics();
		gameView = graphics.getView();
		lastFrameTime = AndroidGraphics.class.getDeclaredField("lastFrameTime");
		lastFrameTime.setAccessible(true);
		// onSurfaceCreated needs EGL, which can't load here: its GL part is setupGL and updatePpi.
		invoke("setupGL", GL10.class, gl);
		invoke("updatePpi", null, null);
		graphics.onSurfaceChanged(gl, width, height); // runs Golf.create() and resize
	}

	public Device() throws ReflectiveOperationException {
		this(480, 320, 1);
	}

	private void invoke(String name, Class<?> type, Object arg) throws ReflectiveOperationException {
		Method method = type == null ? AndroidGraphics.class.getDeclaredMethod(name)
				: AndroidGraphics.class.getDeclaredMethod(name, type);
		method.setAccessible(true);
		if (type == null)
			method.invoke(graphics);
		else
			method.invoke(graphics, arg);
	}

	/** One frame that delta seconds after the last, then the UI thread's posted work. */
	public void frame(float delta) {
		try {
			lastFrameTime.setLong(graphics, System.nanoTime() - (long) (delta * 1e9));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		graphics.onDrawFrame(gl);
		shadowOf(Looper.getMainLooper()).idle();
		if (afterFrame != null)
			afterFrame.run();
	}

	/** Frames at 60 a second for that long. */
	public void run(float seconds) {
		for (float t = 0; t < seconds; t += FRAME)
			frame(FRAME);
	}

	public Screen screen() {
		return GlobalData.game.getScreen();
	}

	/** Frames until the game shows a screen of that class; false if it did not within the time. */
	public boolean runUntil(Class<? extends Screen> type, float seconds) {
		for (float t = 0; t < seconds && !type.isInstance(screen()); t += FRAME)
			frame(FRAME);
		return type.isInstance(screen());
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Down, a few frames, up, a few frames: the game acts on release. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(0.1f);
		touch(MotionEvent.ACTION_UP, x, y);
		run(0.1f);
	}

	/** Down, moves over several frames, up. */
	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame(FRAME);
		for (int step = 1; step <= 10; step++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10);
			frame(FRAME);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		run(0.1f);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(0.1f);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		run(0.1f);
	}
}
