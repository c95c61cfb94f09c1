/*
 * Picks one of four density buckets from screen width and density, sets a matching reference
 * resolution, and loads sounds and a bitmap font sized for that bucket into static fields. load
 * must run before loadFonts, which sizes the font from usesDpi, and before convertWidth and
 * convertHeight, which scale from the fixed 480 by 320 layout to assumedWidth by assumedHeight.
 * loadSound must run before startSound, the volume setters or dispose, since they all use the
 * Music fields directly.
 */
package com.cydavio.data;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.cydavio.phone.Settings;

public class AssetsHelper {
	private static final int FIXED_WIDTH = 480;
	private static final int FIXED_HEIGHT = 320;

	public static final String usesLdpi = "ldpi";
	public static final String usesMdpi = "mdpi";
	public static final String usesHdpi = "hdpi";
	public static final String usesXdpi = "xdpi";

	public static String usesDpi;
	public static int assumedWidth;
	public static int assumedHeight;
	/**
	 * Only two asset folders are used: mdpi serves ldpi and mdpi, and xdpi serves hdpi and xdpi.
	 */
	public static String nearestDpi;

	// Music and Sound
	public static Music levelup;
	public static Music starSound;
	public static Music button;
	public static Music bounceSound;
	public static Music music;

	public static BitmapFont font, fontSmall, TimerFont, QuestionFont;

	public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;,{}\"\u00b4`'<>";

	public static void load() {
		float width = Gdx.graphics.getWidth();
		float density = Gdx.graphics.getDensity();

		// For example, a 480 wide screen with density 1.5 reaches the second branch and gets hdpi;
		// an 800 wide screen with density 2 gets xdpi.
		if (width <= 320) {
			if (density <= 1) {
				// LDPI
				usesDpi = usesLdpi;
			} else {
				// MDPI
				usesDpi = usesMdpi;
			}
		} else if (width <= 480) {
			if (density <= .8f)
				usesDpi = usesLdpi;
			else if (density <= 1f)
				usesDpi = usesMdpi;
			else if (density < 2)
				usesDpi = usesHdpi;
			else
				usesDpi = usesXdpi;
		} else if (density < 2) {
			usesDpi = usesHdpi;
		} else {
			usesDpi = usesXdpi;
		}

		load(usesDpi);
	}

	public static void load(String specificUse) {

		// If specificUse is none of the four constants, usesDpi and the assumed sizes keep their
		// earlier values.
		if (specificUse == usesHdpi) {
			assumedWidth = 800;
			assumedHeight = 480;
			usesDpi = usesHdpi;
		} else if (specificUse == usesMdpi) {
			assumedWidth = FIXED_WIDTH;
			assumedHeight = FIXED_HEIGHT;
			usesDpi = usesMdpi;
		} else if (specificUse == usesLdpi) {
			assumedWidth = 320;
			assumedHeight = 240;
			usesDpi = usesLdpi;
		} else if (specificUse == usesXdpi) {
			assumedWidth = 960;
			assumedHeight = 640;
			usesDpi = usesXdpi;
		}

		if (usesDpi == usesLdpi || usesDpi == usesMdpi) {
			nearestDpi = usesMdpi;
		} else {
			nearestDpi = usesXdpi;
		}

		System.out.println("UsesDpi: " + usesDpi);
	}

	public static void loadSound() {
		levelup = Gdx.audio.newMusic(Gdx.files.getFileHandle("sounds/levelup.ogg", Files.FileType.Internal));
		starSound = Gdx.audio.newMusic(Gdx.files.getFileHandle("sounds/star1.ogg", Files.FileType.Internal));
		button = Gdx.audio.newMusic(Gdx.files.getFileHandle("sounds/button.ogg", Files.FileType.Internal));
		bounceSound = Gdx.audio.newMusic(Gdx.files.getFileHandle("sounds/button.ogg", Files.FileType.Internal));
		music = Gdx.audio.newMusic(Gdx.files.getFileHandle("sounds/bgMusic.ogg", Files.FileType.Internal));

	}

	public static void startSound() {
		music.play();
		music.setLooping(true);
		// Volumes are read from Settings at the moment sound starts.
		loadMusicVolume();
		loadEffectsVolume();
	}

	public static void loadMusicVolume() {
		setMusicVolume(Settings.musicVolume);
	}

	public static void loadEffectsVolume() {
		setEffectsVolume(Settings.soundVolume);
	}

	public static void setMusicVolume(float vol) {
		music.setVolume(vol);
	}

	public static void setEffectsVolume(float vol) {
		levelup.setVolume(vol);
		starSound.setVolume(vol);
		button.setVolume(vol);
		bounceSound.setVolume(vol);
	}

	public static void loadFonts() {

		// size stays 0 if load never set usesDpi, giving the path data/0.png; mdpi, for example,
		// loads data/24.png and data/24.fnt.
		int size = 0;
		if (usesDpi == usesLdpi) {
			size = 18;
		} else if (usesDpi == usesMdpi) {
			size = 24;
		} else if (usesDpi == usesHdpi) {
			size = 36;
		} else if (usesDpi == usesXdpi) {
			size = 48;
		}

		Texture texture = new Texture(Gdx.files.internal("data/"
				+ Integer.toString(size) + ".png"), true);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		font = new BitmapFont(Gdx.files.internal("data/"
				+ Integer.toString(size) + ".fnt"), new TextureRegion(texture),
				false);
		// All four font fields share one BitmapFont, so dispose frees it once through font.
		fontSmall = TimerFont = QuestionFont = font;
	}

	public static void dispose() {
		music.dispose();
		levelup.dispose();
		starSound.dispose();
		button.dispose();
		bounceSound.dispose();
		font.dispose();
	}

	public static float convertWidth(float value) {
		// Scales a coordinate laid out for a 480 wide screen: with hdpi, 240 becomes 240 / 480 ×
		// 800 = 400.
		return (value / FIXED_WIDTH) * assumedWidth;
	}

	public static float convertHeight(float value) {
		// Same scaling on the 320 high layout: with hdpi, 160 becomes 160 / 320 × 480 = 240.
		return (value / FIXED_HEIGHT) * assumedHeight;
	}
}
