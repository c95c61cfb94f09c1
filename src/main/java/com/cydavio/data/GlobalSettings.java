/*
 * Holds the screen dimensions, camera and sprite batch, converts between Box2D meters and pixels,
 * and builds stretched background textures. InitSettings must run before the other methods here,
 * since getBgTexture and packThis size their pixmaps from Width and Height and the level grid
 * reads LevelSettings.bounds. createBGAtlas packs the menu and stage-selection backgrounds into
 * one atlas, each scaled to the full screen, so they can be looked up by name in BGAtlas.
 */
package com.cydavio.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class GlobalSettings {
	public static final int NUMBER_OF_LEVELS_AFTER_WHICH_AD_IS_SHOWN = 5;
	public static int Height, Width, boxRealWidth, boxRealHeight;
	public static final float UNIT = 32f;
	public static final float heightInMeters = 10f;
	public static final float widthInMeters = 15f;
	public static final float boxHeight = 0.83333333f, boxWidth = 0.9375f;
	public static OrthographicCamera guiCam = null;
	public static SpriteBatch batch = null;
	public static TextureAtlas BGAtlas = null;
	public static PixmapPacker BGPacker = null;

	public class UserData {
		public boolean isBall = false;
		public TextureRegion region;
		private float x, y;

		public UserData(TextureRegion reg, float xPos, float yPos) {
			region = reg;
			x = xPos;
			y = yPos;
		}

		public UserData() {

		}

		public void draw(SpriteBatch batch) {
		}
	}

	public static class windowHandler extends AssetsHelper {

		public static float convertWidth(float x) {
			// Maps meters to pixels of the assumed screen: with 480 px across 15 m, 7.5 m becomes
			// 240 px.
			return (x / widthInMeters) * assumedWidth;
		}

		public static float convertHeight(float x) {
			return (x / heightInMeters) * assumedHeight;
		}

		public static void convert(Vector2 point) {
			point.x = convertWidth(point.x);
			point.y = convertHeight(point.y);
		}
	}

	public static float convertToMeter(float x) {
		// Uses a fixed scale of 32 px per meter that does not depend on screen size, so 64 px is 2
		// m.
		return (x / UNIT);
	}

	public static float convertToPixels(float x) {
		return (x * UNIT);
	}

	public static void InitSettings() {
		Width = AssetsHelper.assumedWidth;
		Height = AssetsHelper.assumedHeight;
		LevelSettings.bounds = new Rectangle(0, 0, Width, Height);
		// Cell size of a 16 by 12 grid, truncated to whole pixels: 320 / 12 = 26.67 gives 26.
		boxRealWidth = (int) (Width / (float) gameSettings.COLUMNS);
		boxRealHeight = (int) (Height / (float) gameSettings.ROWS);
		batch = new SpriteBatch();
		guiCam = new OrthographicCamera(Width, Height);
		// Centring the camera on half the screen puts world (0, 0) at the bottom-left corner.
		guiCam.position.set(Width / 2f, Height / 2f, 0);
	}

	public static class gameSettings {
		public static final int COLUMNS = 16, ROWS = 12, width = 480, height = 320;
	}

	public static class LevelSettings {
		public static final int COLUMNS = 3, ROWS = 2;
		public static Rectangle bounds = null;
	}

	// /////////////////////////////////////////////////BACKGROUND
	// ATLAS//////////////////////////////////////////////////////////////

	public static Texture getBgTexture(String name) {

		Pixmap p1 = new Pixmap(Gdx.files.internal("bg/" + AssetsHelper.nearestDpi + "/" + name));
		// The target pixmap takes the next power of two in each axis, so 480 by 320 gives 512 by
		// 512, while the image is stretched only into its Width by Height corner.
		Pixmap px = new Pixmap(MathUtils.nextPowerOfTwo(Width), MathUtils.nextPowerOfTwo(Height), Pixmap.Format.RGB888);
		px.drawPixmap(p1, 0, 0, p1.getWidth(), p1.getHeight(), 0, 0, Width, Height);
		Texture texture = new Texture(px);
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The texture holds its own upload of the pixels, so both pixmaps can be freed.
		px.dispose();
		p1.dispose();
		return texture;

	}

	public static void createBGAtlas() {
		// The packer uses 1024 by 1024 pages with no padding between images.
		BGPacker = new PixmapPacker(1024, 1024, Pixmap.Format.RGB888, 0, false);
		packThis("MenuBg");
		packThis("stageselection");
		BGAtlas = BGPacker.generateTextureAtlas(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear, false);
	}

	private static void packThis(String name) {
		Pixmap p1 = new Pixmap(Gdx.files.internal("bg/" + AssetsHelper.nearestDpi + "/" + name + ".jpg"));
		Pixmap px = new Pixmap(Width, Height, Pixmap.Format.RGB888);
		px.drawPixmap(p1, 0, 0, p1.getWidth(), p1.getHeight(), 0, 0, Width, Height);
		// The packer draws the image into its page under this name, so px can be disposed right
		// after.
		BGPacker.pack(name, px);
		px.dispose();
		p1.dispose();
	}

}
