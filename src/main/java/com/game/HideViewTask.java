package com.game;

import android.view.View;

/**
 * Runnable for a worker thread that waits 500 ms, then posts the hiding of the view and the call
 * to the panel to the view's thread, so the view disappears after a pause.
 */
class HideViewTask implements Runnable {
    final AnimatedPanel panel;

    private final View view;

    HideViewTask(AnimatedPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public void run() {
        ThreadUtil.sleep(500L);
        this.view.post(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the view's layout space. It is hidden before the
                // panel is told.
                view.setVisibility(View.INVISIBLE);
                panel.onDelayedHideDone();
            }
        });
    }
}
