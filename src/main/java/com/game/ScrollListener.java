package com.game;

/**
 * Scroll start and end of a WheelView. Finished comes once the wheel has settled on an item.
 */
public interface ScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
