package com.game;

/**
 * One hit found by SceneNode.moveAndSlide: the hit node, the vertex indices of the hit triangle
 * in that node's mesh (the 8 corners of the node's box when it is tested by its box) and the
 * contact normal (from the hit surface towards the moving node).
 */
public class CollisionEvent {
	private final SceneNode[] nodes;
	private final int[] hitIndices;
	private final Vector3 normal;

	public CollisionEvent(SceneNode node, int[] hitIndices, Vector3 normal) {
		this.nodes = new SceneNode[] { node };
		this.hitIndices = hitIndices;
		this.normal = normal;
	}

	public SceneNode[] getNodes() {
		return nodes;
	}

	public SceneNode getNode() {
		return nodes[0];
	}

	public int[] getHitIndices() {
		return hitIndices;
	}

	public Vector3 getNormal() {
		return normal;
	}
}
