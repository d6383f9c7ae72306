/*
 * Wraps a delimited result string, set through setOrderID, in an AsyncTask. onPreExecute shows a
 * progress dialog through Utilss, doInBackground returns the stored string unchanged, and
 * onPostExecute clears UmsGlobalInfo.netResult, closes the dialog and shows a toast on
 * Utilss.activity chosen by the status code in the first field. setOrderID has to be called before
 * execute, because the worker thread reads OrderStr.
 */
package com.veldebex.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.veldebex.app.net.UmsGlobalInfo;
import com.veldebex.app.net.Utilss;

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

public class AsyncAddCard extends AsyncTask<String, Integer, String>
{
    private String rechargeUrl = "http://203.0.113.10/tailor/member/getUnionpayOrder";
    
    // 充值参数
    private String CustomerId = "";
    private String CustomerAccount = "";
    private String CustomerPassword = "";
    private String PayType = "UnionPay";
    private String RechargeAmt = ""; 
    private String ProductId = "1";
    private String OrderStr="";
    
	public void setOrderID(String sOrder){
		OrderStr=sOrder;
	}

    /**
     * The params passed to execute are ignored.
     */
    @Override
    protected String doInBackground(String... params)
    {
        Log.e("", "orderstr");
        return OrderStr;
    }

    @Override
    protected void onPostExecute(String result)
    {
        // 请求结束，置空全局变量
        UmsGlobalInfo.netResult = null;
        // 注销进度条
        Utilss.closeProgressDialog();

        // A null result only arises if setOrderID was given null; it falls to the final else.
        if (result != null)
        {
            String[] resultMsg = result.split("=@#@=");
            // Field 0 is the status code. Codes 0 and -1 to -5 each have a branch; any other code,
            // such as 1 or an empty field, shows nothing.
            if (resultMsg[0].equals("0"))
            {
                // The pipe is escaped because split takes a regular expression; the toast appears
                // only when the third part is empty.
                String[] temp = resultMsg[2].split("\\|");
                if(temp[2].equals("")||temp[2]==null){
                	Toast.makeText(Utilss.activity, "TransId===", Toast.LENGTH_LONG).show();
                }
            }
            else if (resultMsg[0].equals("-1"))
            {
                Toast.makeText(Utilss.activity, "ttttttttttt", Toast.LENGTH_LONG)
                        .show();
                cancel(true);
            }
            else if (resultMsg[0].equals("-2"))
            {
                Toast.makeText(Utilss.activity,
                        "", Toast.LENGTH_LONG).show();
                cancel(true);
            }
            else if (resultMsg[0].equals("-3"))
            {
                Toast.makeText(Utilss.activity,
                        "", Toast.LENGTH_LONG).show();
                cancel(true);
            }
            else if (resultMsg[0].equals("-4"))
            {
                // Codes -4 and -5 show the same text.
                Toast.makeText(Utilss.activity, "ddddddddddd", Toast.LENGTH_LONG)
                        .show();
                cancel(true);
            }
            else if (resultMsg[0].equals("-5"))
            {
                Toast.makeText(Utilss.activity, "ddddddddddd", Toast.LENGTH_LONG)
                        .show();
                cancel(true);
            }
        }
        else
        {
            Toast.makeText(Utilss.activity,
                    "", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPreExecute()
    {
        Utilss.showProgressDialog();
    }


    /**
     * 用httpclient向下单地址提交充值请求，出错时返回断连标记
     * @return
     */
    private String rechargeOrder(String url, String rechargeNumber)
    {
        // rs starts empty, so a non-200 status or an empty body returns "". Any exception returns
        // "=@#@=disConnection", which splits into "" and "disConnection", so its status field is
        // empty.
        String rs = "";
        HttpResponse re = null;
        try
        {
            // The form carries the amount from rechargeNumber with fixed gameid 2 and serverid 0.
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("amount", rechargeNumber));
            param.add(new BasicNameValuePair("gameid", "2"));
            param.add(new BasicNameValuePair("serverid", "0"));

            // Only the connection timeout is set, to 6000 ms; the wait for a response is left at
            // the client default.
            HttpClient client = new DefaultHttpClient();
            // 设置超时时间，单位毫秒
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 6000);
            HttpPost req = new HttpPost(url);
            req.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));
            re = client.execute(req);
            if (re.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String temp = EntityUtils.toString(re.getEntity(), "UTF-8");
                if (temp.length() > 0)
                {
                    rs = temp;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            rs = "=@#@=disConnection";
        }
        return rs;
    }



}
