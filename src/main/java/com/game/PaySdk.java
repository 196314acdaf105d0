package com.game;

import android.content.Context;

/*
 * 计费入口：持有当前的计费管理器
 */
public abstract class PaySdk {

	/**
	 * The active manager. Set to NullPayManager by init, then swapped to SdkPayManager by
	 * DelayedInitTask on a worker thread.
	 */
	static volatile PaySdk instance;

	protected Context context;

	PaySdk(Context context) {
		this.context = context;
	}

	public static PaySdk getInstance() {
		return instance;
	}

	/**
	 * Picks the manager for GameConfig.platform: NO_PAY pays for free; COOEE answers through
	 * NullPayManager until DelayedInitTask installs the SDK manager.
	 */
	static void init(Context context) {
		if (GameConfig.platform == PayChannel.NO_PAY) {
			instance = new FreePayManager(context);
			return;
		}
		instance = new NullPayManager(context);
		new Thread(new DelayedInitTask(context), "pay-init").start();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Real-money request: orderId is the product name, settings the pay type (5001), mode the
	 * price in fen, name the pay code, log the prompt text. The billable id is the order's log key.
	 */
	public void requestPay(String orderId, int settings, int mode, String name, String log,
			PayCallback callback) {
		doRequestPay(orderId, PaymentReporter.buildLogKey(name), settings, mode, name, log, callback);
	}

	protected abstract void doRequestPay(String orderId, String billableId,
			int settings, int mode, String name, String log, PayCallback callback);

	/**
	 * Gold purchase, no billing: the callback decides whether the player can pay.
	 */
	public void payWithCoins(String itemName, int count, int unitPrice, CheckablePayCallback callback) {
		if (callback.canPay()) {
			callback.onComplete();
			ReporterRegistry.itemReporter.onItemPurchased(itemName, count, unitPrice);
		} else {
			callback.showPayResult(context, 2);
		}
	}

	public void payInterstitial(String itemName, int count, int price, CheckablePayCallback callback) {
		payWithCoins(itemName, count, price, callback);
	}
}
