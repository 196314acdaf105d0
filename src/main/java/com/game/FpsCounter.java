package com.game;

/**
 * Frame counter of the renderer: getFrameCount() is the number of frames drawn in the last whole
 * second. With debug on, drawFps writes it on the screen.
 */
public class FpsCounter {
	private int frames;
	private long elapsed;
	private int frameCount;

	public void update(long deltaMs) {
		frames++;
		elapsed += deltaMs;
		if (elapsed >= 1000) {
			frameCount = frames;
			frames = 0;
			elapsed -= 1000;
		}
	}

	public void drawFps(FrameBuffer frameBuffer) {
		TextDrawer.getInstance().drawText("fps: " + frameCount, 10, 10, 0, LineColor.DEFAULT);
	}

	public int getFrameCount() {
		return frameCount;
	}
}
