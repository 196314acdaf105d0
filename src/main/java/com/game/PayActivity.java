package com.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/*
 * 计费界面：显示商品和价格，确认后向短信计费服务请求扣费，结果交给PayCallback
 */
public class PayActivity extends Activity implements Handler.Callback,
		DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	// The request being paid; one at a time, set by start.
	private static String product, billableId, payCode, tip;
	private static int payType, fee;
	private static PayCallback callback;

	Dialog dialog;
	final Handler handler = new Handler(Looper.getMainLooper(), this);

	/**
	 * Called by SdkPayManager: orderId is the product name, settings the pay type, mode the price
	 * in fen, name the pay code, log the prompt text.
	 */
	static void start(Context context, String orderId, String billableId, int settings, int mode,
			String name, String log, PayCallback callback) {
		PayActivity.product = orderId;
		PayActivity.billableId = billableId;
		PayActivity.payType = settings;
		PayActivity.fee = mode;
		PayActivity.payCode = name;
		PayActivity.tip = log;
		PayActivity.callback = callback;
		Intent intent = new Intent(context, PayActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.pay_activity, null);
		((TextView) view.findViewById(R.id.pay_price)).setText("价格：" + fee / 100 + "元");
		((TextView) view.findViewById(R.id.pay_tip)).setText(tip);
		view.findViewById(R.id.pay_confirm).setOnClickListener(new PayDialogConfirmListener(this, fee, tip));
		dialog = new AlertDialog.Builder(this).setTitle(product).setView(view)
				.setNegativeButton("取消", this).setOnCancelListener(this).create();
		dialog.show();
	}

	/**
	 * what 1 = confirmed (data "fee", "tip"): asks the billing service to charge.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what != 1) {
			return false;
		}
		int fee = ((Bundle) msg.obj).getInt("fee");
		ReporterRegistry.paymentReporter.onOrderCreated(billableId, String.valueOf(fee / 100), fee,
				product, 0, "COOEE");
		respond(SmsBilling.charge(this, payCode, fee, SdkPayManager.mapPayType(payType)));
		return true;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		respond(-2);
	}

	@Override
	public void onCancel(DialogInterface d) {
		respond(-2);
	}

	/**
	 * Maps the billing result and closes the pay screen: paid completes the callback, anything
	 * else shows the result.
	 */
	private void respond(int billingResult) {
		PayCallback cb = callback;
		callback = null;
		finish();
		if (cb == null) {
			return;
		}
		int code = SdkPayManager.mapPayResult(billingResult);
		if (code == 1) {
			ReporterRegistry.paymentReporter.onPaymentSuccess(billableId);
			cb.onComplete();
		} else {
			cb.showPayResult(getApplicationContext(), code);
		}
	}
}
