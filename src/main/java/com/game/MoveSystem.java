/*
 * Moves the player's car each frame. It updates speed and steering, rotates the model to the
 * accumulated heading, and turns forward speed into a step vector blended with the previous
 * frame's step. It then sweeps the model with moveAndSlide. When the sweep returns something other
 * than the requested step, the step is bent along the contact surface, speed is cut, and an extra
 * heading turn may be added. Heading, previousStep, lastTurnAngle and driftOverride carry over
 * between frames, and onRaceReset clears them.
 */
package com.game;

/**
 * 行驶控制系统
 */
public class MoveSystem extends ContextModule {

	private ModelComponent modelComponent;
	private MoveComponent moveComp;
	private CollisionComponent collisionComp;
	/**
	 * Signed turn rate: -turnRate for direction 2, +turnRate for any other non-zero direction, and
	 * 0 while not steering.
	 */
	private float wheelSpin = 0f;
	/**
	 * Accumulated yaw in radians, applied after resetRotation on every update.
	 */
	private float heading = 0f;
	private SceneNode model;
	
	private MoveListener listener;
	private Vector3 step = new Vector3();
	private Vector3 previousStep;

	/**
	 * Holds the largest contact angle seen since the last sweep without a collision; a correction
	 * is applied only while the angle is not growing past it.
	 */
	private float lastTurnAngle = 0f;
	/**
	 * Start time set by startSteerLimit; while it is less than 3000 ms old, steering clamps
	 * heading to ±50 degrees.
	 */
	private long turnLimitTime = 0;
	private Vector3 tangent = new Vector3();
	
	/**
	 * The entity must carry MOVE, MODEL3D and COLLISION components. VehicleFactory gives NPCs no
	 * collision component, so this suits player cars.
	 */
	public MoveSystem(Entity player) {
		super(player.getContext());
		moveComp = (MoveComponent) player.getComponent(ComponentType.MOVE);
		modelComponent = (ModelComponent) player
				.getComponent(ComponentType.MODEL3D);
		collisionComp = (CollisionComponent) player
				.getComponent(ComponentType.COLLISION);
		this.model = modelComponent.getModel();
	}

	/**
	 * Turns heading by (70 - angle) degrees, in the negative direction when reverseSteer is set.
	 * An angle of 40 turns about 0.524 rad.
	 */
	private void applySteeringCorrection(float turningAngle) {
		if (collisionComp.reverseSteer) {
			heading = (float) (heading - Math.toRadians(70.0f - turningAngle));
		} else {
			heading = (float) (heading + Math.toRadians(70.0f - turningAngle));
		}
	}

	/**
	 * y is kept from the current step. On first contact the slid step is accepted as is.
	 * While colliding, the step is bent along the horizontal contact normal and speed is cut.
	 */
	private void resolveCollision(Vector3 dstPos, long elapsedMsec) {
		dstPos.y = step.y;
		if (!collisionComp.colliding
				&& collisionComp.pendingCollision) {
				// First contact: the slid position from the sweep becomes the step unchanged.
				step.set(dstPos);
		} else if (collisionComp.colliding) {
			// The contact normal is flattened to the horizontal plane, so the bend and the angle
			// ignore slopes.
			tangent.set(collisionComp.contactNormal);
			float distance = step.length();
			step = step.normalize();
			tangent.y = 0;
			tangent = tangent.normalize();
			Vector3 vehicleDir = Vector3.copy(step);
			vehicleDir.scale(-1f);
			// The sign of the cross product's y, taken from the reversed travel direction and the
			// flattened normal, picks the side the correction turns toward.
			Vector3 cross = vehicleDir.cross(tangent);
			
			if (cross.y > 0) {
			    collisionComp.reverseSteer = true;
			} else {
			    collisionComp.reverseSteer = false;
			}
			float turningAngle = (float) Math.toDegrees(vehicleDir
					.angleTo(tangent));
			// Only angles under 70 degrees correct the heading, so (70 - angle) is always
			// positive.
			if (turningAngle < 70f) {
				if (lastTurnAngle == 0) {
					lastTurnAngle = turningAngle;
				}
				if (lastTurnAngle >= turningAngle) {
					applySteeringCorrection(turningAngle);
				} else {
					lastTurnAngle = turningAngle;
				}
			}
			// Adds the unit normal to the unit direction and rescales the result to distance * 640
			// / maxSpeed. A distance of 10 with maxSpeed 320 gives a step of length 20.
			step.addLocal(tangent);
			step = step.normalize();
			step.scale(distance * 800.0f * 0.80f / moveComp.maxSpeed);
			// This replaces moveDamping for the next updateStep only, which consumes it.
			driftOverride = 0.4f;
			// Cuts speed by 0.1% per millisecond: 16 ms takes 1.6%, so 400 becomes 393.6. At 1000
			// ms or more the result would go negative, so it is clamped to 0.
			moveComp.speed -= moveComp.speed * 0.10f * elapsedMsec	* 0.010;
			if (moveComp.speed < 0) {
				GameLog.info("error collision speed: " + moveComp.speed);
				moveComp.speed = 0;
			}
		}
	}

	/**
	 * Zero means no override; any other value is used once as the damping ratio and then reset.
	 */
	private float driftOverride = 0.0f;

	private void updateStep(long elapsedMsec) {
		// On the first frame after a reset, previousStep is seeded with the unblended step, so
		// blending starts from the current motion.
		if (previousStep == null) {
			previousStep = modelComponent.getForward();
			previousStep.scale(moveComp.speed * elapsedMsec * 0.001f);
		}
		// Raw step is forward * speed * seconds. Speed 300 over 16 ms gives 4.8 units.
		step = modelComponent.getForward();
		step.scale(moveComp.speed * elapsedMsec * 0.001f);
		float moveDampRatio = ExtConfigLoader.moveDamping;
		if (driftOverride != 0.0f) {
			moveDampRatio = driftOverride;
			driftOverride = 0.0f;
		}
		// For non-negative speed the step is blended as step*(1-r) + previous*r. With r = 0.4, a
		// step of 5 and a previous step of 4 give 3 + 1.6 = 4.6. Reverse motion is not blended.
		if (moveComp.speed >= 0) {
			step.scale(1.0f - moveDampRatio);
			previousStep.scale(moveDampRatio);
			step.addLocal(previousStep);
		}
	}

	/**
	 * With no direction, wheelSpin drops to 0 and heading keeps its current value.
	 */
	private void updateWheelSpin(long elapsedMsec) {
		if (moveComp.direction != 0) {
			accumulateSteer(elapsedMsec);
		} else {
			wheelSpin = 0;
		}
	}

	/**
	 * clearContacts clears the previous frame's contact state before the new sweep. The listener brackets
	 * the moveAndSlide call.
	 */
	private void moveWithCollision(long elapsedMsec) {
		if (collisionComp.collided) {
		    collisionComp.clearContacts();
		}

		if (listener != null) {
			listener.onSweepStart();
		}
		// Listeners observe the sweep through onSweepStart and onSweepEnd, which bracket this
		// call.
		Vector3 dstPos = model.moveAndSlide(step, collisionComp.halfExtents, 2);
		if (listener != null) {
			listener.onSweepEnd();
		}

		// A result equal to the requested step counts as no collision and clears the turn-angle
		// memory.
		if (dstPos.equals(step)) {
			// no collision
			lastTurnAngle = 0f;
		} else {
			// got collision
			collisionComp.collided = true;
			// pendingCollision marks a new contact only when no contact or block state is already
			// set.
			if (!collisionComp.colliding
					&& !collisionComp.blockedBack
					&& !collisionComp.blockedFront) {
				collisionComp.pendingCollision = true;
			}
			resolveCollision(dstPos, elapsedMsec);
		}
	}

	/**
	 * headingStep = 0.001 * elapsed * wheelSpin * scale. With turnRate 2, scale 1, 16 ms and
	 * direction 1, heading gains 0.032 rad; direction 2 subtracts it.
	 */
	private void accumulateSteer(long elapsedMsec) {
		wheelSpin = (moveComp.direction == 2 ? -1: 1) * moveComp.turnRate;
		moveComp.headingStep = 0.001f * elapsedMsec
				* wheelSpin * moveComp.scale;
		heading += moveComp.headingStep;
		
		// The ±50 degree clamp only runs here, that is only while a direction is held. Once 3000
		// ms pass, turnLimitTime is cleared and the limit ends.
		if (turnLimitTime != 0) {
			if (System.currentTimeMillis() - turnLimitTime < 3000) {
				if (heading >= Math.toRadians(50)) {
					heading = (float) Math.toRadians(50);
				}
				if (heading <= Math.toRadians(-50)) {
					heading = (float) Math.toRadians(-50);
				}
			} else {
				turnLimitTime = 0;
			}
		}
	}

	/**
	 * Order matters: speed, steering, heading, blend, then the sweep between beginFrame and
	 * endFrame. The final step becomes the next frame's previous.
	 */
	public void update(long elapsedMsec) {
		moveComp.updateSpeed(elapsedMsec);
		updateWheelSpin(elapsedMsec);
		modelComponent.resetRotation();
		modelComponent.rotateY(heading);
		updateStep(elapsedMsec);
		model.beginFrame();
		moveWithCollision(elapsedMsec);
		model.endFrame();
		moveComp.setModelPosition(step);
		// previousStep now refers to the same vector as step. The next updateStep scales that
		// object in place by the damping ratio before blending.
		previousStep = step;
	}

	public void setListener(MoveListener listener) {
		this.listener = listener;
	}

	
	/**
	 * previousStep is nulled so the next update reseeds it.
	 */
	@Override
	public void onRaceReset() {
		GameLog.info("move stop");
		collisionComp.reverseSteer = false;
		heading = 0f;
		previousStep = null;
		collisionComp.contactNormal.set(0, 0, 0);
		tangent.set(0, 0, 0);
		wheelSpin = 0f;
		step.set(0, 0, 0);
		lastTurnAngle = 0f;
		driftOverride = 0.0f;
		turnLimitTime = 0;
		modelComponent.reset();
		moveComp.reset();
	}

	/**
	 * Starts a 3-second window in which steering cannot push heading beyond ±50 degrees.
	 */
	public void startSteerLimit() {
		turnLimitTime = System.currentTimeMillis();
	}
}
