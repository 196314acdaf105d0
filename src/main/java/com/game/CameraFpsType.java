package com.game;

/**
 * 摄像机类型
 */
enum CameraFpsType {
	/**
	 * ViewModelFpsCamera.update switches on this, and followObject sets OBJECT_DIRECTION.
	 */
	OBJECT_DIRECTION, // 跟随对象, 根据对象的u轴修改摄像机的up, 根据v轴修改摄像机的at
	SPEC_POS_AND_DIR, // 跟随对象, 在对象矩阵的基础上修改摄像机位置and方向
	LOOK_AT_OBJECT; // 总是看向对象,但是相机位置跟随对象
}
