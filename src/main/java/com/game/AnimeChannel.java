/*
 * Drives one animation timeline independently of the others: update() advances an elapsed time in
 * milliseconds from the wall clock, scaled by speedScale, and turns it into a progress over
 * duration seconds. It pushes that progress to the target object, then checks whether the end time
 * (forward) or start time (reverse) was reached. Forward playback counts up from startTime and
 * reverse counts down from endTime. The firstRun and paused flags make the next update re-anchor
 * lastTimeMillis instead of adding the gap, so time spent stopped or paused is not counted. At a
 * cycle end, looping and repeatCount choose between restarting and stopping, and the finish
 * listener is told.
 */
package com.game;

import android.util.Log;

import junit.framework.Assert;

/**
 * 表示动画的一条动画通道，每一条动画通道有自己的状态。两条动画通道之间相互独立互不影响。
 * 
 */
public final class AnimeChannel {
	/**
	 * Wall-clock time of the previous update, the base for the next elapsed-time delta.
	 */
	private long lastTimeMillis;

	private AnimeEndListener finishListener;
	private AnimeProgressListener progressListener;
	private AnimeEndListener pauseListener;
	private ItemInfo currentItem;

	AnimeChannel(int index) {
		this.channelIndex = index;
	}

	/**
	 * 应用某个时刻的动画进度。
	 * 
	 * @param progress
	 */
	private void applyProgress(float progress) {
		// animType 1 applies forward, 2 applies reverse, and 3 applies reverse then forward with
		// the same progress; any other value, including the -1 left by reset(), throws.
		switch (animType) {
		case 1:// 正向动画
			// The target may be either of two interface types; an object of neither kind gets no
			// apply call and no commit.
			if (target instanceof AnimTarget) {
				((AnimTarget) target).applyForward(progress, targetId);
			} else if (target instanceof AnimTargetSimple) {
				((AnimTargetSimple) target).applyForward(progress, targetId);
			}
			break;
		case 2:// 反向动画
			if (target instanceof AnimTarget) {
				((AnimTarget) target).applyReverse(progress, targetId);
			} else if (target instanceof AnimTargetSimple) {
				((AnimTargetSimple) target).applyReverse(progress, targetId);
			}
			break;
		case 3:// 双向动画
			if (target instanceof AnimTarget) {
				((AnimTarget) target).applyReverse(progress, targetId);
				((AnimTarget) target).applyForward(progress, targetId);
			} else if (target instanceof AnimTargetSimple) {
				((AnimTargetSimple) target).applyReverse(progress, targetId);
				((AnimTargetSimple) target).applyForward(progress, targetId);
			}
			break;
		default:
			throw new RuntimeException("Unsupport animation type: " + animType);
		}
		// commit runs once per frame, after all apply calls.
		if (target instanceof AnimTarget) {
			((AnimTarget) target).commit();
		} else if (target instanceof AnimTargetSimple) {
			((AnimTargetSimple) target).commit();
		}
	}

	private float computeForwardProgress() {
		// Precondition: a non-positive speed would stall or reverse the count, so it fails fast
		// instead.
		Assert.assertTrue(this.speedScale > 0);

		// First update after start or stop seeds elapsed time from startTime seconds (startTime
		// 0.5 gives 500 ms) and adds no delta this frame.
		if (firstRun) {
			elapsedMs = (startTime * 1000);
			lastTimeMillis = System.currentTimeMillis();
			firstRun = false;
		} else if (paused) {
			Log.d("ani3", "channel: " + channelIndex
					+ " animation start form pause");

			Log.d("ani3", "channel: " + channelIndex
					+ " resumed animated time: " + elapsedMs);
			lastTimeMillis = System.currentTimeMillis();
			paused = false;
		} else {
			final long currTime = System.currentTimeMillis();
			// Example: 40 ms of wall time at speedScale 0.5 adds 20 ms.
			elapsedMs += (currTime - lastTimeMillis) * speedScale;
			lastTimeMillis = currTime;
		}

		Assert.assertTrue(elapsedMs >= 0);
		Assert.assertTrue(duration > 0);
		// duration is in seconds and elapsedMs in ms: 1500 ms over 3 s gives 0.5; anything past
		// the end clamps to 1.
		float progress = (float) elapsedMs / (duration * 1000);
		if (progress > 1)
			progress = 1;
		Assert.assertTrue(progress >= 0);
		return progress;
	}

	private float computeReverseProgress() {
		Assert.assertTrue(this.speedScale > 0);
		if (firstRun) {
			// Reverse playback seeds from endTime, e.g. 2 s gives 2000 ms, and counts down from
			// there.
			elapsedMs = (endTime * 1000);
			lastTimeMillis = System.currentTimeMillis();
			firstRun = false;
		} else if (paused) {
			lastTimeMillis = System.currentTimeMillis();
			paused = false;
		} else {
			final long currTime = System.currentTimeMillis();
			// Same delta as forward but subtracted; the result below is clamped at 0 rather than
			// 1.
			elapsedMs -= (currTime - lastTimeMillis) * speedScale;
			lastTimeMillis = currTime;
		}

		Assert.assertTrue(duration > 0);
		float progress = (float) elapsedMs / (duration * 1000);
		if (progress < 0)
			progress = 0;
		Assert.assertTrue(progress <= 1);
		return progress;
	}

	private void onCycleEnd() {
		// Non-looping channels spend one repeat per finished cycle; at zero or below the channel
		// stops, otherwise it restarts from the first-run state.
		if (!looping) {
			--repeatCount;
			if (repeatCount <= 0) {
				running = false;
			} else {
				restart();
			}
		} else {
			restart();
		}
		
		// Called on every cycle end, whether looping, restarting or stopping.
		if (finishListener != null) {
			finishListener.onAnimeEnd(currentItem);
		}
	}

	private void resetTiming() {
		// firstRun makes the next compute call re-seed elapsedMs from startTime or endTime.
		firstRun = true;
		paused = false;
		elapsedMs = 0;
	}

	/**
	 * Returns the channel to an unconfigured state with no target or listeners; animType becomes
	 * -1, so applyProgress would throw until a type is set again.
	 */
	public void reset() {
		resetTiming();
		targetId = -1;
		speedScale = 1;
		startTime = 0;
		endTime = 0;
		duration = 0;
		animType = -1;
		target = null;
		looping = false;
		elapsedMs = 0;
		lastTimeMillis = 0;
		running = false;
		repeatCount = 1;
		reverse = false;
		repeatCount = 0;
		pauseListener = null;
		progressListener = null;
		finishListener = null;
	}

	public ItemInfo getCurrentItem() {
		return currentItem;
	}

	public float getScaledProgress() {
		// Requires currentItem to be set. Result is elapsed ms over duration ms times the item's
		// rate, e.g. 1000 ms of 2 s at rate 3 gives 1.5; unlike the applied progress it is not
		// clamped.
		final float rate = getCurrentItem().getRate();
		Assert.assertTrue(duration > 0);
		Assert.assertTrue(rate > 0);

		return elapsedMs / (duration * 1000) * rate;
	}

	public int getChannelIndex() {
		return channelIndex;
	}

	public boolean isPaused() {
		return paused;
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Clearing running makes update() do nothing; paused lets the next compute call resume without
	 * counting the gap once start() is called.
	 */
	public void pause() {
		running = false;
		paused = true;

		Log.d("ani3",
				"channel " + getChannelIndex() + " pause: animated time is "
						+ elapsedMs);
	}

	public void restart() {
		// stop resets timing, so the next update begins again from startTime or endTime.
		stop();
		start();
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
		resetTiming();
	}

	/**
	 * 更新动画状态
	 */
	void update() {
		if (running) {

			float progress;
			// Direction is fixed by the reverse flag; there is no automatic ping-pong between
			// directions.
			if (!reverse) {
				progress = computeForwardProgress();
			} else {
				progress = computeReverseProgress();
			}

			applyProgress(progress);

			if (progressListener != null) {
				progressListener.onProgress(getCurrentItem(),
						getScaledProgress());
			}

			// 播放至正方向的结束
			if (!reverse && ((progress * duration) >= endTime)) {
				elapsedMs = (endTime * 1000);

				onCycleEnd();
			}
			// 播放至逆方向的结束
			else if (reverse && ((progress * duration) <= startTime)) {
				elapsedMs = (startTime * 1000);
				onCycleEnd();
			}
		}
	}

	private int targetId = -1;

	/**
	 * Must stay above zero whenever the channel runs, as both compute methods assert.
	 */
	private float speedScale = 1.0f;
	/**
	 * startTime, endTime and duration are in seconds; elapsedMs is kept in ms.
	 */
	private float startTime = 0;
	private float endTime = 0;
	private float duration = 0;
	private int animType = -1;
	private Object target = null;
	private boolean firstRun = true;
	private boolean looping = false;

	private float elapsedMs = 0; // 单位为ms
	private boolean running = false;

	private int channelIndex = 0;
	private boolean paused = false;

	/**
	 * False plays with computeForwardProgress, true with computeReverseProgress.
	 */
	private boolean reverse;

	private int repeatCount = 1;
}
