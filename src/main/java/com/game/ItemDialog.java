package com.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * The store's quantity dialog: the item's title image, − and + around the quantity (kept as text
 * in the hidden store_num_gone, shown as digits in store_num) and the total in store_total. It
 * opens on the quantity in the layout, 10.
 */
class ItemDialog {
	private final Context context;
	private final View content;
	private DialogInterface.OnClickListener confirmListener;

	ItemDialog(Context context, int titleDrawable) {
		this.context = context;
		content = LayoutInflater.from(context).inflate(R.layout.item_dialog, null);
		((ImageView) content.findViewById(R.id.item_dialog_title)).setImageResource(titleDrawable);
		int num = Integer.parseInt(((TextView) content.findViewById(R.id.store_num_gone)).getText().toString());
		ViewUtils.showNumber((ViewGroup) content.findViewById(R.id.store_num), context, num, 1);
	}

	View getContentView() {
		return content;
	}

	void setMinusListener(View.OnClickListener listener) {
		content.findViewById(R.id.item_dialog_minus).setOnClickListener(listener);
	}

	void setPlusListener(View.OnClickListener listener) {
		content.findViewById(R.id.item_dialog_plus).setOnClickListener(listener);
	}

	void setConfirmListener(DialogInterface.OnClickListener listener) {
		confirmListener = listener;
	}

	Dialog buildDialog() {
		return new AlertDialog.Builder(context).setView(content)
				.setPositiveButton("购买", confirmListener).setNegativeButton("取消", null).create();
	}
}
