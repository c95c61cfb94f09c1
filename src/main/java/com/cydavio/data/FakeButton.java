/*
 * Draws a sprite as a two-state button with a normal and an over image. touched decides which
 * texture draw uses and is flipped by switchTexture together with the region. normalApplied
 * records which region switchTextureOnly and reset last set.
 */
package com.cydavio.data;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class FakeButton extends Sprite {
	protected TextureRegion normalTextureRegion;
	protected TextureRegion overTextureRegion;

	protected Texture normalTexture;
	protected Texture overTexture;

	protected Rectangle bounds;

	public boolean touched = false;
	public boolean normalApplied;

	public FakeButton(TextureRegion nregion, TextureRegion oregion) {
		super(nregion);

		normalTextureRegion = nregion;
		overTextureRegion = oregion;

		normalTexture = nregion.getTexture();
		overTexture = oregion.getTexture();

		normalApplied = true;
	}

	public FakeButton(TextureRegion nregion) {
		this(nregion, nregion);
	}

	/**
	 * Regions and textures stay null with this constructor.
	 */
	public FakeButton() {
		normalApplied = true;
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {
		// The 20 floats are the sprite's four vertices of five values each; the texture follows
		// touched, not normalApplied.
		if (!touched)
			spriteBatch.draw(normalTexture, getVertices(), 0, 20);
		else
			spriteBatch.draw(overTexture, getVertices(), 0, 20);
	}

	public void switchTexture() {
		if (touched) {
			setRegion(normalTextureRegion);
			touched = false;
		} else {
			setRegion(overTextureRegion);
			touched = true;
		}
	}

	public void reset() {
		normalApplied = true;
		setRegion(normalTextureRegion);
	}

	public void switchTextureOnly() {
		if (!normalApplied)
			setRegion(normalTextureRegion);
		else
			setRegion(overTextureRegion);
		normalApplied = !normalApplied;
		// touched is cleared so draw uses the normal texture after this toggle.
		touched = false;
	}

	public Rectangle getBounds() {

		// Built once from the position and size at the first call; later moves or resizes do not
		// change the cached rectangle.
		if (bounds == null) {
			bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
		}

		return bounds;
	}

	public void dispose() {
		normalTexture.dispose();
		overTexture.dispose();
	}
}
