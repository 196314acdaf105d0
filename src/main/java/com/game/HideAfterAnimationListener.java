/*
 * Animation listener for hiding a view. When the animation ends, it makes the view INVISIBLE and
 * then calls the panel's onHideAnimationDone and afterHideAnimation, in that order.
 */
package com.game;

import android.view.View;
import android.view.animation.Animation;

class HideAfterAnimationListener implements Animation.AnimationListener {
    final AnimatedPanel panel;

    private final View view;

    HideAfterAnimationListener(AnimatedPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setVisibility(View.INVISIBLE);
        this.panel.onHideAnimationDone();
        this.panel.afterHideAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
