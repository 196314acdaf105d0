/*
 * Timed effect on an Entity: create maps a BufferType to a concrete subclass, attach starts it
 * with a full getDuration, each update while active subtracts the elapsed time and detaches once
 * remaining reaches zero, and refresh adds another getDuration to the current run. Subclasses
 * apply and undo their effect in onAttach and onDetach.
 */
package com.game;

public abstract class Buffer {

	private BufferType type;
	private long remaining;
	private boolean active;

	public static Buffer create(BufferType buffType) {
		switch (buffType) {
		case SPEED:
			return new SpeedBuff(buffType);
		default:
			throw new RuntimeException("不支持的Buffer类型：" + buffType);
		}
	}

	Buffer(BufferType type) {
		this.type = type;
	}

	public final BufferType getType() {
		return type;
	}

	public final void setDuration(long duration) {
		this.remaining = duration;
	}

	public final void attach(Entity entity) {
		active = true;
		remaining = getDuration();
		onAttach(entity);
	}

	public void update(Entity entity, long deltaTime) {
		if (active) {
			remaining -= deltaTime;
			// Clamped so getRemaining never reports a negative value; for example 100 left and a
			// 150 delta gives 0 and detaches.
			if (remaining < 0) {
				remaining = 0;
			}
			if (remaining <= 0) {
				detach(entity);
			}
		}
	}

	public abstract long getDuration();

	public final void detach(Entity entity) {
		active = false;
		remaining = 0;
		onDetach(entity);
	}

	public final long getRemaining() {
		return remaining;
	}

	protected void onAttach(Entity entity) {

	}

	protected void onDetach(Entity entity) {

	}

	public final boolean isActive() {
		return active;
	}

	public void refresh() {
		GameLog.info("buffer " + getType() + " reAdded!");
		remaining += getDuration();
	}
}
