/*
 * Maps the SDK's integer result codes to English message strings. The public int constants group
 * codes by operation: init, login, logout, exit, pay, invite, share, friend and social fetch, and
 * event reporting. The String constants hold the messages. When the class loads, a static
 * initializer registers a subset of code/message pairs in one SparseArray, and parseCode looks a
 * code up there, falling back to the unknown-error text.
 */
package com.welrevio.client.api.config;

import android.util.SparseArray;

public class SGErrorCode {
	/* 错误码规范定义，请在下面补充 */
	/* 公共错误码 */
	public static final int SUCCESS = 200;
	/**
	 * The user-state values 0 to 3 sit apart from the result codes, and none of them is put in
	 * sErrorMap, so parseCode returns "Unknown error" for them.
	 */
	public static final int USRE_STATE_LOGOUT = 3;
	public static final int USRE_STATE_GUEST = 2;
	/**
	 * Invite and share successes sit next to SUCCESS (200) rather than in the 1600 and 1700
	 * failure blocks.
	 */
	public static final int INVITE_SUCCESS = 202;
	public static final int SHARE_SUCCESS = 201;
	public static final int USRE_STATE_UNKNOWN = 0;
	public static final int USRE_STATE_NORMAL = 1;
	public static final int OTHER_ERROR = 9999;

	/* 初始化错误码 */
	public static final int INIT_FAILED = 1000;

	/* 登录错误码 */
	public static final int LOGIN_FAILED = 1100;
	public static final int LOGIN_FAILED_BY_EXCEPTION = 1101;
	public static final int LOGIN_CANCELED = 1200;
	public static final int LOGIN_FAILED_CHANNEL_INIT = 1500;

	/* 登出错误码 */
	public static final int LOGOUT_FAILED = 1300;

	/* 退出错误码 */
	public static final int EXIT_FAILED = 1400;

	/* 支付错误码 */
	public static final int PAY_FAILED = 2000;
	public static final int PAY_CANCELED = 2100;
	/**
	 * This channel failure uses 8010, outside the 2000 to 2090 pay block, yet the static block
	 * still registers it with its message.
	 */
	public static final int PAY_FAILED_CHANNEL_NO_GOODS = 8010;
	public static final int PAY_FAILED_CREATE_ORDER_FAILED = 2010;
	public static final int PAY_FAILED_PRODUCT_TOTAL_PRICE_INVALID = 2020;
	public static final int PAY_FAILED_UID_INVALID = 2030;
	public static final int PAY_FAILED_PRODUCT_COUNT_INVALID = 2040;
	public static final int PAY_FAILED_EXT_INVALID = 2050;
	public static final int PAY_FAILED_CHANNEL_RESPONSE = 2060;
	public static final int PAY_FAILED_REPEAT = 2070;
	public static final int PAY_PROGRESS = 2080;
	public static final int PAY_RESULT_UNKOWN = 2090;
	/* Facebook邀请错误码 */
	public static final int INVITE_FAILED = 1700;
	public static final int INVITE_CANCEL = 1701;
	/* Facebook分享错误码 */
	public static final int SHARE_FAILED = 1600;
	public static final int SHARE_CANCLE = 1601;
	public static final int SHARE_APP_NOT_INSTALL = 1602;

	/* Facebook获取好友信息错误码 */
	public static final int LOGIN_FAILED_FRIEND = 1901;
	public static final int LOGIN_CANLE_FRIEND = 1902;

	/* Facebook获取社交信息错误码 */
	public static final int LOGIN_FAILED_SOCAIL = 1801;
	public static final int LOGIN_CANLE_SOCAIL = 1802;
	/* Facebook事件上报错误码 */
	public static final int LOGGY_FAILED_ = 3001;

	public static final int LOGGY_DATA_FAILED = 3002;

	public static final int LOGGY_FILE_FAILED = 3003;

	/* 错误码对应的错误信息 */
	public static final String MSG_SUCCESS = "Succes.";
	public static final String MSG_INIT_FAILED = "Init failed";
	public static final String MSG_LGOIN_FAILED = "Login failed";
	public static final String MSG_LGOIN_FAILED_BY_EXCEPTION = "Login failed : Please check the network and Google framework versions.";
	public static final String MSG_PAY_FAILED = "Pay failed";
	public static final String MSG_PAY_PROGRESS = "Pay progress";
	public static final String MSG_PAY_RESULT_UNKOWN = "Pay result unkown";
	public static final String MSG_PAY_FAILED_CREATE_ORDER_FAILED = "Pay failed : Create order failed";
	public static final String MSG_PAY_FAILED_PRODUCT_TOTAL_PRICE_INVALID = "Pay failed : Product total price invalid";
	public static final String MSG_PAY_FAILED_UID_INVALID = "Pay failed : Uid invalid";
	public static final String MSG_PAY_FAILED_PRODUCT_COUNT_INVALID = "Pay failed : Product count invalid";
	public static final String MSG_PAY_FAILED_EXT_INVALID = "Pay failed : custom infomation invalid";
	public static final String MSG_PAY_FAILED_CHANNEL_RESPONSE = "Pay failed : channel response";
	public static final String MSG_PAY_FAILED_CHANNEL_NO_GOODS = "Pay failed : Incoming goods are not supported in this channel.";
	public static final String MSG_PAY_CANCELED = "Pay canceled";
	public static final String MSG_LOGOUT_FAILED = "Logout failed";
	public static final String MSG_EXIT_FAILED = "Exit failed";
	public static final String MSG_PAY_FAILED_REPEAT = "Pay failed : order create too frequently";
	/**
	 * Because this is private, callers reach this text only through parseCode(OTHER_ERROR), i.e.
	 * parseCode(9999).
	 */
	private static final String MSG_OTHER_ERROR = "Other error";
	public static final String MSG_INVITE_FAILED = "Facebook invite failed";
	public static final String MSG_UNKNOWN_ERROR = "Unknown error";
	public static final String MSG_LOGIN_FAILED_FRIEND = "Facebook login failed for get friend info";
	public static final String MSG_LOGIN_FAILED_SOCAIL = "Facebook login failed for get socail info";
	public static final String MSG_LOGIN_CANLE_FRIEND = "Facebook login cancel for get friend info";
	public static final String MSG_LOGIN_CANLE_SOCAIL = "Facebook login cancel for get socail info";

	/**
	 * Written only in the static block below and read only by parseCode. Every key put is
	 * distinct, so the order of the put calls does not change any lookup.
	 */
	private static final SparseArray<String> sErrorMap = new SparseArray<String>();

	static {
		// Only codes put here resolve to their own message. For example, LOGIN_FAILED_FRIEND is
		// not put, so parseCode(1901) returns "Unknown error" even though MSG_LOGIN_FAILED_FRIEND
		// exists. A new code needs a put here as well as its constants.
		sErrorMap.put(SGErrorCode.SUCCESS, MSG_SUCCESS);
		sErrorMap.put(SGErrorCode.INIT_FAILED, MSG_INIT_FAILED);
		sErrorMap.put(SGErrorCode.LOGIN_FAILED, MSG_LGOIN_FAILED);
		sErrorMap.put(SGErrorCode.LOGOUT_FAILED, MSG_LOGOUT_FAILED);
		sErrorMap.put(SGErrorCode.EXIT_FAILED, MSG_EXIT_FAILED);
		sErrorMap.put(SGErrorCode.PAY_FAILED, MSG_PAY_FAILED);
		sErrorMap.put(SGErrorCode.PAY_FAILED_CREATE_ORDER_FAILED,
				MSG_PAY_FAILED_CREATE_ORDER_FAILED);
		sErrorMap.put(SGErrorCode.PAY_FAILED_PRODUCT_TOTAL_PRICE_INVALID,
				MSG_PAY_FAILED_PRODUCT_TOTAL_PRICE_INVALID);
		sErrorMap.put(SGErrorCode.PAY_FAILED_UID_INVALID,
				MSG_PAY_FAILED_UID_INVALID);
		sErrorMap.put(SGErrorCode.PAY_FAILED_PRODUCT_COUNT_INVALID,
				MSG_PAY_FAILED_PRODUCT_COUNT_INVALID);
		sErrorMap.put(SGErrorCode.PAY_FAILED_EXT_INVALID,
				MSG_PAY_FAILED_EXT_INVALID);
		sErrorMap.put(SGErrorCode.PAY_FAILED_CHANNEL_RESPONSE,
				MSG_PAY_FAILED_CHANNEL_RESPONSE);
		sErrorMap.put(SGErrorCode.PAY_FAILED_REPEAT, MSG_PAY_FAILED_REPEAT);
		sErrorMap.put(SGErrorCode.PAY_PROGRESS, MSG_PAY_PROGRESS);
		sErrorMap.put(SGErrorCode.PAY_RESULT_UNKOWN, MSG_PAY_RESULT_UNKOWN);
		sErrorMap.put(SGErrorCode.PAY_CANCELED, MSG_PAY_CANCELED);
		sErrorMap.put(SGErrorCode.OTHER_ERROR, MSG_OTHER_ERROR);
		sErrorMap.put(SGErrorCode.INVITE_FAILED, MSG_INVITE_FAILED);
		sErrorMap.put(SGErrorCode.PAY_FAILED_CHANNEL_NO_GOODS,
				MSG_PAY_FAILED_CHANNEL_NO_GOODS);
	}

	/**
	 * SparseArray.get returns the given default when the key is absent. For example,
	 * parseCode(2010) returns "Pay failed : Create order failed", while parseCode(2011) returns
	 * "Unknown error". Every stored value and the default are non-null constants, so the result is
	 * never null.
	 */
	public static String parseCode(int code) {
		return sErrorMap.get(code, MSG_UNKNOWN_ERROR);
	}
}
