/*
 * Result of one JSON request: the code, the message and the data AJsonRequestTask built, which is
 * a parsed object, a List, an UpdateItem or null by code.
 */
package com.renverix.client.framework.http;

/**
 * 请求应答: 结果码(0为成功), 给用户的信息, 解析后的数据
 */
public class ResponseResult {
	private final int resultCode;
	private final String extraMessage;
	private final Object data;

	public ResponseResult(int resultCode, String extraMessage, Object data) {
		this.resultCode = resultCode;
		this.extraMessage = extraMessage;
		this.data = data;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getExtraMessage() {
		return extraMessage;
	}

	public Object getData() {
		return data;
	}

}
