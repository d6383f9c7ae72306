// Stand-in for the Alipay payment SDK (billing, not rebuilt). Every payment answers unpaid
// (resultStatus 6001, cancelled) unless a test's own call to setNextResultStatus set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String nextResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	/** For tests only: the resultStatus of the next payment. */
	public static void setNextResultStatus(String resultStatus) {
		nextResultStatus = resultStatus;
	}

	public String pay(String payInfo) {
		String status = nextResultStatus;
		nextResultStatus = "6001";
		return "resultStatus={" + status + "};memo={};result={" + payInfo + "}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		// The version is fixed here, while the real SDK returns its own version.
		return "0.0.0";
	}
}
