package com.game;

import android.view.View;

/**
 * Runnable that waits 500 ms, then hides the view and tells the panel, so the view disappears
 * after a pause.
 */
class HideViewTask implements Runnable {
    final AnimatedPanel panel;

    private final View view;

    HideViewTask(AnimatedPanel paramAnimatedPanel, View paramView) {
        this.panel = paramAnimatedPanel;
        this.view = paramView;
    }

    @Override
    public void run() {
        ThreadUtil.sleep(500L);
        // 4 is View.INVISIBLE, so the view keeps its layout space. It is hidden before the panel
        // is told.
        this.view.setVisibility(4);
        this.panel.onDelayedHideDone();
    }
}
