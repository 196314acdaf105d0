/*
 * Callback that AnimeChannel calls on each running update with its current item and rate-scaled
 * progress.
 */
package com.game;

public interface AnimeProgressListener {
	void onProgress(ItemInfo currentItem, float scaledProgress);
}
