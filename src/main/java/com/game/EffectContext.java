package com.game;

import java.util.ArrayList;

/**
 * The 3D world: the nodes in it (what SceneNode.moveAndSlide can hit), the view camera and the
 * debug polylines. It draws nothing: bindCamera/unbindCamera only mark the frame. The add/remove
 * names the callers use are aliases.
 */
public class EffectContext {
	private final ArrayList<SceneNode> nodes = new ArrayList<SceneNode>();
	private final ArrayList<Polyline> polylines = new ArrayList<Polyline>();
	private final ArrayList<float[]> colors = new ArrayList<float[]>();
	private Camera2 camera;
	private Camera3 boundTarget;

	public void addNode(SceneNode node) {
		if (!nodes.contains(node)) {
			nodes.add(node);
			node.world = this;
			node.saveSpawn();
		}
	}

	public void add(SceneNode node) {
		addNode(node);
	}

	public void addModel(SceneNode node) {
		addNode(node);
	}

	public void removeNode(SceneNode node) {
		if (nodes.remove(node)) {
			node.world = null;
		}
	}

	public void removeModel(SceneNode node) {
		removeNode(node);
	}

	public boolean contains(SceneNode node) {
		return nodes.contains(node);
	}

	/** A snapshot, so listeners may change the world while it is walked. */
	public SceneNode[] getNodes() {
		return nodes.toArray(new SceneNode[nodes.size()]);
	}

	public void clear() {
		for (SceneNode n : getNodes()) {
			removeNode(n);
		}
		polylines.clear();
	}

	public void setCamera(Camera2 camera) {
		this.camera = camera;
	}

	public Camera2 getCamera() {
		return camera;
	}

	/** Draws nothing. */
	public void bindCamera(Camera3 target) {
		boundTarget = target;
	}

	public void unbindCamera(Camera3 target) {
		boundTarget = null;
	}

	public void addPolyline(Polyline line) {
		polylines.add(line);
	}

	public void removePolyline(Polyline line) {
		polylines.remove(line);
	}

	/** Coloured lights: kept as {x, y, z, r, g, b, alpha, enabled}. */
	public int createColor(Vector3 pos, float r, float g, float b) {
		colors.add(new float[] { pos.x, pos.y, pos.z, r, g, b, 1, 1 });
		return colors.size() - 1;
	}

	public void setAlpha(int id, float a) {
		colors.get(id)[6] = a;
	}

	public void setColor(int id, float r, float g, float b) {
		float[] c = colors.get(id);
		c[3] = r;
		c[4] = g;
		c[5] = b;
	}

	public void setEnabled(int id, boolean on) {
		colors.get(id)[7] = on ? 1 : 0;
	}

	public void setPosition(int id, Vector3 pos) {
		float[] c = colors.get(id);
		c[0] = pos.x;
		c[1] = pos.y;
		c[2] = pos.z;
	}

	public void dispose() {
		clear();
		colors.clear();
		camera = null;
	}
}
