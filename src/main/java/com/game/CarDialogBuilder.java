package com.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The car offer: the car's image and name with its gold price (price x 10000), Buy and Cancel.
 */
class CarDialogBuilder {
	private static final String[] NAMES = { "大黄蜂", "兰博基尼", "宝马z4", "布加迪威龙" };
	private final Context context;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	CarDialogBuilder(Context context) {
		this.context = context;
	}

	void setPositiveListener(DialogInterface.OnClickListener listener) {
		positiveListener = listener;
	}

	void setNegativeListener(DialogInterface.OnClickListener listener) {
		negativeListener = listener;
	}

	Dialog create(int carIndex) {
		// The offer after a race opens before CarSelectActivity loads the records.
		if (GameDataManager.carList == null) {
			GameDataManager.loadCarRecords(context);
		}
		CarRecord car = GameDataManager.carList.get(carIndex);
		return new AlertDialog.Builder(context).setIcon(car.getImg()).setTitle(NAMES[carIndex])
				.setMessage("购买" + NAMES[carIndex] + "需" + car.getPrice() + "万金币，是否购买？")
				.setPositiveButton("购买", positiveListener).setNegativeButton("取消", negativeListener)
				.create();
	}
}
