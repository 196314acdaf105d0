package com.game;

/**
 * The entity must already hold a ModelComponent when this is added; attach throws otherwise.
 */
public final class MoveComponent extends Component {

	private boolean ready = true;
	private ModelComponent modelComponent;
	public float speed;
	public float scale = 1;
	public float distance;
	public float defaultSpeed;
	public float maxDistance;
	private Vector3 offset = new Vector3();
	public float acceleration;
	public int direction = 0;
	public float headingStep;
	public float defaultMaxDistance;
	private Vector3 moveDirection = new Vector3();

	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * The values given here become the defaults that reset restores.
	 */
	public void setup(float speed, float maxDistance, float acceleration) {
		setSpeed(speed);
		setMaxDistance(maxDistance);
		defaultMaxDistance = maxDistance;
		defaultSpeed = speed;
		this.acceleration = acceleration;
	}

	@Override
	protected void attach(Entity owner) {
		super.attach(owner);

		modelComponent = (ModelComponent) getComponent(ComponentType.MODEL3D);

		if (modelComponent == null) {
			throw new RuntimeException(
					"Need to add a component of ComModel to this entity to enable ComMove!"
							+ "Entity: " + getOwner().getName());
		}
	}

	public void setModelPosition(Vector3 vector) {
		modelComponent.translate(vector);
	}

	public void advance(Vector3 startPos, long deltaTime) {
		startPos.normalizeTo(offset);
		// deltaTime is in ms and 0.001 converts it to seconds. For example, distance 2 and 500 ms
		// scale the unit vector by 1.
		offset.scale(distance * deltaTime * 0.001f);
		modelComponent.translate(offset);
	}

	@Override
	public void reset() {
		distance = 0.0f;
		ready = true;
		maxDistance = defaultMaxDistance;
		speed = defaultSpeed;
	}

	public void setMaxDistance(float maxDistance) {
		this.maxDistance = maxDistance;
	}

	/**
	 * distance stays within [0, maxDistance]. Speed 4 for 250 ms adds 1; a negative speed shrinks
	 * it toward 0.
	 */
	public void updateDistance(long deltaTime) {
		distance += speed * deltaTime * 0.001f;

		if (distance > maxDistance)
			distance = maxDistance;

		if (distance < 0.0f)
			distance = 0.0f;
	}

	public void update(Vector3 position, long deltaTime) {

		DebugUtil.assertNotNull(position);
		DebugUtil.assertNotNull(modelComponent);

		// offset is a shared work vector, and advance overwrites it.
		final Vector3 vector = offset;
		vector.set(position);
		vector.set(vector.subtract(modelComponent.getPosition()));
		modelComponent.setOrientation(vector,
				modelComponent.getUp(moveDirection));

		// Must run before advance, which scales by the updated distance.
		updateDistance(deltaTime);
		advance(vector, deltaTime);
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void moveBackward(long deltaTime) {
		modelComponent.getDirection(offset);
		// Same as moveForward with the factor negated.
		offset.scale(-distance * deltaTime * 0.001f);
		modelComponent.translate(offset);
	}

	public boolean isReady() {
		return ready;
	}

	public float getMaxDistance() {
		return maxDistance;
	}

	public void moveForward(long deltaTick) {
		modelComponent.getDirection(offset);
		offset.scale(distance * deltaTick * 0.001f);
		modelComponent.translate(offset);
	}
}
