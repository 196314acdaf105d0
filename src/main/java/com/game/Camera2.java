package com.game;

/**
 * The 3D view camera. It draws nothing (the renderer is not rebuilt); it keeps its position,
 * target, angles, values and view matrix for the camera code that drives it.
 */
public class Camera2 {
	public Matrix4 backMatrix = new Matrix4();
	public float scaleX = 1f;
	public float scaleY = 1f;
	private final Matrix4 matrix = new Matrix4();
	private final Vector3 position = new Vector3();
	private final Vector3 target = new Vector3(0, 0, 1);
	private float rotation, scale = 1f, pitch, yaw, roll, fovTangent = 1f, near, far;
	private final float[] values = new float[8];
	private int viewWidth, viewHeight;

	public Matrix4 getMatrix() {
		return matrix;
	}

	public Vector3 getPosition() {
		return new Vector3(position);
	}

	public void setPosition(Vector3 v) {
		position.set(v);
	}

	public void setTarget(Vector3 v) {
		target.set(v);
	}

	/** Roll of the view in radians. */
	public void setRotation(float r) {
		rotation = r;
	}

	public void setScale(float s) {
		scale = s;
	}

	public void setValue(int index, float v) {
		values[index] = v;
	}

	public void setPitch(float r) {
		pitch = r;
	}

	public void setYaw(float r) {
		yaw = r;
	}

	public void setRoll(float r) {
		roll = r;
	}

	public void setClipPlanes(float near, float far) {
		this.near = near;
		this.far = far;
	}

	public void setFovTangent(float t) {
		fovTangent = t;
		updateScale();
	}

	/** Screen scale from the view size and the field of view. */
	public void setViewport(int w, int h) {
		viewWidth = w;
		viewHeight = h;
		updateScale();
	}

	private void updateScale() {
		scaleX = viewWidth / 2f / fovTangent;
		scaleY = scaleX;
	}
}
