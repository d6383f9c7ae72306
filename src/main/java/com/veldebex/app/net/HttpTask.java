package com.veldebex.app.net;

/**
 * 子网络 HTTP 任务句柄
 */
public class HttpTask {
}
