package com.game;

/**
 * The octree built over a node's triangles for drawing and collision culling. Nothing is drawn
 * and moveAndSlide tests the mesh itself, so it only keeps its settings.
 */
public class ProgressBar2 {
	private final SceneNode node;
	private final int maxTriangles;
	private final int depth;
	private final int minSize;
	private boolean collisionUse = true;
	private boolean renderingUse = true;

	public ProgressBar2(SceneNode node, int maxTriangles, int depth, int minSize) {
		this.node = node;
		this.maxTriangles = maxTriangles;
		this.depth = depth;
		this.minSize = minSize;
	}

	public void setCollisionUse(boolean b) {
		collisionUse = b;
	}

	public void setRenderingUse(boolean b) {
		renderingUse = b;
	}

	public SceneNode getNode() {
		return node;
	}
}
