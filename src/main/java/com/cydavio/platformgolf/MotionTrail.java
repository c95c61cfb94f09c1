package com.cydavio.platformgolf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.cydavio.data.GlobalSettings;

import java.util.LinkedList;

/**
 * The ball's trail: the last size points it passed, in screen coordinates, drawn as dots. draw()
 * runs outside the sprite batch.
 */
public class MotionTrail {
	private final int size;
	private final float radius;
	private final LinkedList<float[]> points = new LinkedList<float[]>();
	private final Color color = new Color(1, 1, 1, 1);
	private ShapeRenderer renderer;

	public MotionTrail(int size, float radius) {
		this.size = size;
		this.radius = radius;
	}

	public void setColor(float r, float g, float b, float a) {
		color.set(r, g, b, a);
	}

	public void add(float x, float y) {
		points.add(new float[] { x, y });
		if (points.size() > size)
			points.removeFirst();
	}

	public void clear() {
		points.clear();
	}

	/** After a bounce the trail starts again from the latest point. */
	public void retrace() {
		while (points.size() > 1)
			points.removeFirst();
	}

	public void draw() {
		if (renderer == null)
			renderer = new ShapeRenderer();
		Gdx.gl.glEnable(GL10.GL_BLEND);
		Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		renderer.setProjectionMatrix(GlobalSettings.guiCam.combined);
		renderer.begin(ShapeRenderer.ShapeType.Filled);
		renderer.setColor(color);
		for (float[] point : points)
			renderer.circle(point[0], point[1], radius / 2);
		renderer.end();
		Gdx.gl.glDisable(GL10.GL_BLEND);
	}
}
