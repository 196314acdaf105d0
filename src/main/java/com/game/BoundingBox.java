package com.game;

/** An axis-aligned box as {minX, maxX, minY, maxY, minZ, maxZ}. */
public class BoundingBox {
	private final float[] bounds;

	public BoundingBox(float[] bounds) {
		this.bounds = bounds;
	}

	public float[] getBounds() {
		return bounds;
	}

	public float[] toArray() {
		return bounds;
	}
}
