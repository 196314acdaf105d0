/*
 * Turns player input into steering for the move component, using the accelerometer in mode 0 or
 * screen touches in mode 1. In sensor mode each accelerometer event sets steerAngle from the tilt,
 * clamped to ±35 degrees, and sets direction and scale once the tilt passes the start threshold.
 * In touch mode onTouchEvent picks the direction from the screen half being held, and update ramps
 * steerAngle toward that side or back to zero. A counter keeps the sensor registered at most once;
 * pause, reset and destroy unregister it.
 */
package com.game;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

/**
 * 传感器控制系统（处理重力感应控制）。
 */
public class SensorControlSystem extends ContextModule implements SensorEventListener {

	/**
	 * About 0.611 rad; both control modes bound steerAngle by it.
	 */
	private static final float MAX_TILT_RAD = (float) Math.toRadians(35.0);
	private int screenWidth;

	private boolean touching = false;
	private float rotateMultiplier;
	/**
	 * Tilt in degrees that must be exceeded before sensor steering acts; configure overwrites the
	 * default in the constructor.
	 */
	private float startRotateDegree = 6.0f;
	private float maxRotateDegree;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ControllerComponent control;
	private MoveComponent moveComponent;
	private float tiltAngle;
	/**
	 * Only registerSensor raises it, and only from 0, so the count stays 0 or 1.
	 */
	private int sensorRefCount = 0;
	/**
	 * Milliseconds the current touch side has been held; it drives the decaying turn rate and
	 * returns to 0 when no side is held.
	 */
	private long rotateTime = 0;
	/**
	 * Set on destroy so sensor events that arrive after the fields are nulled return early.
	 */
	private boolean disposed;

	public SensorControlSystem(Context context, Entity player) {
		super(player.getContext());
		this.control = ((ControllerComponent) player
				.getComponent(ComponentType.CONTROLLER));
		this.moveComponent = ((MoveComponent) player
				.getComponent(ComponentType.MOVE));
		screenWidth = GameEnvironment.screenWidth;
		this.sensorManager = ((SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE));
		accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		configure(GameState.OperationMode, ExtConfigLoader.rotateMultiplier,
				ExtConfigLoader.startRotateDegree, ExtConfigLoader.maxRotateDegree);
	}

	/**
	 * Divides the y reading by 10, signed like z, and clamps the ratio inside ±1 so asin stays
	 * finite. A y of 5 with positive z gives 30 degrees, and negative z flips the sign. A y of 12
	 * clamps to 0.999, which is about 87.4 degrees.
	 */
	private float readTiltAngle(SensorEvent event) {
		float zValue = (event.values[2] >= 0 ? 10f : -10f);
		float value = event.values[1] / zValue;
		if (value >= 1f) {
			value = 0.999f;
		} else if (value <= -1f) {
			value = -0.999f;
		}
		return (float) Math.toDegrees((float) Math.asin(value));
	}

	/**
	 * Negative tilt maps to direction 1; zero or positive tilt maps to 2, which MoveSystem turns
	 * into a negative wheelSpin.
	 */
	private void updateTurnDirection(float tilt) {
		if (tilt < 0) {
			moveComponent.direction = 1;
		} else {
			moveComponent.direction = 2;
		}
	}

	/**
	 * Called once from the constructor; it sets the control mode directly without resetting
	 * steering.
	 */
	private void configure(int controlMode, float rotateMultiplier,
			float startRotateDegree, float maxRotateDegree) {
		this.control.controlMode = controlMode;
		this.rotateMultiplier = rotateMultiplier;
		this.startRotateDegree = startRotateDegree;
		this.maxRotateDegree = maxRotateDegree;
		DebugLog.log("control", "added rotate mulit: " + this.rotateMultiplier);
		DebugLog.log("control", "start rotate degree: "
				+ this.startRotateDegree);
		DebugLog.log("control", "max rotate degree: " + this.maxRotateDegree);
	}

	private void applyRotation(float tilt) {
		moveComponent.scale = 1.0f;
		DebugUtil.assertTrue(tilt >= this.startRotateDegree);
		// Scale grows linearly with tilt: tilt 20 with max 40 and multiplier 1 gives 20/40 * 2 =
		// 1.0.
		moveComponent.scale = tilt / this.maxRotateDegree
				* (this.rotateMultiplier + 1.0f);
	}

	private boolean isLeftHalfTouch(MotionEvent event) {
		float x = event.getX();
		// Integer halving: a width of 1080 or 1081 both make x < 540 the left half.
		return (x < this.screenWidth / 2);
	}

	/**
	 * Strictly greater, so a tilt equal to the start degree counts as level.
	 */
	private boolean isBeyondStart(float tilt) {
		return (tilt > this.startRotateDegree);
	}

	/**
	 * The magnitude sets the scale, while the signed value picks the direction.
	 */
	private void handleTilt(float tilt) {
		tiltAngle = Math.abs(tilt);
		if (isBeyondStart(this.tiltAngle)) {
			applyRotation(tiltAngle);
			updateTurnDirection(tilt);
		} else {
			resetSteering();
		}
	}

	/**
	 * Registration happens only from a zero count, so repeated onResume or onMoveStart calls add
	 * no duplicate listener.
	 */
	private void registerSensor() {
		if (sensorRefCount == 0) {
			this.sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
			this.sensorRefCount += 1;
			DebugLog.log("sensor", "addSensor: " + sensorRefCount);
		} else {
			DebugLog.log("sensor", "addSensor: has added! no add again!");
		}
	}

	private void resetSteering() {
		moveComponent.direction = 0;
		moveComponent.scale = 1.0f;
	}

	private void unregisterSensor() {
		if (sensorRefCount > 0) {
			sensorRefCount -= 1;
			sensorManager.unregisterListener(this, accelerometer);
			sensorManager.unregisterListener(this);
			DebugLog.log("sensor", "removeSensor: " + sensorRefCount);
		}
	}

	
	@Override
	public void onRacePaused() {
		GameLog.info("controlSystem on pause");
		unregisterSensor();
		touching = false;
		moveComponent.direction = 0;
	}

	/**
	 * Switching modes clears direction and scale, but steerAngle keeps its value.
	 */
	public void setControlMode(int mode) {
		control.controlMode = mode;
		resetSteering();
	}

	/**
	 * Acts only in touch mode (1). While a side is held, the rate starts at 3.5^4 ≈ 150 and decays
	 * to 1 after 2.5 s; a first 16 ms frame adds about 0.015 rad. When released, the angle returns
	 * toward zero by speed * elapsed / 400000 and is clamped so it never crosses zero. Speed
	 * 400 over 16 ms gives 0.016 rad.
	 */
	public void update(long elapsedMsec) {
		if (this.control.controlMode != 1) {
			// steering by touch only
		} else {
			if (moveComponent.direction == 1) {
				// The rate is taken from rotateTime before the elapsed time is added, so the first
				// frame of a hold uses the full 3.5.
				float v = 3.5f - rotateTime * 0.001f ;
				if (v < 1) {
					v = 1f;
				}
				 v = v * v;
				 v = v * v;
				rotateTime += elapsedMsec;
				// The bound is checked before the change, so one frame can carry the angle
				// slightly past -MAX_TILT_RAD, and it stays there while the side is held.
				if (this.control.steerAngle > -MAX_TILT_RAD) {
					this.control.steerAngle = (float) (this.control.steerAngle - v * elapsedMsec * 6.2832e-06);
				}
			} else if (moveComponent.direction == 2) {
				float v = 3.5f - rotateTime * 0.001f ;
				if (v < 1) {
					v = 1f;
				}
				 v = v * v;
				 v = v * v;
				rotateTime += elapsedMsec;
				if (this.control.steerAngle < MAX_TILT_RAD) {
					this.control.steerAngle = (float) (this.control.steerAngle + v * elapsedMsec * 6.2832e-06);
				}
			} else {
				// Clearing rotateTime makes the next hold start again from the fast rate.
				rotateTime = 0;
				// Angles within 0.001 rad of zero are left as they are.
				if (Math.abs(this.control.steerAngle) > 0.001f) {
					if (this.control.steerAngle > 0) {
						this.control.steerAngle -= (moveComponent.speed)
								* elapsedMsec / 400000.0f;
						if (this.control.steerAngle < 0) {
							this.control.steerAngle = 0;
						}
					} else {
						this.control.steerAngle += (moveComponent.speed)
								* elapsedMsec / 400000.0f;
						if (this.control.steerAngle > 0) {
							this.control.steerAngle = 0;
						}
					}
				}
			}
		}
	}

	/**
	 * Only ACTION_DOWN is consumed. While touching, the screen half picks the direction, and scale
	 * is speed / 1600, so speed 800 gives 0.5. Sensor mode consumes nothing.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (control.controlMode != 1) {
			DebugLog.log("ctrl", "use sensor, ingore touch");
			return false;
		} else {
			boolean inputConsumed = false;
			// Later move events are not consumed, but while touching they still update direction
			// and scale.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touching = true;
				inputConsumed = true;
			}

			// Only ACTION_UP ends the touch; any other action keeps touching set.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				touching = false;
				moveComponent.direction = 0;
				DebugLog.log("ctrl", "touch up");
			} else if (touching) {
				if (isLeftHalfTouch(event)) {
					moveComponent.direction = 1;
				} else {
					moveComponent.direction = 2;
				}
				moveComponent.scale = 0.5f * moveComponent.speed
						/ 800.0f;
			}
			return inputConsumed;
		}
	}

	@Override
	public void onRaceDestroyed() {
		super.onRaceDestroyed();
		disposed = true;
		unregisterSensor();
		this.attachGameContext((GameContext) null);
		sensorManager = null;
		accelerometer = null;
		moveComponent = null;
		control = null;
	}

	
	@Override
	public void onRaceReset() {
		tiltAngle = 0f;
		moveComponent.direction = 0;
		moveComponent.scale = 1.0f;
		unregisterSensor();
		this.sensorRefCount = 0;
		control.steerAngle = 0;
	}

	
	@Override
	public void onResume() {
		GameLog.info("controlSystem on resume");
		registerSensor();
	}

	
	public void onMoveStart() {
		GameLog.info("move start");
		registerSensor();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Ignored after onRaceDestroyed and outside sensor mode (0).
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (disposed) {
			return;
		}
		if (control.controlMode != 0) {
			return;
		}
		Sensor sensor = event.sensor;
		switch (sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			float angle = readTiltAngle(event);
			// steerAngle gets the clamped value in radians, while handleTilt gets the unclamped
			// degrees. A 40-degree tilt stores 0.611 rad but scales by 40.
			control.steerAngle = (float) Math.toRadians(angle);
			if (control.steerAngle > 0 && control.steerAngle > MAX_TILT_RAD) {
				control.steerAngle = MAX_TILT_RAD;
			} else if (control.steerAngle < 0
					&& control.steerAngle < -MAX_TILT_RAD) {
				control.steerAngle = -MAX_TILT_RAD;
			}
			handleTilt(angle);
			break;
		}
	}
}
