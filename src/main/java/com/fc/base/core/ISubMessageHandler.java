/*
 * Receives each message dispatched through an IHandlerContainer chain.
 */
package com.fc.base.core;

import android.os.Message;

/**
 * 全局消息的子处理者
 */
public interface ISubMessageHandler {
	void subHandleMessage(Message msg);
}
