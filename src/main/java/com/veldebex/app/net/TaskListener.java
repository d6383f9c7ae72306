/*
 * Callbacks through which a task reports its lifecycle: once on start, then either completion with
 * its result object or failure, with flags telling cancellation and timeout apart, plus the error.
 */
package com.veldebex.app.net;

//********************************************************************************
//
//
//	Class Name:TaskListener
//
//	Function:The connectivity interface that define task state
//********************************************************************************
public interface TaskListener {

	public abstract void taskStarted(Task<?> task);

	public abstract void taskCompleted(Task<?> task, Object result);

	public abstract void taskFailed(Task<?> task, boolean isCancelled,
			boolean isTimeOut, Throwable err);

}
