package com.game;

/**
 * A texture handle (a named entry: nothing is uploaded) and the static GL state switches. It
 * draws nothing; the switches are only kept.
 */
public class GLState {
	public static boolean cullFace;
	public static boolean depthTest = true;
	private final String name;
	private boolean mipmap, repeat, clamp, alpha;

	public GLState(String name, boolean alpha) {
		this.name = name;
		this.alpha = alpha;
	}

	public static void setCullFace(boolean b) {
		cullFace = b;
	}

	public static void setDepthTest(boolean b) {
		depthTest = b;
	}

	public String getName() {
		return name;
	}

	public void setMipmap(boolean b) {
		mipmap = b;
	}

	public void setRepeat(boolean b) {
		repeat = b;
	}

	public void setClamp(boolean b) {
		clamp = b;
	}

	/** Nothing was uploaded, so nothing is freed. */
	public void release() {
	}
}
