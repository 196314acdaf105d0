package com.game;

import java.io.Serializable;

/**
 * Told when the node moved by SceneNode.moveAndSlide hits the node it is registered on (or one of
 * that node's parts): of a new contact at the moving node's endFrame, of one going on at once. The
 * engine calls onEvent; implementers name it onEvent or updateCollision. After the event a
 * removable listener is unregistered (isRemovable = isFinished = !isPersistent).
 */
public interface CollisionListener extends Serializable {
	default void onEvent(CollisionEvent event) {
		updateCollision(event);
	}

	default void updateCollision(CollisionEvent event) {
	}

	default boolean isRemovable() {
		return isFinished();
	}

	default boolean isFinished() {
		return !isPersistent();
	}

	default boolean isPersistent() {
		return true;
	}
}
