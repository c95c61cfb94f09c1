/*
 * Draws one tile of the level-select grid: a block, three grey or gold stars, a lock when the
 * level is locked and the level number. InitBox must run once before any tile is built, because it
 * reads the regions from GlobalData.allTexture and fills the static sizes and offset tables that
 * the constructor and draw use. The touched flag picks between the normal layout and one enlarged
 * by LARGERATIO and shifted back so that it stays centred.
 */
package com.cydavio.data;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LevelBox extends FakeButton {
	private static final float LARGERATIO = 1.2f;
	/**
	 * Half of the growth from LARGERATIO. deltaX and deltaY shift the enlarged tile back by half
	 * its extra size, so it stays centred.
	 */
	private static final float EXCESS = (LARGERATIO - 1) / 2;
	private static TextureRegion block, lock, goldStar, greyStar;
	private static float starWidth, starHeight, lockWidth, lockHeight, blockWidth, blockHeight;
	private static float deltaX, deltaY;
	private TextureRegion star1, star2, star3;
	private String levelnum;
	private static float[] posX, posY;
	public boolean isLocked;

	public LevelBox(int number, boolean locked, int starVal) {
		// The label is one-based, so index 0 shows 1.
		levelnum = Integer.toString(number + 1);
		isLocked = locked;
		setSize(blockWidth, blockHeight);
		star1 = star2 = star3 = greyStar;
		setStar(starVal);
	}

	public void unlock() {
		isLocked = false;
	}

	/**
	 * Stars only turn gold here: 0 or less leaves all three grey, and anything above 3 gives three
	 * gold.
	 */
	public void setStar(int n) {
		if (n >= 1)
			star1 = goldStar;
		if (n >= 2)
			star2 = goldStar;
		if (n >= 3)
			star3 = goldStar;
	}

	public static boolean InitBox() {
		block = GlobalData.allTexture.findRegion("levelblock");
		lock = GlobalData.allTexture.findRegion("lock");
		goldStar = GlobalData.allTexture.findRegion("goldstar");
		greyStar = GlobalData.allTexture.findRegion("greystar");

		blockWidth = block.getRegionWidth();
		blockHeight = block.getRegionHeight();

		lockWidth = lock.getRegionWidth();
		lockHeight = lock.getRegionHeight();

		starWidth = goldStar.getRegionWidth();
		starHeight = goldStar.getRegionHeight();
		// The negative shift is EXCESS of the size, so a 100 px block that grows to 120 px moves
		// left by 10 px.
		deltaX = blockWidth * EXCESS * -1;
		deltaY = blockHeight * EXCESS * -1;
		// posX 0 to 2 hold the normal star x, 3 to 5 the enlarged star x and 6 to 7 the lock x.
		// posY 0 to 1 hold the star y, 2 to 3 the lock y and 4 to 5 the label y, each normal then
		// enlarged.
		posX = new float[8];
		posY = new float[6];
		// Stars get equal gaps: a 100 px block and 20 px stars give a gap of 10 and stars at x 10,
		// 40 and 70, and enlarged at 2, 38 and 74.
		float delta = ((blockWidth - 3 * starWidth) / 4);
		int i;
		for (i = 0; i < 3; i++)
			posX[i] = delta * (i + 1) + starWidth * i;
		for (i = 3; i < 6; i++)
			posX[i] = (delta * (i - 2)) * LARGERATIO + (starWidth * (i - 3)) * LARGERATIO + deltaX;
		posY[0] = starHeight / 2;
		posY[1] = posY[0] * LARGERATIO + deltaY;
		// The lock is centred on the tile's left edge, and 40% of its height hangs below the
		// bottom edge.
		posX[6] = lockWidth / -2;
		posY[2] = lockHeight / -2.5f;
		posX[7] = posX[6] * LARGERATIO + deltaX;
		posY[3] = posY[2] * LARGERATIO + deltaY;
		posY[4] = 0.85f * blockHeight;
		posY[5] = posY[4] * LARGERATIO + deltaY;
		return true;
	}

	@Override
	public void draw(SpriteBatch batch) {
		if (!touched) {
			batch.draw(block, getX(), getY(), blockWidth, blockHeight);
			batch.draw(star1, getX() + posX[0], getY() + posY[0], starWidth, starHeight);
			batch.draw(star2, getX() + posX[1], getY() + posY[0], starWidth, starHeight);
			batch.draw(star3, getX() + posX[2], getY() + posY[0], starWidth, starHeight);
			if (isLocked)
				batch.draw(lock, getX() + posX[6], getY() + posY[2], lockWidth, lockHeight);
			// The font is shared, so its scale and colour are set on every draw.
			AssetsHelper.font.setScale(1);
			AssetsHelper.font.setColor(0.0f, 0.0f, 0.0f, 1.0f);
			AssetsHelper.font.drawWrapped(batch, levelnum, getX(), getY() + posY[4], blockWidth,
					BitmapFont.HAlignment.CENTER);
		} else {
			batch.draw(block, getX() + deltaX, getY() + deltaY, blockWidth * LARGERATIO, blockHeight * LARGERATIO);
			batch.draw(star1, getX() + posX[3], getY() + posY[1], starWidth * LARGERATIO, starHeight * LARGERATIO);
			batch.draw(star2, getX() + posX[4], getY() + posY[1], starWidth * LARGERATIO, starHeight * LARGERATIO);
			batch.draw(star3, getX() + posX[5], getY() + posY[1], starWidth * LARGERATIO, starHeight * LARGERATIO);
			if (isLocked)
				batch.draw(lock, getX() + posX[7], getY() + posY[3], lockWidth * LARGERATIO, lockHeight * LARGERATIO);
			AssetsHelper.font.setScale(1.5f);
			AssetsHelper.font.setColor(0.0f, 0.0f, 0.0f, 1.0f);
			AssetsHelper.font.drawWrapped(batch, levelnum, getX() + deltaX, getY() + posY[5], blockWidth * LARGERATIO,
					BitmapFont.HAlignment.CENTER);
		}
	}

	/**
	 * Only flips touched; draw enlarges the tile from the offset tables instead of scaling the
	 * sprite.
	 */
	@Override
	public void switchTexture() {
		touched = !touched;
	}

}
