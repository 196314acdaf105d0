package com.game;

import java.util.ArrayList;

/**
 * The 3D world: the nodes in it (what SceneNode.moveAndSlide can hit). It draws nothing: the
 * camera, polyline and coloured-light calls keep nothing (createColor only hands out indices). The
 * add/remove names the callers use are aliases.
 */
public class EffectContext {
	private final ArrayList<SceneNode> nodes = new ArrayList<SceneNode>();
	private int colorCount;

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

	/** A snapshot, so listeners may change the world while it is walked. */
	public SceneNode[] getNodes() {
		return nodes.toArray(new SceneNode[nodes.size()]);
	}

	public void clear() {
		for (SceneNode n : getNodes()) {
			removeNode(n);
		}
	}

	public void setCamera(ViewCamera camera) {
	}

	/** Draws nothing. */
	public void bindCamera(FrameBuffer target) {
	}

	public void unbindCamera(FrameBuffer target) {
	}

	public void addPolyline(Polyline line) {
	}

	public void removePolyline(Polyline line) {
	}

	/** Coloured lights: each gets the next index. */
	public int createColor(Vector3 pos, float r, float g, float b) {
		return colorCount++;
	}

	public void setAlpha(int id, float a) {
	}

	public void setColor(int id, float r, float g, float b) {
	}

	public void setEnabled(int id, boolean on) {
	}

	public void setPosition(int id, Vector3 pos) {
	}

	public void dispose() {
		clear();
		colorCount = 0;
	}
}
