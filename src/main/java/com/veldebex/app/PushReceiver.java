/*
 * Receives the push service's bind result and records the channel and user ids in veldebex's
 * static fields only when errorCode is 0. A failed bind leaves whatever values were there before.
 */
package com.veldebex.app;

import android.content.Context;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;

public class PushReceiver extends PushMessageReceiver {

	// 绑定成功后保存 channelId 和 userId，供 GetPushChannelId 上传
	@Override
	public void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId) {
		Log.d("PushReceiver", "onBind errorCode=" + errorCode);
		if (errorCode == 0) {
			veldebex.channelId = channelId;
			veldebex.pushUserId = userId;
		}
	}
}
