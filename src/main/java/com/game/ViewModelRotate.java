/*
 * Turns the camera around the controller's starting target by a total angle built from horizontal
 * touch deltas. Each update undoes the last applied angle and then applies the new, clamped total.
 */
package com.game;

/**
 * 
 * 设置视角
 */
public class ViewModelRotate extends ViewModel {

	private float angle; // 当前角度

	public ViewModelRotate(CameraController controller) {
		super(controller);
	}

	private void applyRotation(float angle, Vector3 center) {
		if (angle != 0) {
			Vector3 pos = camera.getPosition();
			pos.rotate(angle); // 旋转相机的位置

			camera.setPosition(pos);
			camera.setTarget(center);
			CameraController.rotateCamera(camera);
		}
	}

	@Override
	void update(long dt) {
		// only when touch move, update rotation
		if (touchDeltaX != 0) {
			Vector3 center = getController().getInitialTarget();

			// Undoing first means only the clamped total is ever applied, and it is never stacked
			// on earlier steps.
			applyRotation(-angle, center);

			// A 100 px move with speedScale 1 at density 2 adds 0.5.
			angle += touchDeltaX * speedScale * 0.01f / getScreen().getDensity();

			if (upperLimit != unlimited && angle > upperLimit) {
				angle = upperLimit;
			}

			if (lowerLimit != unlimited && angle < -lowerLimit) {
				angle = -lowerLimit;
			}

			applyRotation(angle, center);

			resetTouchDelta();
		}
	}

	public void reset() {
		resetTouchDelta();

		angle = 0;
		touching = false;
	}

}
