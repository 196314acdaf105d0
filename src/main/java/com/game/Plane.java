/*
 * Stores a plane as a normal plus a constant term, so normal·p + equation3 is the point's signed
 * distance when the normal has unit length. The plane can be built from three points, which gives
 * a unit normal, or from a point and a caller-supplied normal. isBehind tests the sign of that
 * value.
 */
package com.game;

import java.io.Serializable;

class Plane implements Serializable {
    private static final long serialVersionUID = 1L;
    private float equation3 = 0f;
    Vector3 normal = new Vector3();

    public Plane() {
    }

    public float distanceTo(Vector3 point) {
        return (normal.x * point.x + normal.y * point.y + normal.z * point.z + equation3);
    }

    public void setFromPoints(float x1, float y1, float z1,
                              float x2, float y2, float z2,
                              float x3, float y3, float z3) {
        float x21 = x2 - x1;
        float y21 = y2 - y1;
        float z21 = z2 - z1;
        float x31 = x3 - x1;
        float y31 = y3 - y1;
        float z31 = z3 - z1;
        // This is the cross product (p2-p1)×(p3-p1), so the normal's direction follows the winding
        // order of the three points.
        float px = y21 * z31 - z21 * y31;
        float py = z21 * x31 - x21 * z31;
        float pz = x21 * y31 - y21 * x31;
        float d = (float) Math.sqrt(px * px + py * py + pz * pz);

        // Collinear or coincident points give a zero normal and a zero constant, so every point
        // evaluates to 0 and counts as behind.
        if (d != 0f) {
            d = 1f / d;
            normal.set(px * d, py * d, pz * d);
        } else {
            normal.set(0, 0, 0);
        }

        equation3 = -1f * (normal.x * x1 + normal.y * y1 + normal.z * z1);

    }

    public void setFromPointAndNormal(Vector3 point, Vector3 newNormal) {
        normal.set(newNormal);
        equation3 = -1f * (newNormal.x * point.x + newNormal.y * point.y + newNormal.z * point.z);
    }

    public boolean isBehind(float x, float y, float z) {
        // Points lying exactly on the plane count as behind.
        return normal.x * x + normal.y * y + normal.z * z + equation3 <= 0f;
    }
}
