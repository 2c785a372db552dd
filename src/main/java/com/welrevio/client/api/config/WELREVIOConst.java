/*
 * Gathers the string constants the SDK shares: file and directory names, property keys, and fully
 * qualified class names, some written as templates with a {0} slot. It holds no state and has no
 * methods.
 */
package com.welrevio.client.api.config;

public class WELREVIOConst {
	public static final String WELREVIO_OPT_DIR = "welrevio-opt";
	public static final String WELREVIO_PLUGIN_POSTFIX = ".apk";
	public static final String WELREVIO_PLUGIN_UPGRADE_PREFIX = "upgrade_";
	public static final String WELREVIO_LOAD_APK_WHILTE_LIST_KEY = "welrevio-apk-whilte-list";
	/**
	 * Separates the entries of the list stored under WELREVIO_LOAD_APK_WHILTE_LIST_KEY. Example:
	 * "a.apk;b.apk" holds two entries.
	 */
	public static final String WELREVIO_LOAD_APK_WHILTE_LIST_SPLIT = ";";
	public static final String WELREVIO_CONFIG = "welrevio_config.properties";
	public static final String SGDATA_VERSION = "SGDATA_VERSION";
	public static final String TEMPATH = "temp";
	/** 分享模块工厂实现类 */
	public static final String SHARE_CLASS_NAME = "com.welrevio.sgshare.client.SGShareFactory";
	/** 反馈模块工厂实现类 */
	public static final String FEEDBACK_CLASS_NAME = "com.velberia.sg.tako.SGFeedBackFactory";
	/** 问卷模块工厂实现类 */
	public static final String QUESTIONNAIRE_CLASS_NAME = "com.welrevio.sgquestionnaire.SGQuestionnaireFactory";
	/** FCM推送模块工厂实现类 */
	public static final String FCMPUSH_CLASS_NAME = "com.welrevio.officialpush.FcmPush";
	/** KSADS模块工厂实现类 */
	public static final String KSADS_CLASS_NAME_PATTERN = "com.velberia.ads.KSAdsApiCore";

	/** 共享目录存放拷贝后的目录 */
	public static final String FEEDBACK = "feedback";
	public static final String SHARE = "share";

	public static final String WELREVIO_ENCRY = "welrevio-pwd";

	/** SDK子目录目录 */
	public static final String WELREVIO_DIR = "welrevio";

	/** SGSDK的包装类 */
	public static final String SGPAY_CLASS_NAME = "com.welrevio.client.pay.SGPayImpl";

	/** 渠道相关 */
	public static final String CHANNEL = "channel";
	/**
	 * This is the fixed form of the channel class name; CHANNEL_CLASS_PATTERN below gives the form
	 * with a name segment in the package.
	 */
	public static final String CHANNEL_CLASS_NAME = "com.welrevio.client.inner.SGChannelImpl";
	/**
	 * {0} marks where a name segment is put in. Example: "foo" gives
	 * com.welrevio.client.foo.inner.SGChannelImpl.
	 */
	public static final String CHANNEL_CLASS_PATTERN = "com.welrevio.client.{0}.inner.SGChannelImpl";

	/** DATA相关 */
	public static final String DATA = "data";
	public static final String DATA_CLASS_NAME = "com.welrevio.client.data.SGDataAgent";
	/**
	 * Uses the same {0} slot as CHANNEL_CLASS_PATTERN: "foo" gives
	 * com.welrevio.client.data.foo.SGDataAgent.
	 */
	public static final String DATA_CLASS_NAME_PATTERN = "com.welrevio.client.data.{0}.SGDataAgent";

	 public static final String FUN_CHANNEL = "fun_channel";
	 /**
	  * "foo" gives com.welrevio.client.fun.foo.inner.SGChannelImpl, which differs from
	  * CHANNEL_CLASS_PATTERN only by the extra fun package level.
	  */
	 public static final String FUN_CHANNEL_CLASS_NAME_PATTERN =
	 "com.welrevio.client.fun.{0}.inner.SGChannelImpl";

	public static final String WELREVIO_PROJECT_CONFIG = "welrevio_project_config.txt";

	public static final String WELREVIO_CHANNEL_PREFI = "welrevio-channel";
	public static final String WELREVIO_DATA_PREFI = "welrevio-data";

}
