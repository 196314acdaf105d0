package com.game;

/**
 * A texture handle (a named entry: nothing is uploaded) and the static GL state switches. It
 * draws nothing; the switches keep nothing.
 */
public class GLState {
	public static void setCullFace(boolean b) {
	}

	public static void setDepthTest(boolean b) {
	}

	public void setMipmap(boolean b) {
	}

	public void setRepeat(boolean b) {
	}

	public void setClamp(boolean b) {
	}
}
