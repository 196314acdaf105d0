package com.game;

/** Vector helpers. */
public final class VectorMath {
	private VectorMath() {
	}

	/** out = a x b; returns out. */
	public static Vector3 cross(Vector3 a, Vector3 b, Vector3 out) {
		return out.set(a.cross(b));
	}

	/** The point of triangle abc nearest to p. */
	public static Vector3 closestOnTriangle(Vector3 p, Vector3 a, Vector3 b, Vector3 c) {
		Vector3 ab = b.subtract(a), ac = c.subtract(a), ap = p.subtract(a);
		float d1 = ab.dot(ap), d2 = ac.dot(ap);
		if (d1 <= 0 && d2 <= 0) {
			return new Vector3(a);
		}
		Vector3 bp = p.subtract(b);
		float d3 = ab.dot(bp), d4 = ac.dot(bp);
		if (d3 >= 0 && d4 <= d3) {
			return new Vector3(b);
		}
		float vc = d1 * d4 - d3 * d2;
		if (vc <= 0 && d1 >= 0 && d3 <= 0) {
			return new Vector3(a).add(ab.scale(d1 / (d1 - d3)));
		}
		Vector3 cp = p.subtract(c);
		float d5 = ab.dot(cp), d6 = ac.dot(cp);
		if (d6 >= 0 && d5 <= d6) {
			return new Vector3(c);
		}
		float vb = d5 * d2 - d1 * d6;
		if (vb <= 0 && d2 >= 0 && d6 <= 0) {
			return new Vector3(a).add(ac.scale(d2 / (d2 - d6)));
		}
		float va = d3 * d6 - d5 * d4;
		if (va <= 0 && (d4 - d3) >= 0 && (d5 - d6) >= 0) {
			return new Vector3(b).add(c.subtract(b).scale((d4 - d3) / ((d4 - d3) + (d5 - d6))));
		}
		float denom = 1f / (va + vb + vc);
		return new Vector3(a).add(ab.scale(vb * denom)).add(ac.scale(vc * denom));
	}
}
