// Stand-in for the Baidu push SDK's receiver: turns the bind broadcast of PushManager into onBind.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every intent becomes onBind here, while the real receiver also dispatches messages and
		// notifications.
		onBind(context, intent.getIntExtra("error", 0), intent.getStringExtra("appid"),
				intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
				intent.getStringExtra("request_id"));
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);
}
