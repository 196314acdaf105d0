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

	public Vector3 transformPoint(Vector3 vector) {
		return model.getDirection(vector);
	}

	public void setScale(float scale) {
		model.rotateY(scale);
	}

	/**
	 * Bounds come as min/max pairs for x, y, z. For example, {-1, 1, 0, 2, 0, 4} gives width 2,
	 * height 2, length 4. getBoundingBox depends on basePosition being captured here.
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

	public void setPositionAndRotation(Vector3 vector, Vector3 vector2) {
		model.setPositionAndRotation(vector, vector2);
	}

	@Override
	public void reset() {
		super.reset();
		clearAnimation();
		updateModel();
		rotation = 0;
	}

	public void setPosition(Vector3 position) {
		model.setPosition(position);
	}

	public Vector3 inverseTransformPoint(Vector3 vector) {
		return vector.set(model.getUp());
	}

	public void clearAnimation() {
		model.clearAnimation();
	}

	public void updateModel() {
		model.updateModel();
	}

	public SceneNode getModel() {
		DebugUtil.assertNotNull(model);
		return model;
	}

	public Vector3 getCenter() {
		return model.getForward();
	}

	/**
	 * Returns the same reused vector each call, so callers must copy it before calling again.
	 * Value is basePosition + offset + scaleOffset.
	 */
	public Vector3 getBoundingBox() {
		DebugUtil.assertNotNull(basePosition);
		DebugUtil.assertNotNull(workPosition);
		workPosition.set(basePosition);
		workPosition.add(model.getOffset());
		workPosition.add(model.getScaleOffset());
		return workPosition;
	}

	public Vector3 getBounds() {
		return model.getUp();
	}
}
