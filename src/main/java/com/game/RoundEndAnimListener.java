/*
 * Decides what happens after each round animation ends, using the panel's step counter.
 */
package com.game;

import android.view.animation.Animation;

class RoundEndAnimListener implements Animation.AnimationListener {
	final AnimatedPanel owner;

	RoundEndAnimListener(AnimatedPanel panel) {
		owner = panel;
	}

	public void onAnimationEnd(Animation animation) {
		// A step of 3 or less plays another round, while 4 or more finishes the sequence.
		if (owner.step > 3) {
			owner.finishRound();
		} else {
			owner.playNextRound();
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
