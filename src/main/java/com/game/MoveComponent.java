/*
 * Moves an entity's model with a speed that acceleration changes over time and maxSpeed caps.
 * attach requires a MODEL3D component already on the entity and keeps it; update turns the model
 * to face a target and steps toward it, while moveForward and moveBackward step along the model's
 * current direction. setup records the defaults that reset restores.
 */
package com.game;

public final class MoveComponent extends Component {

	private boolean ready = true;
	private ModelComponent modelComponent;
	public float acceleration;
	public float scale = 1;
	public float speed;
	public float defaultAcceleration;
	public float maxSpeed;
	/**
	 * Scratch vector reused by advance, update and the forward and backward moves, so none of them
	 * allocates.
	 */
	private Vector3 offset = new Vector3();
	public float turnRate;
	public int direction = 0;
	public float headingStep;
	public float defaultMaxSpeed;
	private Vector3 moveDirection = new Vector3();

	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}

	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
	}

	public void setup(float acceleration, float maxSpeed, float turnRate) {
		setAcceleration(acceleration);
		setMaxSpeed(maxSpeed);
		defaultMaxSpeed = maxSpeed;
		defaultAcceleration = acceleration;
		this.turnRate = turnRate;
	}

	@Override
	protected void attach(Entity owner) {
		super.attach(owner);

		// The lookup goes through the owner, so the ModelComponent must be added to the entity
		// before this one.
		modelComponent = (ModelComponent) getComponent(ComponentType.MODEL3D);

		if (modelComponent == null) {
			throw new RuntimeException(
					"Need to add a ModelComponent to this entity to enable MoveComponent! "
							+ "Entity: " + getOwner().getName());
		}
	}

	public void setModelPosition(Vector3 vector) {
		modelComponent.translate(vector);
	}

	public void advance(Vector3 towards, long deltaTime) {
		towards.normalizeTo(offset);
		// deltaTime is in ms and 0.001 converts it to seconds. For example, speed 2 and 500 ms
		// scale the unit vector by 1.
		offset.scale(speed * deltaTime * 0.001f);
		modelComponent.translate(offset);
	}

	@Override
	public void reset() {
		speed = 0.0f;
		ready = true;
		maxSpeed = defaultMaxSpeed;
		acceleration = defaultAcceleration;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	/**
	 * speed stays within [0, maxSpeed]. Acceleration 4 for 250 ms adds 1; a negative acceleration
	 * shrinks it toward 0.
	 */
	public void updateSpeed(long deltaTime) {
		speed += acceleration * deltaTime * 0.001f;

		if (speed > maxSpeed)
			speed = maxSpeed;

		if (speed < 0.0f)
			speed = 0.0f;
	}

	public void update(Vector3 position, long deltaTime) {

		DebugUtil.assertNotNull(position);
		DebugUtil.assertNotNull(modelComponent);

		final Vector3 vector = offset;
		vector.set(position);
		// vector now points from the model to the target; for example target (3,0,4) seen from
		// (0,0,0) gives (3,0,4), length 5, which advance normalises.
		vector.set(vector.subtract(modelComponent.getPosition()));
		modelComponent.setOrientation(vector,
				modelComponent.getUp(moveDirection));

		// Must run before advance, which scales by the updated speed.
		updateSpeed(deltaTime);
		advance(vector, deltaTime);
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void moveBackward(long deltaTime) {
		modelComponent.getDirection(offset);
		// The negative factor steps against the model's direction; speed 2 for 500 ms scales the
		// direction by -1.
		offset.scale(-speed * deltaTime * 0.001f);
		modelComponent.translate(offset);
	}

	public boolean isReady() {
		return ready;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public void moveForward(long deltaTick) {
		modelComponent.getDirection(offset);
		offset.scale(speed * deltaTick * 0.001f);
		modelComponent.translate(offset);
	}
}
