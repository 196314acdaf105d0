package com.game;

/**
 * A node drawn on its own outside the world (the sky). It draws nothing: render only calls
 * nothing; it keeps the node (setOffset keeps nothing).
 */
public abstract class SceneBase {
	private SceneNode node;

	public void attach(SceneNode node) {
		this.node = node;
	}

	public SceneNode getNode() {
		return node;
	}

	public void setOffset(Vector3 offset) {
	}

	/** Draws nothing. */
	public void render(EffectContext context, FrameBuffer target) {
	}

	public abstract void draw(EffectContext context, FrameBuffer target);

	public void destroy() {
		if (node != null) {
			node.release();
		}
		node = null;
	}
}
