/*
 * Called on the main looper once a posted window layout has been applied.
 */
package com.game;

public interface LayoutListener {

	public void onLayoutApplied();
	
}
