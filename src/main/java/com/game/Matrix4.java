package com.game;

/**
 * A 4x4 matrix in row-vector convention: a point is (x, y, z, 1) times the matrix, rows 0-2 are
 * the axes and row 3 the translation. m[row * 4 + col].
 */
public class Matrix4 {
	public final float[] m = new float[16];

	public Matrix4() {
		reset();
	}

	public Matrix4 reset() {
		java.util.Arrays.fill(m, 0);
		m[0] = m[5] = m[10] = m[15] = 1;
		return this;
	}

	public Matrix4 setIdentity() {
		return reset();
	}

	public Matrix4 set(Matrix4 o) {
		System.arraycopy(o.m, 0, m, 0, 16);
		return this;
	}

	public void set(int row, int col, float v) {
		m[row * 4 + col] = v;
	}

	public void setRow(int row, float a, float b, float c, float d) {
		m[row * 4] = a;
		m[row * 4 + 1] = b;
		m[row * 4 + 2] = c;
		m[row * 4 + 3] = d;
	}

	/** this = this * o; returns this. */
	public Matrix4 multiply(Matrix4 o) {
		float[] r = new float[16];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				float s = 0;
				for (int k = 0; k < 4; k++) {
					s += m[i * 4 + k] * o.m[k * 4 + j];
				}
				r[i * 4 + j] = s;
			}
		}
		System.arraycopy(r, 0, m, 0, 16);
		return this;
	}

	/** this = this * rotation about Y by the given radians. */
	public Matrix4 rotateY(float angle) {
		Matrix4 r = new Matrix4();
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		r.m[0] = c;
		r.m[2] = -s;
		r.m[8] = s;
		r.m[10] = c;
		return multiply(r);
	}
}
