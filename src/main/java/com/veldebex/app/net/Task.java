package com.veldebex.app.net;

/**
 * 子网络任务，T 为任务结果类型
 */
public class Task<T> {
}
