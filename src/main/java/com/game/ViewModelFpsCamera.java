/*
 * Places the camera relative to a SceneNode in one of three CameraFpsType modes, chosen in update;
 * attach selects OBJECT_DIRECTION and places the camera at once. The OBJECT_DIRECTION path smooths
 * movement by blending each frame's eye position and view direction with the previous frame's
 * values kept in prevEye and smoothTarget. Work vectors and tmpMatrix are allocated once and
 * reused every frame.
 */
package com.game;

/**
 * Follows a SceneNode. attach must run before update, or update throws.
 */
public class ViewModelFpsCamera extends ViewModel {
	private CameraFpsType cameraType = null;
	private SceneNode target;
	private float upOffset;
	private float distance;
	private float time = 0;

	// 用于平滑过渡，要保存上一次的数据
	private Vector3 prevEye; // 上一次的摄像机所在位置
	/** 摄像机到目标的平移向量,相对对象自己的坐标系 */
	private Vector3 eyeOffset;
	/** 目标观察点的平移向量,相对对象自己的坐标系 */
	private Vector3 targetOffset;
	/** 旋转操作的矩阵 */
	private Matrix4 rotMatrix;
	/** 摄像机在本地化空间的位置（相对目标） */
	private Vector3 eyePosition;
	/** 目标位置点 在本地化空间的位置（相对目标） */
	private Vector3 targetPosition;
	// 预分配的变量，避免浪费堆空间
	private Vector3 direction = new Vector3();
	private Vector3 upDir = new Vector3(0, 1, 0);
	private Vector3 tmpVec = new Vector3();
	private Vector3 tmpPos = new Vector3();
	private Matrix4 tmpMatrix = new Matrix4();
	// use for smooth node direction
	private Vector3 smoothTarget;
	private Vector3 lastLook = null;

	ViewModelFpsCamera(CameraController controller) {
		super(controller);

		DebugUtil.assertNotNull(camera);
	}

	private void updateLookAtObject(long dt) {
		// 获得更新的目标点相对位置
		Vector3 position = target.getWorldPosition(tmpPos);
		// The local position holds tmpPos, while this.direction is the direction buffer; they are
		// different vectors.
		Vector3 dis = target.getDirection(this.direction);

		// 垂直于观察方向的上方向
		Vector3 up = dis.cross(new Vector3(0, 1, 0).cross(dis));
		// The double cross product keeps the part of world up that is at right angles to the
		// direction: for direction (1,0,0) it gives (0,1,0). Normalizing makes upOffset a distance
		// in world units.
		up.normalize();

		// match up offset
		up.scale(upOffset);

		position.add(up);

		// Set only on the first frame, from the raised position before the distance is added.
		if (prevEye == null) {
			prevEye = new Vector3(position);
		}

		// A negative distance moves the eye the other way along the direction.
		dis.scale(distance);
		position.add(dis);

		camera.setPosition(position);

		camera.getMatrix().multiply(tmpMatrix);

		camera.getMatrix().set(target.getMatrix());
	}

	private void updateObjectDirection(long dt) {
		// 获得更新的观察点的位置相对偏移
		Vector3 position = target.getWorldPosition(tmpPos);
		Vector3 dis = target.getDirection(this.direction);

		// upOffset lifts the eye along world Y here, but along the perpendicular up in
		// updateLookAtObject.
		position.y += upOffset;
		dis.scale(distance);
		position.add(dis);
		// 平滑过渡
		if (prevEye != null) {
			position.scale(0.9f);
			prevEye.scale(0.1f);
			position.add(prevEye);
		} else {
			prevEye = new Vector3();
		}

		// target direction
		target.getDirection(this.direction);
		// The view direction is smoothed the same way; the first frame takes the raw direction.
		if (smoothTarget == null) {
			smoothTarget = new Vector3();
		} else {
			this.direction.scale(0.1f);
			smoothTarget.scale(0.9f);
			this.direction.add(smoothTarget);
		}

		smoothTarget.set(this.direction);

		prevEye.set(position);

		camera.setPosition(position);

		// 矩阵运算
		upDir.set(0, 1, 0);
		target.transform(upDir);
		this.direction.subtractLocal(this.direction);
		// upDir begins as local +Y carried through the target's transform and is then flipped, and
		// row 1 gets that flipped axis.
		upDir.scale(-1);

		VectorMath.cross(upDir, this.direction, tmpVec);

		matrix.setRow(0, tmpVec.x, tmpVec.y, tmpVec.z, 0);
		matrix.setRow(1, upDir.x, upDir.y, upDir.z, 0);
		// 方向向量
		matrix.setRow(2, this.direction.x, this.direction.y, this.direction.z, 0);
		matrix.setRow(3, 0, 0, 0, 1);
	}

	private void updateSpecPosAndDir(long dt) {
		Matrix4 rot = this.rotMatrix; // 只是对象相对于原点的相对变换

		// 更新
		rot.setIdentity();
		float ex = eyeOffset.x;
		float ey = eyeOffset.y;
		float ez = eyeOffset.z;

		// Moves the local eye and target so the combined eye and target offset sits at the origin
		// before the node's rotation is applied, then the offsets plus the node's position are
		// added back. Example: offsets summing to (0,2,5), a node at (100,0,0) with no rotation
		// and a local eye at (0,2,5) give (0,0,0), then (100,2,5).
		rot.set(3, 0, -targetOffset.x - ex);
		rot.set(3, 1, -targetOffset.y - ey);
		rot.set(3, 2, -targetOffset.z - ez);

		// 本地坐标系：摄像机当前位置
		Vector3 eye = Vector3.copyOf(eyePosition);
		// This local shadows the target field; the node is reached as this.target below.
		Vector3 target = Vector3.copyOf(targetPosition);

		// 在本地坐标系下，首先重置坐标到中心点
		target.transform(rot);
		eye.transform(rot);

		// 本地坐标系下，首先旋转，使得正面朝向的z方向 - 本地旋转
		eye.transform(this.target.getMatrix());
		target.transform(this.target.getMatrix());

		// 本地坐标系下，移回目标自己的位置，最终得到在世界坐标系下摄像机的应该的位置
		Vector3 targetP = this.target.getPosition();

		rot.set(3, 0, ex + targetOffset.x + targetP.x);
		rot.set(3, 1, targetOffset.y + ey + targetP.y);
		rot.set(3, 2, targetOffset.z + ez + targetP.z);

		eye.transform(rot);
		target.transform(rot);

		camera.setPosition(eye);
		camera.setTarget(target);
		CameraController.rotateCamera(camera);
	}

	@Override
	void update(long dt) {
		if (this.target == null)
			throw new RuntimeException(
					"Should call ViewModeFps.init() to init first!");

		// attach sets cameraType together with target, so it is non-null here.
		switch (cameraType) {
		case OBJECT_DIRECTION:
			updateObjectDirection(dt);
			break;
		case SPEC_POS_AND_DIR:
			updateSpecPosAndDir(dt);
			break;
		case LOOK_AT_OBJECT:
			updateLookAtObject(dt);
			break;
		default:
			throw new RuntimeException("undefined camera fps type: "
					+ cameraType);
		}
	}

	/**
	 * prevEye and smoothTarget are not cleared, so attaching to a new node blends the first frames
	 * from the old node's last eye and direction.
	 */
	public void attach(SceneNode target, float upOffset, float distance) {
		cameraType = CameraFpsType.OBJECT_DIRECTION;
		this.target = target;
		this.upOffset = upOffset;
		this.distance = distance;
		update(0);
	}

	@Override
	boolean onTouch(TouchData data) {
		// do nothing
		return true;
	}
}
