/*
 * Base class for the camera view models: each holds the controller's shared camera and that
 * camera's matrix, and turns TouchData states into a touching flag and per-move deltas. Subclasses
 * read the deltas in update and clear them with resetTouchDelta, while speedScale and the two
 * limits scale and clamp the result.
 */
package com.game;

public abstract class ViewModel {
	protected ViewCamera camera;
	protected Matrix4 matrix;

	protected float touchDeltaX;
	protected float touchDeltaY;
	protected float speedScale = 1.0f;
	protected float upperLimit;
	protected float lowerLimit;
	protected boolean touching;

	private CameraController controller;
	/**
	 * A limit equal to this value turns off clamping on that side; limits that are never set stay
	 * at 0.
	 */
	public static float unlimited = -1.0f;

	public ViewModel(CameraController controller) {
		this.controller = controller;
		this.camera = controller.getCamera();
		this.matrix = camera.getMatrix();
	}

	protected final CameraController getController() {
		return controller;
	}

	abstract void update(long deltaTime);

	boolean onTouch(TouchData data) {
		switch (data.getState()) {
		case DOWN:
			GameLog.info("ViewModel: onTouch down");
			touching = true;

			break;
		case UP:
			GameLog.info("ViewModel: onTouch up");
			touching = false;

			break;
		case MOVE:
			// Deltas count only after a DOWN and replace, not add to, any deltas not yet used by
			// update.
			if (touching) {
				touchDeltaX = data.getDeltaX();
				touchDeltaY = data.getDeltaY();
			}

			break;
		case MULIT_TOUCH:
			GameLog.info("ViewModel: mulit touch");
			touching = false;

			break;
		}

		// Reports the event as handled for every state.
		return true;
	}

	protected final void resetTouchDelta() {
		touchDeltaX = 0;
		touchDeltaY = 0;
	}

	public final PlatformAdapter getScreen() {
		return PlatformAdapter.getInstance();
	}

}
