// Stand-in for the Baidu push service, whose server can't be had. startWork binds the app at once
// and reports the bind as the service does, by a broadcast to the app's PushMessageReceiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

public class PushManager {
	/** The service's error code for a bind without a valid api key. */
	public static final int BIND_ERROR_API_KEY = 30603;

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent intent = new Intent(PushMessageReceiver.ACTION_BIND);
		intent.setPackage(context.getPackageName());
		if (TextUtils.isEmpty(apiKey)) {
			intent.putExtra("error", BIND_ERROR_API_KEY);
		} else {
			// Here the ids are hashed from the key and the device fingerprint, while the real
			// service gets them from its server.
			UUID ids = UUID.nameUUIDFromBytes((apiKey + "/" + Build.FINGERPRINT).getBytes());
			intent.putExtra("appid", apiKey);
			intent.putExtra("user_id", Long.toString(ids.getMostSignificantBits() >>> 1));
			intent.putExtra("channel_id", Long.toString(ids.getLeastSignificantBits() >>> 1));
		}
		intent.putExtra("request_id", Long.toString(System.currentTimeMillis()));
		context.sendBroadcast(intent);
	}

	/** Notifications come only from the push server, which is not here. */
	public static void setDefaultNotificationBuilder(Context context, CustomPushNotificationBuilder builder) {
	}
}
