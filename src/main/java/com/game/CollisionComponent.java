/*
 * Per-entity collision data. fitToModel sizes either an ellipsoid or a sphere from the model's
 * bounds. The public flags, contact point and normal record contact state: MoveSystem writes them
 * during each sweep and clears them with clearContacts.
 */
package com.game;

public class CollisionComponent extends Component {

    public Vector3 halfExtents = new Vector3();

    public float radius;

    public Vector3 contactPoint = new Vector3();

    /**
     * Set by MoveSystem on a hit only when none of colliding, blockedBack or blockedFront is
     * already set.
     */
    public boolean pendingCollision = false;
    
    public Vector3 contactNormal = new Vector3();
    
    public boolean colliding = false;
    
    public boolean blockedFront = false;
    
    public boolean blockedBack = false;

    public boolean collided;
    
    public boolean reverseSteer;

    /**
     * Reads the bounds array as pairs, taking [1]-[0], [3]-[2] and [5]-[4] as the sizes along x, y
     * and z. Each half-extent gets one extra unit of margin, so a model 4 units wide gets a
     * half-extent of 3.
     */
    private void computeHalfExtents(SceneNode car) {
        float[] boundsArray = car.getBounds().toArray();
        float sx = boundsArray[1] - boundsArray[0];
        float sy = boundsArray[3] - boundsArray[2];
        float sz = boundsArray[5] - boundsArray[4];
        halfExtents.x = sx * 0.5f + 1f;
        halfExtents.y = sy * 0.5f + 1f;
        halfExtents.z = sz * 0.5f + 1f;
    }

    /**
     * The radius is half the largest of the three sizes: sizes 4, 2 and 6 give a radius of 3.
     */
    private void computeRadius(SceneNode car) {
        float[] boundsArray = car.getBounds().toArray();
        float sx = boundsArray[1] - boundsArray[0];
        float sy = boundsArray[3] - boundsArray[2];
        float sz = boundsArray[5] - boundsArray[4];
        float max = sx > sy ? sx : sy;
        max = max > sz ? max : sz;
        radius = 0.5f * max;
    }

    /**
     * Only the field for the chosen shape is written. The other keeps its previous value, which is
     * a zero vector or 0 if it was never fitted.
     */
    public void fitToModel(SceneNode model, CollisionShape shape) {
        switch (shape) {
        case ELLIPSOID:
            computeHalfExtents(model);
            break;
        case SPHERICAL:
            computeRadius(model);
            break;
        default:
            break;
        }
    }

    @Override
    public ComponentType getType() {
        return ComponentType.COLLISION;
    }

	/**
	 * Zeroes the contact point and normal and drops every contact flag, while halfExtents and
	 * radius stay as fitted.
	 */
	public void clearContacts() {
		contactPoint.set(0, 0, 0);
		contactNormal.set(0, 0, 0);
		collided = false;
		reverseSteer = false;
		blockedBack = false;
		colliding = false;
		blockedFront = false;
		pendingCollision = false;
	}

}
