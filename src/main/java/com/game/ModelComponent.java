/*
 * Wraps a SceneNode as an entity's MODEL3D component, forwarding rotation, orientation and
 * translation calls to it. setModel must run first: it records the size from the bounding box and
 * the base position that getPosition later combines with the node's offset and scale offset. reset
 * returns the node to its spawn pose and zeroes rotation.
 */
package com.game;

import java.util.HashMap;

public final class ModelComponent extends Component {

	private HashMap properties = new HashMap(4);
	private SceneNode model;
	public float width;
	public float height;
	public float length;
	private Vector3 workPosition;
	public float rotation;
	private Vector3 basePosition;

	@Override
	public ComponentType getType() {
		return ComponentType.MODEL3D;
	}

	public Vector3 getDirection(Vector3 out) {
		return model.getDirection(out);
	}

	public void rotateY(float angle) {
		model.rotateY(angle);
	}

	/**
	 * Bounds come as min/max pairs for x, y, z. For example, {-1, 1, 0, 2, 0, 4} gives width 2,
	 * height 2, length 4. getPosition depends on basePosition being captured here.
	 */
	public void setModel(SceneNode model) {
		this.model = model;
		float[] bounds = model.getBoundingBox().getBounds();
		width = bounds[1] - bounds[0];
		height = bounds[3] - bounds[2];
		length = bounds[5] - bounds[4];
		GameLog.info("object3d " + model.getName() + ", width: " + width);
		GameLog.info("object3d " + model.getName() + ", height: " + height);
		GameLog.info("object3d " + model.getName() + ", length: " + length);
		basePosition = model.getPosition();
		workPosition = new Vector3();
	}

	public void setOrientation(Vector3 forward, Vector3 up) {
		model.setOrientation(forward, up);
	}

	@Override
	public void reset() {
		super.reset();
		resetRotation();
		resetToSpawn();
		rotation = 0;
	}

	public void translate(Vector3 offset) {
		model.translate(offset);
	}

	public Vector3 getUp(Vector3 out) {
		// Copies the node's up vector into out, whereas getUp() returns the node's own vector.
		return out.set(model.getUp());
	}

	public void resetRotation() {
		model.resetRotation();
	}

	public void resetToSpawn() {
		model.resetToSpawn();
	}

	public SceneNode getModel() {
		DebugUtil.assertNotNull(model);
		return model;
	}

	public Vector3 getForward() {
		return model.getForward();
	}

	/**
	 * Returns the same reused vector on each call, so a caller that keeps it sees it overwritten
	 * by the next call.
	 */
	public Vector3 getPosition() {
		DebugUtil.assertNotNull(basePosition);
		DebugUtil.assertNotNull(workPosition);
		workPosition.set(basePosition);
		workPosition.add(model.getOffset());
		workPosition.add(model.getScaleOffset());
		return workPosition;
	}

	public Vector3 getUp() {
		return model.getUp();
	}
}
