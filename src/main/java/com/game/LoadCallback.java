/*
 * Callback that loaders call when loading is finished.
 */
package com.game;

public interface LoadCallback {
    void onLoaded();
}
