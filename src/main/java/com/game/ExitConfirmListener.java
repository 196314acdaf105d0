package com.game;

import android.content.DialogInterface;

/**
 * Quits the game: the music is released and the menu, the last screen, finishes.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final MainMenuActivity activity;

	ExitConfirmListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AudioPlayer.getInstance().releasePlayer();
		activity.finish();
	}
}
