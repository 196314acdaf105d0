/*
 * Pans the camera by turning horizontal touch deltas into a clamped offset written to camera value
 * slots, on an update after each move that has a non-zero x delta.
 */
package com.game;

public class ViewModelMove extends ViewModel {
	private float moveOffset;

	public ViewModelMove(CameraController controller) {
		super(controller);
	}

	@Override
	void update(long deltaTime) {
		if (touchDeltaX != 0) {
			camera.setValue(5, moveOffset);

			// A 10 px move with speedScale 1 at density 2 adds 20.
			moveOffset += touchDeltaX * speedScale * 4 / getScreen().getDensity();

			GameLog.info("ViewModelMove: move 1: " + moveOffset);

			// Clamps to the range from -lowerLimit to upperLimit, skipping a side whose limit
			// equals unlimited.
			if (lowerLimit != unlimited && moveOffset < -lowerLimit) {
				moveOffset = -lowerLimit;
			} else if (upperLimit != unlimited && moveOffset > upperLimit) {
				moveOffset = upperLimit;
			}

			GameLog.info("ViewModelMove: move 2: " + moveOffset);

			camera.setValue(6, moveOffset);

			resetTouchDelta();
		}
	}

	public void reset() {
		resetTouchDelta();

		moveOffset = 0.0f;
		touching = false;
	}
}
