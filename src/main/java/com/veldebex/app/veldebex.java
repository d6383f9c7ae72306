/*
 * The app's main activity hosts a cocos2d-x surface and carries out requests coming from the
 * native layer. Each public method that takes a JSONObject pulls named keys from it and opens SMS,
 * dialer, browser, map, payment, update or cache-clearing actions. onCreate sets up analytics,
 * registers this activity with AndroidNDKHelper, initialises the map and push SDKs and installs a
 * custom notification layout. Events go back to native code as AndroidNDKHelper messages such as
 * "GoBack" and "CleanCustomCache". Static helpers post the push channel to a server over HTTP, and
 * a payment query helper reads a delimited status reply.
 */
package com.veldebex.app;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alipay.AliPayClient;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mobstat.StatService;
import com.easyndk.classes.AndroidNDKHelper;
import com.veldebex.app.DataStructure.BankFeedbackData;
import com.veldebex.app.net.Utilss;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.AndroidGPS;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.NearShopView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class veldebex extends Cocos2dxActivity{
	
	//json data for push service
	public static String channelId = "";
	/**
	 * Both push fields are static, so every instance shares them; GetPushChannelId logs them and
	 * postChannelId sends them along with the user's credentials.
	 */
	public static String pushUserId = "";
	
	/**
	 * payResult reads merchantOrderId from this to build its query.
	 */
	private BankFeedbackData bankMsg;
	
	//json data for baidu map marker
	private static JSONArray baiduMapMarkerArray = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Analytics settings are applied first, before the other services start.
		initBaiduMobAnddroid();
		// Registers this activity so messages from native code reach its public handler methods.
		AndroidNDKHelper.SetNDKReciever(this);
		SDKInitializer.initialize(getApplicationContext());
		// Publishes this activity through a static field of Utilss for that class to use.
		Utilss.activity = this;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);  
		
		// 启动推送服务，apikey存放于manifest文件中
        PushManager.startWork(getApplicationContext(),
                0,
                PushUtils.getMetaValue(this, "api_key"));
        
      //自定义服务样式
        Resources resource = this.getResources();  
        String pkgName = this.getPackageName();  //获取包名
		// getIdentifier looks the layout and view ids up by name in this package and yields 0 for
		// a name it cannot find.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
				this.getApplicationContext(), resource.getIdentifier(
						"notification_custom_builder", "layout", pkgName),
				resource.getIdentifier("notification_icon", "id", pkgName),
				resource.getIdentifier("notification_title", "id", pkgName),
				resource.getIdentifier("notification_text", "id", pkgName));

		// FLAG_AUTO_CANCEL removes the notification once tapped; sound and vibration defaults are
		// combined with a bitwise OR.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(resource.getIdentifier("pushicon","drawable", pkgName));
		cBuilder.setLayoutDrawable(resource.getIdentifier("pushicon","drawable", pkgName));
		PushManager.setDefaultNotificationBuilder(this, cBuilder);
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		
		// Arguments are red, green, blue, alpha, depth and stencil bits: a 565 colour buffer
		// without alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	
	static {
		// The libraries load when the class is first initialised, before onCreate, so later native
		// calls can resolve.
		System.loadLibrary("cocos2dcpp");
		System.loadLibrary("locSDK5");
		System.loadLibrary("BaiduMapSDK_v3_5_0_31");
		System.loadLibrary("bdpush_V2_2");
	}
	
	public void SendSMS(JSONObject prms) {
		String smsBody = "";
		try {
			smsBody = prms.getString("SMSinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Opens the messaging app with a fixed recipient and the body filled in; the user still
		// has to send it, and a missing key leaves the body empty.
		Uri smsToUri = Uri.parse("smsto:" + "10086");
		Intent intent = new Intent( Intent.ACTION_SENDTO, smsToUri );
		intent.putExtra( "sms_body", smsBody);
		startActivity( intent );

	}
	
	public void ContactUs(JSONObject prms) {
		String strTel = "";
		try {
			strTel = prms.getString("telphone");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent phoneIntent = new Intent(); 
        phoneIntent.setAction(Intent.ACTION_DIAL); 
        // ACTION_DIAL only fills in the dialer, so no call is placed unless the user places it.
        phoneIntent.setData(Uri.parse("tel:" + strTel)); 
        getContext().startActivity(phoneIntent); 
	}
	
	public void openBaiDuMap(JSONObject prms)
	{
		try {
			// Stored statically so getBaiduMapMarkerArray can hand it to code outside this
			// instance; on a parse failure the previous array remains and the map screen still
			// opens.
			baiduMapMarkerArray = prms.getJSONArray("shopListInfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Intent intent = new Intent(this, NearShopView.class);
		startActivity(intent);
	}
	
	/**
	 * GPS is started before the location callback is requested; prms is not read.
	 */
	public void startLocation(JSONObject prms)
	{
		// start gps
		Cocos2dxActivity.startGps();
		// start location
		AndroidGPS.LocationCallBack();
	}
	
	public static JSONArray getBaiduMapMarkerArray()
	{
		return baiduMapMarkerArray;
	}
	
	public void UpdateApk(JSONObject prms)
	{
		try 
		{
			// Each call builds a new UpdateManager here, so its Handler binds to this thread's
			// Looper; if "url" is missing the JSONException skips beginUpdate and no dialog
			// appears.
			UpdateManager um = new UpdateManager(getContext());
			String strurl = prms.getString("url");
			um.setApkUrl(strurl);
			um.beginUpdate();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	public void UnionPay(JSONObject prms)
	{
		try 
		{
			String strOrder = prms.getString("szOrderStr");
			AsyncAddCard addCard = new AsyncAddCard();
			addCard.setOrderID(strOrder);
			// The order string is passed both as the order ID and as the execute argument.
			addCard.execute(strOrder);
		} 
		catch (JSONException e) 
		{
			Log.e("","!!!!!!!!!!!!!!!!!!");
			e.printStackTrace();
		}
	}
	
	public void startAliPay(JSONObject prms)
	{
		try 
		{
			String strOrder = prms.getString("szOrderStr");
			AliPayClient aliClient = new AliPayClient(this);
			aliClient.setOrderID(strOrder);
			aliClient.startAliPay();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	public void openBrowser(JSONObject prms)
	{
		String strUrl = "";
		try {
			strUrl = prms.getString("szUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Uri uri = Uri.parse(strUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		getContext().startActivity(intent);
	}
	
	public void dialog_Exit(JSONObject prms)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle("退出朋友车生活?");

		builder.setIcon(android.R.drawable.ic_dialog_alert);

		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						 // killProcess ends the whole app process at once, without finishing
						 // activities or returning to native code.
						 android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog alertDialog = builder.create();

		alertDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		switch (pKeyCode) {
			// The back key is consumed and forwarded as "GoBack", so the native side decides what
			// back does; other keys keep their default handling.
			case KeyEvent.KEYCODE_BACK:
				AndroidNDKHelper.SendMessageWithParameters("GoBack", null);
				return true;
		}
		return super.onKeyDown(pKeyCode, pKeyEvent);
	}
	
	public static void CleanCustomCache(JSONObject prms)
	{
		Log.e("", "清除express下的图片");
		// Only the contents of this fixed folder are removed, not the folder, and the native side
		// is then told through "CleanCustomCache".
		File temp = new File("/mnt/sdcard/veldebex");
		deleteFilesByDirectory(temp);
		AndroidNDKHelper.SendMessageWithParameters("CleanCustomCache", null);
	}
	
	public static void cleanExternalCache() 
	{
		// Runs only while external storage is mounted; a null cache directory is tolerated by
		// deleteFilesByDirectory.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Log.e("", "清除外部cache下的内容");
			deleteFilesByDirectory(getContext().getExternalCacheDir());
		}
    }
	
	public static void cleanInternalCache() 
	{
		Log.e("", "清除本应用内部缓存");
        deleteFilesByDirectory(getContext().getCacheDir());
    }
	
	/**
	 * Children are deleted before their parent because File.delete cannot remove a non-empty
	 * directory; the directory passed in is itself kept, and a null listFiles result ends that
	 * branch.
	 */
	private static void deleteFilesByDirectory(File directory) 
	{
        if (directory != null && directory.exists() && directory.isDirectory()) 
        {
            File[] items = directory.listFiles();
            if (items == null)
                return;
            for (File item : items) 
            {
                deleteFilesByDirectory(item);
                // The result of delete is not checked, so items that cannot be removed stay
                // without any report.
                item.delete();
            }
        }
    }
	
	public static void GetPushChannelId(JSONObject prms)
	{
		Log.e("", "BaiduChannelId = " + channelId);
		Log.e("", "BaiduUserId = " + pushUserId);
		
		String strUserId;
		String strUserName;
		String strUserPwd;
		try 
		{
			// All three keys are required; if any is missing the method returns without posting.
			strUserId = prms.getString("userId");
			strUserName = prms.getString("userName");
			strUserPwd = prms.getString("userPwd");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			return;
		}
		Log.e("", "userId = " + strUserId);
		Log.e("", "userName = " + strUserName);
		// postChannelId runs on the calling thread and returns only after the request completes or
		// fails.
		String postReturn = postChannelId(strUserId, strUserName, strUserPwd);
		Log.e("", "postReturn = " + postReturn);
	}
	
	/**
	 * Returns the response body for HTTP 200 with a non-empty body, an empty string for other
	 * statuses or an empty body, and "0" if any exception is thrown.
	 */
	private static String postChannelId(String userId, String userName, String UserPwd)
	{
		String url = "https://api.example/member/updBaiduChannelId";
		String rs = "";

		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("CustomerId", userId));         // 用户ID
			param.add(new BasicNameValuePair("CustomerAccount", userName));  // 用户名
			param.add(new BasicNameValuePair("CustomerPassword", UserPwd));  // 用户密码
			param.add(new BasicNameValuePair("BaiduChannelId", channelId));  // channelId
			param.add(new BasicNameValuePair("BaiduUserId", pushUserId));    // userId
			param.add(new BasicNameValuePair("DeviceType", "android"));
			
			HttpClient client = new DefaultHttpClient();  //创建一个HttpClient
			// Only the connection phase is bounded, at 6000 ms; the read time is not limited here.
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 6000);
			HttpPost req = new HttpPost(url);  //用post方式访问url
			// Parameters are sent as a UTF-8 form-encoded body.
			req.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));  //设置参数编码
			HttpResponse res = client.execute(req);  //执行
			
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				String temp = EntityUtils.toString(res.getEntity(), "UTF-8");
				if (temp.length() > 0)
				{
					rs = temp;
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			rs = "0";
		}

		return rs;
	}
	
	/**
	 * Same request and return contract as postChannelId, with the order number as the only field.
	 */
	private String queryPay(String OrderNumber)
	{
		String url = "http://203.0.113.10/veldebex/member/umspayQueryOrder";
		String rs = "";
		
		try {
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("MerOrderId", OrderNumber));
			
			HttpClient client = new DefaultHttpClient();  //创建一个HttpClient
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 6000);
			HttpPost req = new HttpPost(url);  //用post方式访问url
			req.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));  //设置参数编码
			HttpResponse res = client.execute(req);  //执行
			
			if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				String temp = EntityUtils.toString(res.getEntity(), "UTF-8");
				if (temp.length() > 0)
				{
					rs = temp;
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			rs = "0";
		}

		return rs;
	}
	
	private Boolean payResult()
	{
		String queryMsg = queryPay(bankMsg.merchantOrderId);
		Log.e("query", queryMsg + "!!!!");
		// the first field of the reply is the status code
		String[] temp = queryMsg.split("=@#@=");
		Boolean bRet = false;
		
		// Only "1" sets true; every listed code and any unlisted one leave false.
		if(temp[0].equals("1"))
		{
			bRet = true;
		}
		else if(temp[0].equals("-1"))
		{
		}
		else if(temp[0].equals("-2"))
		{
		}
		else if(temp[0].equals("-3"))
		{
		}
		else if(temp[0].equals("2"))
		{
		}
		else if(temp[0].equals("3"))
		{
		}
		else if(temp[0].equals("0"))
		{
		}
		else if(temp[0].equals("4"))
		{
		}
		else if(temp[0].equals("5"))
		{
		}
		else if(temp[0].equals("-9"))
		{
		}
		
		return bRet;
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Paired with the call in onPause so the statistics service can bound each session.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}
	
	private void initBaiduMobAnddroid()
	{
		// Sets the app channel, a session timeout of 30 and debug logging off; onCreate calls this
		// before any other setup.
		StatService.setAppChannel(this, "", false);
		StatService.setSessionTimeOut(30);
		StatService.setDebugOn(false);
	}
}
