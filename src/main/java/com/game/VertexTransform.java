package com.game;

interface VertexTransform {
	/**
	 * Single-method interface, so callers may pass lambdas or anonymous classes.
	 */
	public void apply(float[] buffer, VertexBuffer vertexBuffer);
}
