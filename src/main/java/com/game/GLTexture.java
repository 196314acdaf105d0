package com.game;

/** A texture loaded from a file: a named GLState entry. Nothing is uploaded or drawn. */
public class GLTexture extends GLState {
	public GLTexture(String file, boolean alpha) {
	}
}
