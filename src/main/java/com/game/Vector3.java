package com.game;

/**
 * A 3D vector. add/addLocal/subtractLocal/scale/normalize/set change this vector and return it;
 * subtract and cross return a new vector. subtractLocal is "this -= v", which is
 * how the emitters move a node onto a target by a relative translate.
 */
public class Vector3 {
	public float x;
	public float y;
	public float z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3(double x, double y, double z) {
		this((float) x, (float) y, (float) z);
	}

	public Vector3(Vector3 v) {
		this(v.x, v.y, v.z);
	}

	public static Vector3 copy(Vector3 v) {
		return new Vector3(v);
	}

	public static Vector3 copyOf(Vector3 v) {
		return copy(v);
	}

	public static Vector3 create() {
		return new Vector3();
	}

	public static Vector3 obtain() {
		return create();
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 v) {
		return set(v.x, v.y, v.z);
	}

	public Vector3 add(Vector3 v) {
		return set(x + v.x, y + v.y, z + v.z);
	}

	public Vector3 addLocal(Vector3 v) {
		return add(v);
	}

	public Vector3 subtract(Vector3 v) {
		return new Vector3(x - v.x, y - v.y, z - v.z);
	}

	public Vector3 subtractLocal(Vector3 v) {
		return set(x - v.x, y - v.y, z - v.z);
	}

	public Vector3 scale(float s) {
		return set(x * s, y * s, z * s);
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public Vector3 normalize() {
		float len = length();
		return len == 0 ? this : scale(1f / len);
	}

	public Vector3 normalizeTo(Vector3 out) {
		return out.set(this).normalize();
	}

	public float dot(Vector3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public Vector3 cross(Vector3 v) {
		return new Vector3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	/** Unsigned angle in radians. */
	public float angleTo(Vector3 v) {
		float len = length() * v.length();
		if (len == 0) {
			return 0;
		}
		float c = dot(v) / len;
		return (float) Math.acos(Math.max(-1f, Math.min(1f, c)));
	}

	public float angle(Vector3 v) {
		return angleTo(v);
	}

	public float distance(Vector3 v) {
		return subtract(v).length();
	}

	public float distanceTo(Vector3 v) {
		return distance(v);
	}

	/** Rotates about the Y axis by the given radians. */
	public Vector3 rotate(float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		return set(x * c + z * s, y, -x * s + z * c);
	}

	/** Multiplies this point by the matrix (row vector, translation in row 3). */
	public Vector3 transform(Matrix4 m) {
		float[] a = m.m;
		return set(x * a[0] + y * a[4] + z * a[8] + a[12],
				x * a[1] + y * a[5] + z * a[9] + a[13],
				x * a[2] + y * a[6] + z * a[10] + a[14]);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vector3)) {
			return false;
		}
		Vector3 v = (Vector3) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
