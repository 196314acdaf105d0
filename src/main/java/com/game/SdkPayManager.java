/*
 * PaySdk that pays by starting PayActivity with every request field and the callback, plus static
 * helpers that map SDK codes to the game's codes.
 */
package com.game;

import android.content.Context;

/*
 * 单机游戏用支付SDKManager，通过PayActivity进行支付
 */
class SdkPayManager extends PaySdk {


	SdkPayManager(Context context){
		super(context);
	}

	@Override
	public void doRequestPay(String orderId, String billableId,
			int settings, int mode, String name, String log,final PayCallback callback) {

		PayActivity.start(context, orderId, billableId, settings, mode, name, log, callback);

	}

	/**
	 * Pay types 5000, 5001 and 5002 map to 0, 1 and 2; any other value throws.
	 */
	static int mapPayType(int type) {
		switch (type) {
		case 5000:
			return 0;

		case 5001:
			return 1;

		case 5002:
			return 2;
		default:
			throw new RuntimeException("错误的计费类型：" + type);
		}
	}

	// 将支付SDK的返回码转换为PayCallback使用的状态码
	static int mapPayResult(int type) {
		// Maps -2 to 4 (user cancelled), -1 to 2 (billing failed), 0 to 1, 1 to 5 (free), 2 to 3
		// (already billed) and 3 to 6 (no matching command); any other code throws, and the 1
		// produced for 0 is a value showPayResult rejects.
		switch (type) {
		case -2:
			return 4;

		case -1:
			return 2;

		case 0:
			return 1;

		case 1:
			return 5;

		case 2:
			return 3;

		case 3:
			return 6;
		default:
			throw new RuntimeException("错误的计费结果返回码: " + type);
		}
	}
}
