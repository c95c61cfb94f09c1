/*
 * Lets the tween engine move a Vector2 in place: getValues gives the start coordinates for a tween
 * type, and setValues writes each interpolated step straight into x and y.
 */
package com.cydavio.data;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public class VectorAccessor implements TweenAccessor<Vector2> {
	/**
	 * Same type numbers as SpriteAccessor, so the same constants work for both.
	 */
	public static final int POSITION_X = 1, POSITION_Y = 2, POSITION_XY = 3;

	/**
	 * Returns how many values were written: 1 for a single axis, 2 for POSITION_XY.
	 */
	@Override
	public int getValues(Vector2 target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.x;
			return 1;
		case POSITION_Y:
			returnValues[0] = target.y;
			return 1;
		case POSITION_XY:
			returnValues[0] = target.x;
			returnValues[1] = target.y;
			return 2;
		default:
			assert false;
			return -1;
		}
	}

	@Override
	public void setValues(Vector2 target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X:
			target.x = newValues[0];
			break;
		case POSITION_Y:
			target.y = newValues[0];
			break;
		case POSITION_XY:
			// Both axes are set in one call, so the vector never holds a half-updated position.
			target.set(newValues[0], newValues[1]);
			break;
		default:
			assert false;
			break;
		}
	}
}
