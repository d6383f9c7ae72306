package com.veldebex.app.net;

/**
 * 通信模块公共变量类
 * 
 *           功能描述: 通讯模块公共变量存放类
 * 
 *           备注：各类中调用必须加类名调用
 * 
 */
public class UmsGlobalInfo {
	// 子网络运行状态标识0：子网络未成功连接到网络 1：子网络成功连接到网络 2：子网络与网络相连但不可用
	public static int netStatus = 1;
	// 子网络运行任务句柄 空表示子网络空闲
	public static HttpTask currentHttpTask;
	// 子网络线程运行取消标识，用于外部线程调用取消子网络任务
	public static boolean isCancelThread = false;
	// 子网络请求时间戳
	public static String netTimestamp = "";
	/**
	 * The ForImg fields hold their own timestamp and result, apart from netTimestamp and
	 * netResult.
	 */
	public static String netTimestampForImg = "";
	// 子网络返回结果
	public static String netResult;
	public static String netResultForImg;
	// 网络访问类型
	public static byte netWorkClass = 0;
	// 会话ID
	public static String sessionID = "";

	// 子网络访问超时时间（毫秒）
	public static int netTimeOut = 20000;
	
}
