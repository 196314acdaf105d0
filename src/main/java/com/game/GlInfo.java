package com.game;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLES20;

/**
 * The device's OpenGL ES version, and logs of the current GL context's strings and limits (empty
 * without a context).
 */
public final class GlInfo {

	/** 2 when the device supports ES 2 or later, else 1. */
	public static int getGlEsVersion(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int version = am.getDeviceConfigurationInfo().reqGlEsVersion;
		return version >= 0x20000 ? 2 : 1;
	}

	public static void logGlStrings(Context context) {
		GameLog.info("GL vendor: " + GLES20.glGetString(GLES20.GL_VENDOR));
		GameLog.info("GL renderer: " + GLES20.glGetString(GLES20.GL_RENDERER));
		GameLog.info("GL version: " + GLES20.glGetString(GLES20.GL_VERSION));
	}

	public static void logGlStates(Context context) {
		int[] v = new int[1];
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, v, 0);
		GameLog.info("GL max texture size: " + v[0]);
		GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, v, 0);
		GameLog.info("GL max texture units: " + v[0]);
	}
}
