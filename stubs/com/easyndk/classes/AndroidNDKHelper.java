// Stand-in for the EasyNDK bridge between the game's C++ and Java. The game is not here: messages
// to it are logged under the tag "AndroidNDKHelper", and ReceiveCppMessage plays the game's side.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
	public static final String TAG = "AndroidNDKHelper";
	private static Object receiver = null;

	public static void SetNDKReciever(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	public static void SendMessageWithParameters(String methodName, JSONObject params) {
		Log.i(TAG, methodName + " " + params);
	}

	/**
	 * The game's side: calls the receiver's public method of that name with the parameters.
	 */
	public static void ReceiveCppMessage(String methodName, JSONObject params) throws Exception {
		receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, params);
	}
}
