package com.game;

/** The single-value kind of animation target. */
public interface AnimTargetSimple {
	void applyForward(float progress, int id);

	void applyReverse(float progress, int id);

	void commit();
}
