/*
 * Builds an order string from a record split on "=@#@=", signs it, and passes it to the Alipay
 * SDK's PayTask on a worker thread, then reports the outcome to native code. Call setOrderID
 * before startAliPay, because getOrderInfo reads the stored record; sign and getSignType then
 * finish the payInfo string. Each worker thread posts its result to mHandler, which turns a pay
 * result into {"payReturn":...} JSON for AndroidNDKHelper. mContext is static, so every instance
 * uses the activity passed to the most recent constructor.
 */
package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.easyndk.classes.AndroidNDKHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayClient {	
	// 商户PID
	public static final String PARTNER = "";
	// 商户收款账号
	public static final String SELLER = "";
	// 商户私钥，pkcs8格式
	public static final String RSA_PRIVATE = "";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";

	/**
	 * Tell mHandler whether msg.obj holds a pay result string or a Boolean from the account check.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	
	static Activity mContext;
	private String OrderStr="";
	
	public AliPayClient(Activity context){
		mContext = context;
	}
	
	public void setOrderID(String sOrder){
		OrderStr=sOrder;
	}

	public void startAliPay(){	
		
		String orderInfo = getOrderInfo();
		
		// The signature is URL-encoded before it is embedded; if the UTF-8 encoding throws, the
		// raw signature is used instead.
		String sign = sign(orderInfo);
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {		
			e1.printStackTrace();
		}	

		// The final form is orderInfo&sign="..."&sign_type="RSA".
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		// PayTask.pay blocks, so it runs on a new thread, and its result reaches the Looper of the
		// thread that created this client through mHandler.
		Runnable payRunnable = new Runnable() {			
			@Override
			public void run() {				
				PayTask alipay = new PayTask(mContext);				
				String result = alipay.pay(payInfo);
				
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

	
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * The view argument is not read; the Boolean result only ends up in a toast.
	 */
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(mContext);			
				boolean isExist = payTask.checkAccountIfExist();
				
				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};
		
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}	
	
	/**
	 * Runs on the caller's thread, unlike pay and check.
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(mContext);
		String version = payTask.getVersion();
		Toast.makeText(mContext, version, Toast.LENGTH_SHORT).show();
	}
	
	public String getOrderInfo(){
		String orderInfo = null;
		// A null record yields null, and no fields are built.
		if(OrderStr==null){ 
			return (orderInfo);
		}
		
		else{

			// Fields are taken by position: 2 is the trade number, 3 the amount, 4 the subject, 5
			// the body and 6 the notify URL, while 0 and 1 are not read. A record with fewer than
			// seven fields throws ArrayIndexOutOfBoundsException.
			String[] resultMsg = OrderStr.split("=@#@=");
			
			// 合作者身份ID
			orderInfo = "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";
			
			// 卖家支付宝账号
			orderInfo += "" + "";
			
			// 商户网站唯一订单号
			orderInfo += "&out_trade_no=" + "\"" + resultMsg[2] + "\"";
			
			// 商品名称
			orderInfo += "&subject=" + "\"" + resultMsg[4] + "\"";
			
			// 商品详情
			orderInfo += "&body=" + "\"" + resultMsg[5] + "\"";
			
			// 商品金额
			orderInfo += "&total_fee=" + "\"" + resultMsg[3] + "\"";
			
			// 服务器异步通知页面路径
			orderInfo += "&notify_url=" + "\"" + resultMsg[6] + "\"";
			
			// 服务接口名称， 固定值
			orderInfo += "&service=\"mobile.securitypay.pay\"";
			
			// 支付类型， 固定值
			orderInfo += "&payment_type=\"1\"";
			
			// 参数编码， 固定值
			orderInfo += "&_input_charset=\"utf-8\"";
			
			// 设置未付款交易的超时时间
			orderInfo += "&it_b_pay=\"30m\"";
			
			// 支付成功后，支付宝将自动跳转到该页面
			orderInfo += "&return_url=\"m.alipay.com\"";
			
			return orderInfo;
		}

	}
	
	
	/**
	 * Joins a ten-character month-day-hour-minute-second stamp with a random int and keeps the
	 * first 15 characters. For example, 0312143005 and 1234567890 give 031214300512345; a negative
	 * int adds its minus sign to the kept part.
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key += r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	public String sign(String content) {
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	private Handler mHandler = new Handler() {

		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);				
								
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String payReturn="false";
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					
					Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
					payReturn="true";
				
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代码为支付结果因为支付渠道原因或系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）				 						
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
					} else {	
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
					}
				}
				
				//在这里将支付的结果通知给游戏
				String payJson=String.format("{\"payReturn\":\"%s\"}", payReturn);
    			JSONObject parsToSend = null;
				try {
					parsToSend = new JSONObject(payJson);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
    			
    			// Native code receives the JSON under the message name PayCallBack.
    			AndroidNDKHelper.SendMessageWithParameters("PayCallBack", parsToSend);

				break;
			}
			// msg.obj here is the Boolean posted by check.
			case SDK_CHECK_FLAG: {
				Toast.makeText(mContext, "" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};
	
}
