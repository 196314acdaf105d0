/*
 * Picks the EGL config of the GL surface: EngineConfig.frameSkip chooses RGB565 or RGBA8888
 * colour, and the constructor's flag chooses the ES 2 or ES 1 renderable bit.
 */
package com.game;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGB565 config with a 16-bit depth buffer (RGBA8888 when the surface is translucent,
 * EngineConfig.frameSkip 1 or 3), for ES 2 when supported, else ES 1.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
	/**
	 * EGL's renderable-type bit for ES 2; the ES 1 bit is 1.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private final boolean supportEs2;

	public EglConfigChooser(boolean supportEs2) {
		this.supportEs2 = supportEs2;
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// frameSkip 1 or 3 gives 8 bits per channel with alpha; 0 or 2 gives 5/6/5 with none.
		boolean translucent = EngineConfig.frameSkip == 1 || EngineConfig.frameSkip == 3;
		int[] attribs = {
				EGL10.EGL_RED_SIZE, translucent ? 8 : 5,
				EGL10.EGL_GREEN_SIZE, translucent ? 8 : 6,
				EGL10.EGL_BLUE_SIZE, translucent ? 8 : 5,
				EGL10.EGL_ALPHA_SIZE, translucent ? 8 : 0,
				EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_RENDERABLE_TYPE, supportEs2 ? EGL_OPENGL_ES2_BIT : 1,
				EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		// A zero count means nothing matched, so it throws rather than return a null config.
		if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
			throw new RuntimeException("no EGL config for " + (supportEs2 ? "ES 2" : "ES 1"));
		}
		return configs[0];
	}
}
