package com.game;

/**
 * Turns a held SceneNode rather than the camera, using the same undo-then-apply of a clamped total
 * angle as ViewModelRotate; it does nothing while no node is held.
 */
public class ViewModelRotateObj extends ViewModel {
	private SceneNode targetNode;
	private float angle;

	public ViewModelRotateObj(CameraController controller) {
		super(controller);
	}

	@Override
	void update(long deltaTime) {
		if (touchDeltaX != 0 && targetNode != null) {
			// 当前的相对角度移除了，需要设置为新的相对角度
			targetNode.rotate(-angle);

			angle += touchDeltaX * speedScale * 0.01f / getScreen().getDensity();

			GameLog.info("rotate obj: update camera 2:" + angle);

			if (upperLimit != unlimited && angle > upperLimit) {
				angle = upperLimit;
			}

			if (lowerLimit != unlimited && angle < -lowerLimit) {
				angle = -lowerLimit;
			}

			GameLog.info("rotate obj: update camera 3: " + angle);
			targetNode.rotate(angle);

			resetTouchDelta();
		}
	}

	public void reset() {
		if (targetNode != null) {
			// The node is released and dropped, so updates skip until another node is held; with
			// no node held, reset leaves the angle unchanged.
			targetNode.release();
			targetNode = null;

			angle = 0;
		}
	}
}
