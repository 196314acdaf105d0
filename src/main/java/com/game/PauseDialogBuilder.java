package com.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * The race's pause dialog: continue, again and exit. The listeners dismiss the dialog themselves;
 * back does not close it.
 */
public class PauseDialogBuilder {
	private final Activity activity;
	private View.OnClickListener continueListener;
	private View.OnClickListener againListener;
	private View.OnClickListener exitListener;

	public PauseDialogBuilder(Activity activity) {
		this.activity = activity;
	}

	public void setContinueListener(View.OnClickListener l) {
		continueListener = l;
	}

	public void setAgainListener(View.OnClickListener l) {
		againListener = l;
	}

	public void setExitListener(View.OnClickListener l) {
		exitListener = l;
	}

	/** normalMode false titles it for the gold race. */
	public Dialog create(boolean normalMode) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pause_dialog);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.pause_title)).setText(normalMode ? "比赛暂停" : "黄金赛道暂停");
		dialog.findViewById(R.id.pause_continue).setOnClickListener(continueListener);
		dialog.findViewById(R.id.pause_again).setOnClickListener(againListener);
		dialog.findViewById(R.id.pause_exit).setOnClickListener(exitListener);
		return dialog;
	}
}
