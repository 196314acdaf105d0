package com.game;

import java.io.Serializable;

/**
 * A controller set on a Mesh: Mesh.applyController hands it the mesh's world-space vertices and
 * calls computeBounds.
 */
public abstract class PointCollector implements Serializable {
	private static final long serialVersionUID = 1L;
	private transient Vector3[] sourcePoints = new Vector3[0];

	public abstract void computeBounds();

	public Vector3[] getSourcePoints() {
		return sourcePoints;
	}

	void setSourcePoints(Vector3[] points) {
		sourcePoints = points;
	}
}
