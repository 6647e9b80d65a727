/*
 * Constants shared across the module: intent keys, two init message codes, and the ModelType and
 * OperType enums that tag VerifyHelper callbacks.
 */
package com.fc.xflib.util;

public interface XFConstants {
	String INTENT_KEY_ACTION="INTENT_KEY_ACTION";
	String INTENT_KEY_USER_ID="INTENT_KEY_USER_ID";
	/**
	 * XFModule初始化成功
	 */
	 int MSG_XFMODULE_INIT_SUCCESS = 20001;
	/**
	 * XFModule初始化失败
	 */
	 int MSG_XFMODULE_INIT_FAIL = 20002;

	/**
	 * 模型类型
	 */
	 enum ModelType{
		MODEL_FACE,
		MODEL_VOICE,
		MODEL_MIXED
	}

	/**
	 * 操作类型
	 */
	 enum OperType{
		OPER_QUERY,
		OPER_DELETE,
		OPER_DOWNLOAD,
		OPER_REGISTER,
		OPER_VERIFY
	}
}
