package com.game;

/**
 * Triangle geometry of a SceneNode in the node's own space (vertices x,y,z; three indices per
 * triangle). The geometry arrays are shared between copies; each node has its own Mesh view, so
 * getVertex and the controller see the vertices in world space through that node.
 */
public class Mesh {
	final float[] vertices;
	final int[] indices;
	SceneNode owner;
	private PointCollector controller;

	public Mesh(float[] vertices, int[] indices) {
		this.vertices = vertices;
		this.indices = indices;
	}

	/** A solid box of the given size centred on the origin: 8 vertices, 12 triangles. */
	public static Mesh box(float sx, float sy, float sz) {
		float x = sx / 2, y = sy / 2, z = sz / 2;
		float[] v = { -x, -y, -z, x, -y, -z, x, y, -z, -x, y, -z, -x, -y, z, x, -y, z, x, y, z, -x, y, z };
		int[] i = { 0, 2, 1, 0, 3, 2, 4, 5, 6, 4, 6, 7, 0, 1, 5, 0, 5, 4, 3, 7, 6, 3, 6, 2, 0, 4, 7, 0, 7, 3, 1, 2,
				6, 1, 6, 5 };
		return new Mesh(v, i);
	}

	Mesh viewFor(SceneNode node) {
		Mesh m = new Mesh(vertices, indices);
		m.owner = node;
		return m;
	}

	public int getVertexCount() {
		return vertices.length / 3;
	}

	public int getTriangleCount() {
		return indices.length / 3;
	}

	public Vector3 getLocalVertex(int i) {
		return new Vector3(vertices[i * 3], vertices[i * 3 + 1], vertices[i * 3 + 2]);
	}

	/** Vertex i in world space. */
	public Vector3 getVertex(int i) {
		Vector3 v = getLocalVertex(i);
		return owner == null ? v : owner.localToWorld(v);
	}

	public Vector3[] getWorldVertices() {
		Vector3[] out = new Vector3[getVertexCount()];
		for (int i = 0; i < out.length; i++) {
			out[i] = getVertex(i);
		}
		return out;
	}

	public void setController(PointCollector controller, boolean unused) {
		this.controller = controller;
	}

	/** Hands the world-space vertices to the controller and lets it compute. */
	public void applyController() {
		if (controller != null) {
			controller.setSourcePoints(getWorldVertices());
			controller.computeBounds();
		}
	}

	public void removeController() {
		controller = null;
	}
}
