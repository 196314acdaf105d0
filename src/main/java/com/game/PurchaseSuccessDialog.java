package com.game;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells that a purchase went through; OK closes it.
 */
class PurchaseSuccessDialog {

	static void show(Context context) {
		new AlertDialog.Builder(context).setMessage("购买成功！").setPositiveButton("确定", null).show();
	}
}
