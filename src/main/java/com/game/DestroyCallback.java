/*
 * Hook that DestroyRunnable runs on the GL thread before destroyGame.
 */
package com.game;

public interface DestroyCallback {
    void onDestroy();
}
