package com.game;

/** Something an AnimeChannel animates by id, forward or in reverse, then commits. */
public interface AnimTarget {
	void applyForward(float progress, int id);

	void applyReverse(float progress, int id);

	void commit();
}
