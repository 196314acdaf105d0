package com.game;

import android.view.MotionEvent;

/**
 * Game layer touch listener.
 */
public interface TouchListener extends GameContextAware {
	/**
	 * BaseGame attaches the context to this listener first, before the renderer and managers.
	 */
	boolean dispatchTouch(MotionEvent event);
}
