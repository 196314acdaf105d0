package com.game;

import android.content.Context;
import android.util.Log;

/*
 * STAND-IN for the outside SMS billing service (not part of the game): the real service charges
 * the fee by SMS and answers with a result code. This stand-in charges nothing and answers
 * "not paid" (-1, the failure code) unless a test's own call sets `answer`.
 * Result codes: -2 cancelled, -1 failed, 0 paid, 1 free, 2 already paid, 3 no such pay code.
 */
public final class SmsBilling {

	/** Answer of every charge; only tests change it. */
	public static int answer = -1;

	public static int charge(Context context, String payCode, int feeFen, int payType) {
		Log.d("billing", "charge " + payCode + " fee " + feeFen + " type " + payType + " -> " + answer);
		return answer;
	}
}
