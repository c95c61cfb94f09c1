// Stand-in for the device's GL thread: this shadow of GLSurfaceView only records the renderer, so
// no GL thread or EGL starts; Device drives the renderer itself on the main thread.
package com.cydavio.device;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowGdxGLSurfaceView extends ShadowGLSurfaceView {
	private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
	}

	@Implementation
	protected void setRenderMode(int mode) {
		renderMode = mode;
	}

	@Implementation
	protected int getRenderMode() {
		return renderMode;
	}

	@Implementation
	protected void requestRender() {
	}

	@Implementation
	protected void queueEvent(Runnable r) {
	}

	@Implementation
	protected void surfaceCreated(SurfaceHolder holder) {
	}

	@Implementation
	protected void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Implementation
	protected void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Implementation
	protected void surfaceRedrawNeeded(SurfaceHolder holder) {
	}
}
