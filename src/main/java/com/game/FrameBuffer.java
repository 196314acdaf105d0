package com.game;

import javax.microedition.khronos.opengles.GL10;

/**
 * The frame buffer / 2D batch the renderer draws into. It draws nothing (the renderer is not
 * rebuilt): it keeps its size; bind, flush, drawImage and dispose do nothing.
 */
public class FrameBuffer {
	public int width;
	public int height;
	public int middleX;
	public int middleY;

	public FrameBuffer(int width, int height) {
		resize(width, height);
	}

	public FrameBuffer(GL10 gl, int width, int height) {
		this(width, height);
	}

	public void resize(int w, int h) {
		width = w;
		height = h;
		middleX = w / 2;
		middleY = h / 2;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void bindFullscreen() {
	}

	public void bindWindowed() {
	}

	public void flush() {
	}

	/** Draws nothing. */
	public void drawImage(GLState texture, int srcX, int srcY, int x, int y, int srcW, int srcH, int dstW, int dstH,
			int alpha, boolean flip) {
	}

	public void dispose() {
	}
}
