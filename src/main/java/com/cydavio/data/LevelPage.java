/*
 * Lays out one page of the level-select grid, up to six tiles in three columns and two rows, over
 * a slice of the shared box array. Page p covers indices from (p - 1) * 6 up to p * 6, cut at
 * totalLevels, and is placed (p - 1) screen widths to the right. Tweening a page's x therefore
 * scrolls all of its boxes, and the box array must exist before any page is built.
 */
package com.cydavio.data;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class LevelPage extends GlobalData {
	private static final int numberOfBoxes = 6;
	private int i, j;
	private float x, y;
	public Vector2 point[];

	private int RANGE1, RANGE2;

	public LevelPage(int pagenum) {
		RANGE1 = (pagenum - 1) * numberOfBoxes;
		RANGE2 = pagenum * numberOfBoxes;
		if (RANGE2 > totalLevels)
			RANGE2 = totalLevels;

		float BWidth = box[0].getWidth(), BHeight = box[0].getHeight();
		float dH = (LevelSettings.bounds.height - 2 * BHeight) / 3;
		float dW = (LevelSettings.bounds.width - 3 * BWidth) / 4, k;
		int l = 0;
		point = new Vector2[numberOfBoxes];
		for (int i = 0; i < numberOfBoxes; i++)
			point[i] = new Vector2();
		for (int i = 0; i < LevelSettings.ROWS; i++) {
			// k is a row's bottom y, top row first: bounds 320 high and 100 px tiles give gaps of
			// 40 and rows at 180 and 40.
			k = (LevelSettings.ROWS - 1 - i) * BHeight + (LevelSettings.ROWS - i) * dH;
			for (int j = 0; j < LevelSettings.COLUMNS; j++) {
				// A width of 480 and 100 px tiles give gaps of 45 and columns at x 45, 190 and
				// 335.
				point[l++].set((j + 1) * dW + j * BWidth + LevelSettings.bounds.x, LevelSettings.bounds.y + k);
			}
		}
		setPosition((pagenum - 1) * GlobalData.Width, 0);
	}

	public void setPosition(float _X, float _Y) {
		x = _X;
		y = _Y;
		for (i = RANGE1; i < RANGE2; i++) {
			box[i].setPosition(point[i - RANGE1].x + x, point[i - RANGE1].y + y);
		}
	}

	public void increment(float incX) {
		setX(x + incX);
	}

	public void draw(SpriteBatch batch) {
		for (i = RANGE1; i < RANGE2; i++) {
			box[i].draw(batch);
		}
	}

	public void resetBoxesInPage() {
		for (i = RANGE1; i < RANGE2; i++) {
			box[i].touched = false;
		}

	}

	public void setX(float _x) {
		setPosition(_x, y);
	}

	public void setY(float _y) {
		setPosition(x, _y);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/**
	 * Marks the first box that contains the point as touched and returns its global index, or -1
	 * if no box on the page does.
	 */
	public int checkIfLevelBoxTouched(Vector3 touchpoint) {
		for (this.i = RANGE1; this.i < RANGE2; this.i++) {
			if (OverlapTester.pointInRectangle(box[this.i].getBounds(), touchpoint.x, touchpoint.y)) {
				if (box[this.i].touched == false)
					box[this.i].touched = true;
				return this.i;
			}
		}

		return -1;
	}

	/**
	 * Returns the index of the first touched box and clears its flag, or -1 if no box is touched.
	 */
	public int checkIfSomeoneIsTouchedInCurrentPage() {
		for (this.i = RANGE1; this.i < RANGE2; this.i++) {
			if (box[this.i].touched) {
				box[this.i].touched = false;
				return this.i;
			}
		}
		return -1;
	}

	public void clearThisPage() {
		for (i = RANGE1; i < RANGE2; i++)
			if (box[i].touched)
				box[i].touched = false;

	}

}
