/*
 * Puts the camera at the node's position plus a fixed offset on each update, aims it at the node's
 * look direction and applies the controller's fixed roll of pi; touches are ignored. update throws
 * while no node is set.
 */
package com.game;

public class ViewModelFps extends ViewModel {
	private SceneNode node;
	private Vector3 offset;

	public ViewModelFps(CameraController controller) {
		super(controller);

		DebugUtil.assertNotNull(camera);
	}

	@Override
	void update(long deltaTime) {
		if (node == null)
			throw new RuntimeException(
					"Should call ViewModeFps.init() to init first!");

		Vector3 eye = Vector3.copyOf(offset);
		eye.add(node.getPosition());
		camera.setPosition(eye);

		Vector3 center = node.getLookDirection();
		camera.setTarget(center);

		CameraController.rotateCamera(camera);
	}

	@Override
	boolean onTouch(TouchData data) {
		// do nothing
		return true;
	}
}
