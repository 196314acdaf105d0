package com.game;

/** Simple shapes made in code (boxes standing in for the marker and the ball); they do not collide. */
public final class ObjectFactory {
	private ObjectFactory() {
	}

	/** A cube marker of the given size. */
	public static SceneNode create(float size) {
		return new SceneNode(Mesh.box(size, size, size), "marker");
	}

	/** A ball of the given radius (as its bounding cube). */
	public static SceneNode createBall(float radius) {
		return new SceneNode(Mesh.box(radius * 2, radius * 2, radius * 2), "ball");
	}
}
