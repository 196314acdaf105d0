/*
 * Callback that AnimeChannel calls at each cycle end with its current item.
 */
package com.game;

public interface AnimeEndListener {
	void onAnimeEnd(ItemInfo result);
}
