package com.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * The locked gold map's dialog: the map opens with the map unlock (all maps), which Unlock starts
 * as the go button does; Cancel closes it.
 */
class MapGoldDialogBuilder {
	private final SelectMapActivity activity;
	private DialogInterface.OnClickListener negativeListener;

	MapGoldDialogBuilder(SelectMapActivity activity) {
		this.activity = activity;
	}

	void setNegativeListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}

	Dialog create() {
		return new AlertDialog.Builder(activity).setTitle("神秘赛道")
				.setMessage("神秘赛道尚未开启，开启全部赛道即可进入，是否开启？")
				.setPositiveButton("开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.next(null);
					}
				}).setNegativeButton("取消", negativeListener).create();
	}
}
