/*
 * Plays background music for the whole process through one shared instance. createSingleton must
 * run once with a Context before getInstance, which throws otherwise. At most one MediaPlayer is
 * held; playMusic releases the old one before creating the next. musicEnabled gates both starting
 * new tracks and resuming.
 */
package com.game;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioPlayer {
	/**
	 * Stops if playing, releases, then nulls the field so later calls see no player.
	 */
	public void releasePlayer() {
		if (player != null) {
			GameLog.info("switch music");
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}

	private MediaPlayer player;
	private Context context;
	private boolean musicEnabled = true;

	private AudioPlayer(Context context) {
		this.context = context;
	}

	private static AudioPlayer instance;

	public static void createSingleton(Context context) {
		if (instance == null) {
			instance = new AudioPlayer(context);
		}
	}

	public static AudioPlayer getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"Should call AudioPlayer.createSingleton first!");
		}

		return instance;
	}

	public void playMusic(int resid, boolean looping) {
		if (musicEnabled) {
			releasePlayer();

			// MediaPlayer.create returns null if the resource can't be prepared; then nothing
			// plays and player stays null.
			player = MediaPlayer.create(context, resid);
			if (player != null) {
				player.setLooping(looping);
				resumeMusic();
			}
		}
	}

	/**
	 * Leaves a track that is already playing untouched; it only blocks later playMusic and
	 * resumeMusic calls.
	 */
	public void disableMusic() {
		musicEnabled = false;
	}

	public void enableMusic() {
		musicEnabled = true;
	}

	public void pauseMusic() {
		if (isPlaying()) {
			player.pause();
		}
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public void resumeMusic() {
		if (player != null && musicEnabled) {
			if (!player.isPlaying())
				player.start();
		}
	}

	public void stopPlayback() {
		if (isPlaying()) {
			player.stop();
		}
	}

}
