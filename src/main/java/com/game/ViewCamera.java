package com.game;

/**
 * The 3D view camera. It draws nothing (the renderer is not rebuilt); it keeps its position and
 * view matrix, and the screen scale, for the camera code that drives it. The target, angle, value
 * and clip-plane setters keep nothing.
 */
public class ViewCamera {
	public Matrix4 backMatrix = new Matrix4();
	public float scaleX = 1f;
	public float scaleY = 1f;
	private final Matrix4 matrix = new Matrix4();
	private final Vector3 position = new Vector3();
	private float fovTangent = 1f;
	private int viewWidth;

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
	}

	/** Roll of the view in radians. */
	public void setRotation(float r) {
	}

	public void setScale(float s) {
	}

	public void setValue(int index, float v) {
	}

	public void setPitch(float r) {
	}

	public void setYaw(float r) {
	}

	public void setRoll(float r) {
	}

	public void setClipPlanes(float near, float far) {
	}

	public void setFovTangent(float t) {
		fovTangent = t;
		updateScale();
	}

	/** Screen scale from the view size and the field of view. */
	public void setViewport(int w, int h) {
		viewWidth = w;
		updateScale();
	}

	private void updateScale() {
		scaleX = viewWidth / 2f / fovTangent;
		scaleY = scaleX;
	}
}
