/*
 * Drives one shared ViewCamera from touch input through two channels: two-finger pinch zoom,
 * handled here, and one active ViewModel chosen by CameraMode. onTouch only records input, and
 * update(dt) applies it: any pending zoom first, then the active view's own update. All five view
 * models are built with this controller and read its camera, and reset returns the camera, zoom
 * and the move and rotate views to their starting state. SpeedControl keeps the camera's
 * field-of-view tangent, and the race callbacks restore it.
 */
package com.game;

import android.util.Log;
import android.view.MotionEvent;

import junit.framework.Assert;

public class CameraController {
	public ViewModelMove moveView;
	public ViewModelRotate rotateView;
	public ViewModelRotateObj rotateObjView;
	public ViewModelFps fpsView;
	public ViewModelFpsCamera fpsCameraView;

	private float lastDistance = 0;

	private float zoomMax = 0, zoomMin = 0;
	private float zoomLevel = 0;
	private float zoomDelta;
	private float zoomScale = 1.0f;

	private boolean zooming;
	private boolean enabled = true;

	private ViewCamera camera;
	private CameraMode mode;
	private ViewModel activeView;

	private final Vector3 initialEye;
	private final Vector3 initialTarget;

	public CameraController(ViewCamera cam, Vector3 initEye, Vector3 initTarget) {
		Assert.assertNotNull(cam);
		Assert.assertNotNull(initEye);
		Assert.assertNotNull(initTarget);

		camera = cam;
		initialEye = initEye;
		initialTarget = initTarget;
		// The scale is applied once at construction; resetCamera does not change it.
		camera.setScale(1.025f);

		resetCamera();

		// The view models are built last because the ViewModel constructor calls getCamera, so
		// camera must already be assigned.
		fpsCameraView = new ViewModelFpsCamera(this);
		moveView = new ViewModelMove(this);
		rotateView = new ViewModelRotate(this);
		rotateObjView = new ViewModelRotateObj(this);
		fpsView = new ViewModelFps(this);
	}

	private float getDistance(MotionEvent event) {
		// Reads pointers 0 and 1, so it is only called for events that report at least two
		// fingers.
		return MathUtil.distance(event.getX(0), event.getY(0), event.getX(1),
				event.getY(1));
	}

	public static void rotateCamera(ViewCamera camera) {
		camera.setRotation((float) Math.PI);
	}

	/**
	 * 根据模式获得模型引用
	 * 
	 * @param mode
	 * @return
	 */
	private ViewModel getView(CameraMode mode) {
		// NONE leaves the result null, so update and onTouch skip view work entirely.
		ViewModel view = null;

		switch (mode) {
		case NONE:
			// do nothing
			break;
		case MOVE:
			view = moveView;
			break;
		case ROTATE:
			view = rotateView;
			break;
		case ROTATE_OBJ:
			view = rotateObjView;
			break;
		case FPS:
			// FPS selects the ViewModelFpsCamera instance and FOLLOW selects the ViewModelFps
			// instance.
			view = fpsCameraView;

			break;
		case FOLLOW:
			view = fpsView;

			break;
		default:
			throw new RuntimeException("不支持的观察模式：  " + mode);
		}

		return view;
	}

	/**
	 * 更新缩放比
	 * 
	 * @param event
	 */
	private void updateZoom(MotionEvent event) {
		float newDis = getDistance(event);
		Log.d("gx", "new_d is " + newDis);

		// The delta replaces the previous one rather than adding to it: fingers going from 200 to
		// 230 px apart give +30, and if two move events arrive before update, only the second step
		// is applied.
		zoomDelta = newDis - lastDistance;
		lastDistance = newDis;
	}

	private void startZoom(MotionEvent event) {
		zooming = true;
		lastDistance = getDistance(event);
		Log.d("gx", "old_d is " + lastDistance);
	}

	private void resetMoveView() {
		moveView.reset();
	}

	private void resetZoom() {
		zoomLevel = 0;
		zoomDelta = 0;
		lastDistance = 0;
		zooming = false;
		zoomScale = 1.0f;
		zoomMax = 0;
		zoomMin = 0;
	}

	/**
	 * 更新放大或缩小值
	 */
	private void applyZoom() {
		// Both limits are 0 at start and after resetZoom; zoom is then off, and the pending delta
		// is neither applied nor cleared.
		if (zoomMax == 0 && zoomMin == 0) {
			GameLog.info("zoom limit == 0, return");
			return;
		}

		// Converts the pixel change into zoom units: +30 px with zoomScale 1 at density 2 gives
		// +15.
		zoomDelta *= zoomScale / getScreen().getDensity();

		if (zoomDelta != 0) {
			camera.setValue(2, zoomLevel);

			zoomLevel += zoomDelta;

			// Clamps the level to the range from -zoomMin to zoomMax: with zoomMin 50, a level of
			// -60 becomes -50.
			if (zoomLevel > zoomMax) {
				zoomLevel = zoomMax;
			} else if (zoomLevel < -zoomMin) {
				zoomLevel = -zoomMin;
			}

			camera.setValue(1, zoomLevel);

			// Cleared so the same pinch step is not applied again on the next frame.
			zoomDelta = 0;
		}
	}

	public void reset() {
		GameLog.info("clear camera controller");

		resetCamera();
		resetMoveView();
		resetRotateView();
		resetRotateObjView();
		// The two follow views, fpsView and fpsCameraView, are not reset here and keep their
		// state.
		resetZoom();

		activeView = null;
		mode = CameraMode.NONE;
	}

	public void update(long dt) {
		if (enabled) {
			if (zooming) {
				applyZoom();
			}

			if (activeView != null) {
				activeView.update(dt);
			}
		}
	}

	public void setMode(CameraMode mode) {
		this.mode = mode;
		activeView = getView(mode);
	}

	/**
	 * 基本逻辑如下：通过判断2指来控制缩放，通过判断单指来移动屏幕视角
	 */
	public boolean onTouch(MotionEvent event, TouchData data) {
		// Returns false while disabled or when no view is active; otherwise it returns the active
		// view's result.
		boolean processed = false;

		if (enabled) {
			if (data.isMultiTouch()) {
				GameLog.info("setup zoom");

				// Each multi-touch report takes a new baseline, so the updateZoom call below on
				// the same event gives a delta of 0.
				startZoom(event);
			} else if (data.isUp()) {
				// The last finger is lifted: the zoom ends.
				zooming = false;
			}

			if (zooming && event.getPointerCount() > 1) { // 双指触屏时表示缩放屏幕
				updateZoom(event);
			}

			if (activeView != null) {
				// The active view still gets the event during a pinch; ViewModel clears its
				// touching flag on multi-touch, so it stops taking move deltas.
				processed = activeView.onTouch(data);
			}
		}

		return processed;
	}

	public void resetRotateObjView() {
		rotateObjView.reset();
	}

	public void resetRotateView() {
		rotateView.reset();
	}

	public void disable() {
		enabled = false;
	}

	public void enable() {
		enabled = true;
	}

	public ViewCamera getCamera() {
		return camera;
	}

	public Vector3 getInitialTarget() {
		return Vector3.copyOf(initialTarget);
	}

	public PlatformAdapter getScreen() {
		return PlatformAdapter.getInstance();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void resetCamera() {
		camera.setPosition(initialEye);
		camera.setTarget(initialTarget);
		camera.setRotation((float) Math.PI);
	}

	/**
	 * The camera's field-of-view tangent, widened while the car boosts.
	 */
	public class SpeedControl {
		/**
		 * Starts as the tangent of ExtConfigLoader.cameraFov read in degrees: 45 degrees gives
		 * 1.0.
		 */
		private float value = (float) Math.tan(Math.toRadians(ExtConfigLoader.cameraFov));

		public float getValue() {
			return value;
		}

		public void setValue(float value) {
			this.value = value;
			// Every change is pushed to the camera at once, so increase and decrease take effect
			// without a separate update.
			camera.setFovTangent(value);
		}

		public void increase(float delta) {
			setValue(value + delta);
		}

		public void decrease(float delta) {
			setValue(value - delta);
		}
	}

	private final SpeedControl speedControl = new SpeedControl();

	public SpeedControl getSpeedControl() {
		return speedControl;
	}

	/**
	 * The car keeps being followed as it slows; the boost view ends.
	 */
	public void onRaceFinishing() {
		// Recomputes the starting tangent, which undoes any increase or decrease made through
		// SpeedControl.
		speedControl.setValue((float) Math.tan(Math.toRadians(ExtConfigLoader.cameraFov)));
	}

	/**
	 * Back to the race view for a new start: following the player, no boost.
	 */
	public void onRaceStop() {
		onRaceFinishing();
		enable();
		// Set last, once enabled, so the ViewModelFpsCamera view is active for the next update.
		setMode(CameraMode.FPS);
	}
}
