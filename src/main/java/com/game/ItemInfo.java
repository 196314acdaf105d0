/*
 * Holds a label and a rate; AnimeChannel multiplies progress by the rate, and toString returns the
 * label.
 */
package com.game;

public final class ItemInfo implements Cloneable {
	private String label;
	private float rate;
	
	float getRate() {
		return this.rate;
	}
	
	@Override
	public String toString() {
		return this.label;
	}
}
