/*
 * Field names and result codes shared by AJsonRequestTask and APageRequestTask, on the request
 * side as query keys and on the reply side as JSON keys.
 */
package com.renverix.client.framework.util;

/**
 * 请求与应答的字段名
 */
public interface RequestConstants {
	/** 应答: {"resultCode":0,"extraMessage":"","data":...} */
	public static final String RESP_KEY_RESULT_CODE = "resultCode";
	public static final String RESP_KEY_EXTRA_MESSAGE = "extraMessage";
	public static final String RESP_KEY_DATA = "data";

	/** 结果码: 0 成功, 4 有新版本 */
	public static final int RESULT_CODE_SUCCESS = 0;
	/**
	 * Any other code, including the -1 that AJsonRequestTask uses when the code is missing, leaves
	 * the data null.
	 */
	public static final int RESULT_CODE_UPDATE = 4;

	/** 新版本: data {"vname","des","url"} */
	public static final String RESP_KEY_UPDATE_VNAME = "vname";
	public static final String RESP_KEY_UPDATE_DES = "des";
	public static final String RESP_KEY_UPDATE_URL = "url";

	/** 分页: 请求参数start(从0开始的条目偏移), 应答data {"start","size","total","list"} */
	public static final String REQ_KEY_PAGE_START = "start";
	/**
	 * Same text as the request key, kept as a separate constant for the reply side.
	 */
	public static final String RESP_KEY_PAGE_START = "start";
	public static final String RESP_KEY_PAGE_SIZE = "size";
	public static final String RESP_KEY_PAGE_TOTAL = "total";
	public static final String RESP_KEY_PAGE_LIST = "list";
}
