/*
 * Lets the tween engine move a Sprite: the engine reads the start values through getValues for a
 * tween type, then calls setValues each step with interpolated ones, one float per axis.
 */
package com.cydavio.data;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {
	/**
	 * Tween types; POSITION_XY works on both axes, so the value arrays must hold at least two
	 * floats for it.
	 */
	public static final int POSITION_X = 1, POSITION_Y = 2, POSITION_XY = 3;

	/**
	 * Returns how many values were written: 1 for a single axis, 2 for POSITION_XY.
	 */
	@Override
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.getX();
			return 1;
		case POSITION_Y:
			returnValues[0] = target.getY();
			return 1;
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			return 2;
		// An unknown type trips the assertion when assertions are enabled, and otherwise returns
		// -1.
		default:
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			target.setX(newValues[0]);
			break;
		case POSITION_Y:
			target.setY(newValues[0]);
			break;
		case POSITION_XY:
			target.setPosition(newValues[0], newValues[1]);
			break;
		default:
			assert false;
			break;
		}
	}
}
