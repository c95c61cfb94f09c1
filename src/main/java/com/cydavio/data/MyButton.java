/*
 * A sprite button with a touched flag; switchTexture flips the flag, enlarging the sprite by
 * BUTTONSCALERATIO while touched and restoring the base scale afterwards.
 */
package com.cydavio.data;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class MyButton extends Sprite {
	public boolean touched = false;
	protected static final float BUTTONSCALERATIO = 1.2f;
	protected float scaleX, scaleY;
	protected Rectangle bounds;

	public MyButton(TextureRegion reg) {
		super(reg);
		this.setScaleFactor(1, 1);
	}

	public void setScaleFactor(int factorX, int factorY) {
		scaleX = factorX;
		scaleY = factorY;
		this.setScale(scaleX, scaleY);
	}

	public void switchTexture() {
		if (touched) {
			touched = false;
			this.setScale(scaleX, scaleY);
		} else {
			touched = true;
			this.setScale(scaleX * BUTTONSCALERATIO, scaleY * BUTTONSCALERATIO);
		}
	}

	public void switchTextureUnscaled() {
		if (touched) {
			touched = false;
		} else {
			touched = true;
		}
	}

	/**
	 * The rectangle is built from the position and unscaled size at the first call and reused
	 * after that, so later moves or scaling do not change it.
	 */
	public Rectangle getBounds() {
		if (bounds == null)
			bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
		return bounds;
	}

}
