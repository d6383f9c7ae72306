// Stand-in for the Baidu push SDK's notification style. Notifications come only from the push
// server, which is not here, so nothing is drawn with it.
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {
	/**
	 * The arguments are ignored here, unlike the real builder, which uses them.
	 */
	public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
	}

	public void setNotificationFlags(int flags) {
	}

	public void setNotificationDefaults(int defaults) {
	}

	public void setStatusbarIcon(int icon) {
	}

	public void setLayoutDrawable(int drawable) {
	}
}
