package com.cydavio.data;

import com.badlogic.gdx.math.Rectangle;

/** Hit tests for touches, in the camera's coordinates. */
public class OverlapTester {

	/** True when the point lies inside the rectangle or on its edge. */
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
}
