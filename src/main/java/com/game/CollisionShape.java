/*
 * Chooses what fitToModel computes: per-axis half-extents or a single radius.
 */
package com.game;

public enum  CollisionShape {
    ELLIPSOID, SPHERICAL

}
