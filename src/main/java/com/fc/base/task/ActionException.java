package com.fc.base.task;

/**
 * 任务执行异常, 其信息直接显示给用户
 */
public class ActionException extends Exception {

	public ActionException(String message) {
		super(message);
	}

	public ActionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * An ActionException is passed through as is, so its message survives re-wrapping. Any other
	 * exception becomes the cause of a new one carrying its message.
	 */
	public static ActionException fromException(Exception e) {
		if (e instanceof ActionException) {
			return (ActionException) e;
		}
		String msg = e.getLocalizedMessage();
		return new ActionException(msg != null ? msg : e.toString(), e);
	}
}
