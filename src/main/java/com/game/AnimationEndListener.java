/*
 * Animation listener that reacts only to the end of an animation. It calls the panel's
 * onAnimationDone and then afterAnimationDone, in that order, and ignores start and repeat events.
 */
package com.game;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final AnimatedPanel panel;

    AnimationEndListener(AnimatedPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.panel.onAnimationDone();
        this.panel.afterAnimationDone();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
