/*
 * Calls the panel's onFadeInEnd when the watched animation ends; start and repeat events do
 * nothing.
 */
package com.game;

import android.view.animation.Animation;

class AnimEndListener implements Animation.AnimationListener {
	final AnimatedPanel owner;

	AnimEndListener(AnimatedPanel panel) {
		owner = panel;
	}

	public void onAnimationEnd(Animation animation) {
		owner.onFadeInEnd();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
