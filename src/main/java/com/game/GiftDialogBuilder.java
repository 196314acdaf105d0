/*
 * Builds the hourly gift dialog: create() walks NAMES in order, looks up each count under
 * "item1".."item3" in the map and lists the positive ones, with the claim listener set beforehand
 * on the only button.
 */
package com.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;

/**
 * The hourly login gift dialog: lists the items granted ("item1".."item3", 0 = none).
 */
class GiftDialogBuilder {
	private static final String[] NAMES = { "雷霆极速", "流星飞弹", "霹雳暴雷" };
	private final Context context;
	private final HashMap counts;
	private RewardListener claimListener;

	GiftDialogBuilder(Context context, HashMap counts) {
		this.context = context;
		this.counts = counts;
	}

	void setClaimListener(RewardListener listener) {
		claimListener = listener;
	}

	Dialog create() {
		StringBuilder text = new StringBuilder("恭喜获得神秘礼物：");
		for (int i = 0; i < NAMES.length; i++) {
			Object n = counts.get("item" + (i + 1));
			// Missing, zero and negative counts are skipped; e.g. {"item2": 3} adds one line,
			// NAMES[1] ×3. A non-Integer value makes the cast throw.
			if (n != null && (Integer) n > 0) {
				text.append("\n").append(NAMES[i]).append(" ×").append(n);
			}
		}
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(text)
				.setPositiveButton("领取", claimListener).create();
		dialog.setCancelable(false);
		return dialog;
	}
}
