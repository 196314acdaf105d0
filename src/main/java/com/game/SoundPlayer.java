/*
 * Plays short sounds through one SoundPool that mixes at most 3 streams on the music channel,
 * keyed by Android resource id. Each resource must be loaded once through load, which stores the
 * pool's sound id; playSound looks that id up, sets the gain from the current music volume and
 * records the stream it started. createSingleton must run before getInstance, which throws
 * otherwise, and disable only stops new plays.
 */
package com.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

/**
 * 能发出声音的文件都应该由该对象来载入，否则就不能使用disable/enable来管理。
 * SoundPool的机制是添加一个音效，然后返回一个id，播放音效的时候要用这个id来代表音效。
 * 所以这里自己维护一个表格，记录资源id与soundPool里面已加载的音效id的对应关系。
 */
public class SoundPlayer {
	private static SoundPlayer instance;

	private boolean soundEnabled = true;

	private SoundPool soundPool;
	private HashMap soundIds;
	private HashMap streamIds;
	private Context context;

	@SuppressLint("UseSparseArrays")
	public SoundPlayer(Context context) {
		this.context = context;
		soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap(10); // 顺便提一下，默认的初始size是16
		streamIds = new HashMap(10);
	}

	public static SoundPlayer getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"should call SoundPlayer.createSingleton(Context) first!");
		}

		return instance;
	}

	public static void createSingleton(Context context) {
		// A second call is ignored, so the first context passed in is kept.
		if (instance == null) {
			instance = new SoundPlayer(context);
		}
	}

	/**
	 * 获得资源id对应的soundpool的id.
	 * */
	private int getSoundId(int resId) {
		// An id that was never loaded throws here instead of returning null, so playSound fails
		// for it even while sound is enabled.
		if (!soundIds.containsKey(resId))
			throw new RuntimeException("未找到resId " + resId + "所对应的sound id");

		return (Integer) soundIds.get(resId);
	}

	/**
	 * 播放音效
	 * 
	 * @param resId
	 * @param flag
	 *            false, 播放一次；true,无限次播放
	 */
	public void playSound(int resId, boolean flag) {
		if (!soundEnabled) {
			Log.d("audio", "try to play sound but sound is disable");
			return;
		}

		Log.d("audio", "play sound, resId: " + Integer.toHexString(resId));

		Integer soundId = getSoundId(resId);

		if (soundId != null) {
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// SoundPool takes a gain of 0 to 1: the volume step over the stream's top step.
			float volume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// -1 repeats until the stream is stopped; 0 plays the sound once.
			int loop = flag ? -1 : 0;
			int streamId = soundPool.play(soundId, volume, volume, 1, loop,
					1.0f);
			// Only the latest stream per resource is kept; a second play of the same resource
			// replaces the earlier entry.
			streamIds.put(resId, streamId);
		}
	}

	public void playSound(int resId) {
		playSound(resId, false);
	}

	public boolean hasSound(int id) {
		return soundIds.containsKey(id);
	}

	public void disable() {
		soundEnabled = false;
	}

	public void load(int resId) {
		// Loading the same resource twice throws rather than replacing the first sound id.
		if (soundIds.containsKey(resId)) {
			throw new RuntimeException("该音频已经添加，resId: " + resId);
		}

		int localId = soundPool.load(context, resId, 1);

		// SoundPool.load returns 0 when loading fails.
		if (localId == 0) {
			throw new RuntimeException("load sound res error, resId: " + resId);
		}

		soundIds.put(resId, localId);
	}

	public void enable() {
		soundEnabled = true;
	}
}
