/*
 * Hosts the game's OpenGL ES 2.0 surface and forwards the GL thread's size changes, frames and
 * text input to GAMELib. The static ENABLEPAUSE flag lets onPause and onResume skip
 * GLSurfaceView's own pausing, so the GL thread keeps running. The first onSurfaceCreated calls
 * GAMEActivity.OnInitialize unless m_bInitialize is already set.
 */
package com.xl.mobileClient;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GAMEView extends GLSurfaceView {
	public static int WIDTH;
	public static int HEIGHT;
	public static int FIXEDWIDTH;
	public static int FIXEDHEIGHT;
	// GAMEActivity.SetPauseEGL: false keeps the GL thread running while the activity is paused
	public static boolean ENABLEPAUSE = true;

	public Renderer RENDERER;

	public GAMEView(Context context) {
		super(context);
		// Must come before setRenderer, which starts the GL thread with a context of this version.
		setEGLContextClientVersion(2);
		RENDERER = new Renderer();
		setRenderer(RENDERER);
	}

	@Override
	public void onPause() {
		if (ENABLEPAUSE)
			super.onPause();
	}

	@Override
	public void onResume() {
		if (ENABLEPAUSE)
			super.onResume();
	}

	public class Renderer implements GLSurfaceView.Renderer {
		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			// the first surface starts the engine; the activity's onPause/onResume wait for it
			if (!GAMEActivity.m_bInitialize)
				GAMEActivity.thisActivity.OnInitialize();
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int nWidth, int nHeight) {
			GAMELib.OnSurfaceChanged(nWidth, nHeight);
		}

		@Override
		public void onDrawFrame(GL10 gl) {
			GAMELib.OnDrawFrame();
		}

		public void OnTextInput(int nId, int nStatus, byte[] kText) {
			GAMELib.OnTextInput(nId, nStatus, kText);
		}
	}
}
