/*
 * A FakeButton that plays AssetsHelper.button when switchTexture goes from touched back to normal,
 * so AssetsHelper.loadSound must have run first.
 */
package com.cydavio.data;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class FakeButtonWithSound extends FakeButton {

	public FakeButtonWithSound(TextureRegion nregion, TextureRegion oregion) {
		super(nregion, oregion);
	}

	public FakeButtonWithSound(TextureRegion nregion) {
		this(nregion, nregion);
	}

	@Override
	public void switchTexture() {
		if (touched) {
			setRegion(normalTextureRegion);
			touched = false;
			AssetsHelper.button.play();
		} else {
			setRegion(overTextureRegion);
			touched = true;
		}
	}
}
