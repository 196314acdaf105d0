/*
 * Owns a fixed set of eight channels, numbered 0 to 7 at construction, and applies tick, reset,
 * pause and resume to all of them. tickAll is the per-frame entry point that calls each channel's
 * update().
 */
package com.game;

import android.util.Log;

public final class AnimeChannelGroup {

	public AnimeChannelGroup() {
		Log.d("ani", "AnimeChannel init");
		for (int i = 0; i < channels.length; ++i) {
			channels[i] = new AnimeChannel(i);
		}
	}

	public void tickAll() {
		for (AnimeChannel channel : channels) {
			if (channel != null) {
				channel.update();
			}
		}
	}

	public void resetAll() {
		for (AnimeChannel channel : channels) {
			if (channel != null) {
				channel.reset();
			}
		}
	}

	public void pauseAll() {
		for (AnimeChannel channel : channels) {
			if (channel.isRunning()) {
				channel.pause();
			}
		}
	}

	/**
	 * Only channels paused by pause() start again; their next update re-anchors time without
	 * counting the paused span.
	 */
	public void resumeAll() {
		for (AnimeChannel channel : channels) {
			if (channel.isPaused()) {
				channel.start();
			}
		}
	}

	private AnimeChannel channels[] = new AnimeChannel[8];
}
