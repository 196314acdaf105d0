/*
 * Base for payment callbacks: subclasses supply onComplete, and showPayResult turns a status code
 * into a short toast.
 */
package com.game;

import android.content.Context;
import android.widget.Toast;

/*
 * 统一的计费回调类
 */
public abstract class PayCallback {

	/**
	 * 计费完成时回调
	 */
	public abstract void onComplete();

	public void showPayResult(Context context, int payStatusCode) {
		DebugUtil.assertNotNull(context);

		// Codes 2 to 6 each show a toast and 7 shows nothing; any other value, 1 included, throws
		// a RuntimeException.
		switch (payStatusCode) {
			case 5:
				Toast.makeText(context, "免费", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "已经计过费", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(context, "用户取消", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "计费失败", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(context, "无相应计费指令", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				break;
			default:
				throw new RuntimeException("错误的计费结果状态码：" + payStatusCode);
		}
	}
}
