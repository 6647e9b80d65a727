/*
 * Mirrors the Handler-style send, delay and remove calls for a chain of ISubMessageHandler
 * objects. Sub handlers join either through addSubHandler or through registerActiveSubHandler,
 * which has an unregister counterpart.
 */
package com.fc.base.core;

import android.os.Message;

/**
 * 全局消息链: 消息依次交给活动的处理者和已注册的子处理者
 */
public interface IHandlerContainer {
	void addSubHandler(ISubMessageHandler subHandler);

	void registerActiveSubHandler(ISubMessageHandler subHandler);

	void unregisterActiveSubHandler(ISubMessageHandler subHandler);

	void sendChainMessage(Message msg);

	void sendChainMessageDelayed(Message msg, long delay);

	void sendChainEmptyMessage(int what);

	void sendChainEmptyMessageDelayed(int what, long delay);

	void removeChainMessages(int what, Object object);

	void removeChainMessages(int what);
}
