package com.game;

/**
 * The octree built over a node's triangles for drawing and collision culling. Nothing is drawn
 * and moveAndSlide tests the mesh itself, so it keeps nothing.
 */
public class Octree {
	public Octree(SceneNode node, int maxTriangles, int depth, int minSize) {
	}

	public void setCollisionUse(boolean b) {
	}

	public void setRenderingUse(boolean b) {
	}
}
