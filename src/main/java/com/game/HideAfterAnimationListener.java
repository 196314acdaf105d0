package com.game;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a view once its animation ends, then notifies the panel.
 */
class HideAfterAnimationListener implements Animation.AnimationListener {
    final AnimatedPanel panel;

    private final View view;

    HideAfterAnimationListener(AnimatedPanel paramAnimatedPanel, View paramView) {
        this.panel = paramAnimatedPanel;
        this.view = paramView;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation) {
        // The view is made INVISIBLE before either panel callback runs, so both callbacks see it
        // hidden.
        this.view.setVisibility(4);
        this.panel.onHideAnimationDone();
        this.panel.afterHideAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation) {
    }
}
