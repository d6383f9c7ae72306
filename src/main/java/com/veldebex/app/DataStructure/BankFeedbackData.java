package com.veldebex.app.DataStructure;

import java.io.Serializable;

//  功能描述：银行交易返回接收类
//  备注：封装银行支付结束后返回信息
//
public class BankFeedbackData implements Serializable {

    /**
     * Each field stays null unless its tag appears in the parsed reply; all values are kept as raw
     * text.
     */
    public String transId;					//平台流水号
    public String merchantId;				//银行商户号
    public String merchantOrderId;			//平台订单流水号
    public String merchantOrderAmt;			//平台订单金额 --精确到分
    public String respCode;					//具体交易响应码
    public String respDesc;					//交易详细响应信息描述

}
