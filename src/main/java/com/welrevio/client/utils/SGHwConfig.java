/*
 * Builds the server endpoint URLs used by the SDK from three roots: a center host and an ad host,
 * each chosen once by SGConstants.isTestEnvironment(), and a safe-API base read from SGInfo under
 * the SgSafeApi key with a built-in default. Every constant is computed once, during class
 * initialisation, in declaration order, so later changes to the SGInfo value or the environment
 * flag do not reach these strings. Endpoint paths are joined by plain string concatenation, so
 * each root's trailing slash decides whether a suffix needs a leading one.
 */
package com.welrevio.client.utils;

import b.d.b.d.SGConstants;
import b.d.b.g.LogUtil;

import com.welrevio.client.api.utils.SGInfo;

public class SGHwConfig {
    /**
     * Must stay declared above the fields that call getSafeApi(), because static initialisers run
     * in text order and the fallback would still be null if it were declared later.
     */
    private static String DEFAULT_SAFEAPI = "https://safeapi.publisher.example/v2/";
    private static final String PRO_HW_HOST_ADV_MAIN_URL = "https://op.publisher.example";
    private static final String PRO_HW_HOST_CENTER_MAIN_URL = "https://center.publisher.example";
    /**
     * Like DEFAULT_SAFEAPI, this must be initialised before the getSafeApi() calls below it.
     */
    private static String SAFEAPI_KEY = "SgSafeApi";
    public static final String TEST_HW_HOST_ADV_MAIN_URL = "https://test-op.publisher-test.example";
    public static final String TEST_HW_HOST_CENTER_MAIN_URL = "https://test-center.publisher-test.example";
    /**
     * The environment check runs once, when the class loads; switching environments afterwards
     * does not change these constants.
     */
    public static final String HW_HOST_CENTER_MAIN_URL = SGConstants.isTestEnvironment() ? TEST_HW_HOST_CENTER_MAIN_URL : PRO_HW_HOST_CENTER_MAIN_URL;
    public static final String HW_HOST_ADV_MAIN_URL = SGConstants.isTestEnvironment() ? TEST_HW_HOST_ADV_MAIN_URL : PRO_HW_HOST_ADV_MAIN_URL;
    /**
     * Each of these five initialisers calls getSafeApi() again, so SGInfo is queried and logged
     * five times during class loading. The default base ends in "/", so "pout/" becomes
     * "<base>pout/" without a doubled slash.
     */
    private static final String HOST_PAY_URL = (getSafeApi() + "pout/");
    private static final String HOST_USER_URL = (getSafeApi() + "uout/");
    /**
     * This base has no trailing slash, unlike the others, so its suffixes start with "/". For
     * example, LOGIN_HOST_LOGIN_URL becomes "<base>gameusersdk/user/login".
     */
    private static final String LOGIN_HOST_URL = (getSafeApi() + "gameusersdk");
    private static String HOST_CHANNEL_URL = (getSafeApi() + "uchannel/");
    private static String HOST_PAY_CHANNEL_URL = (getSafeApi() + "pchannel/");
    /**
     * The center host has no trailing slash, so each center path begins with "/".
     */
    public static final String CENTER_HOST_H5_PAY_URL = (HW_HOST_CENTER_MAIN_URL + "/recharge/index");
    public static final String CENTER_HOST_USER_CENTER_URL = (HW_HOST_CENTER_MAIN_URL + "/user");//用户中心
    public static final String CENTER_HOST_FAQ_CENTER_URL = (HW_HOST_CENTER_MAIN_URL + "/faq");//FAQ中心
    public static final String HOST_LOGIN_SERVICE = (HW_HOST_CENTER_MAIN_URL + "/html");
    public static final String HOST_GET_TOKENT_DEVICE_URL = (HOST_USER_URL + "auth/android/device");
    public static final String GET_ADID_URL = (HOST_USER_URL + "auth/android_id/gene");
    public static final String HOST_GET_TOKEN_EMAIL_URL = (HOST_USER_URL + "auth/email"); //email 登录
    public static final String HOST_REGIST_ACC_URL = (HOST_USER_URL + "auth/regist"); // 使用邮箱账号注册
    public static final String HOST_LOGIN_OUT_URL = (HOST_USER_URL + "auth/logout");//账号登出
    public static final String LOGIN_HOST_GET_YANZMA_URL = (HOST_USER_URL + "auth/send_code");// 发送验证码
    public static final String LOGIN_HOST_CHECK_YANZMA_URL = (HOST_USER_URL + "auth/check_code");//校验验证码
    public static final String LOGIN_HOST_RESET_PWD_URL = (HOST_USER_URL + "auth/reset_pw");//重置密码
    public static final String HOST_GET_USER_INFO_URL = (HOST_USER_URL + "info/get");// 获取用户信息
    public static final String HOST_RELATED_TYPE_URL = (HOST_USER_URL + "info/new_relate_type"); // 查询账号绑定信息
    public static final String HOST_BING_ACC_URL = (HOST_USER_URL + "new_relate/email");//绑定邮箱
    public static final String LOGIN_HOST_LOGIN_URL = (LOGIN_HOST_URL + "/user/login");// 账号登录
    public static final String LOGIN_HOST_BINDING_REGIST = (LOGIN_HOST_URL + "/user/regist_bind");
    public static final String HOST_BING_FB_URL = (HOST_USER_URL + "new_relate/facebook");//绑定FB
    /**
     * HOST_CHANNEL_URL and HOST_PAY_CHANNEL_URL end in "/" and these paths end in "/" too, so
     * callers presumably append a trailing segment such as a channel name.
     */
    public static final String HOST_BING_URL = (HOST_CHANNEL_URL + "relate/bind/");// 绑定渠道账号
    public static final String LOGIN_HOST_RELATE_GOOGLE_URL = (HOST_USER_URL + "new_relate/google_play");//绑定Google
    public static final String CHECK_IS_AUDIT_URL = (HOST_USER_URL + "info/audit_status");
    public static final String GET_ANNO_SETTING_URL = (HOST_USER_URL + "other/getNoticeInfo");
    public static final String GET_FAQ_NEW_MSG_NUM_URL = (HOST_USER_URL + "other/getFaqNewMessageNumber");
    public static final String HOST_OLCFG_URL = (HOST_PAY_URL + "info/param/confirm");
    public static final String HOST_GET_AD_INFO_URL = (HOST_USER_URL + "ad/get");
    public static final String HOST_GET_GOOGLE_KEY_URL = (HOST_CHANNEL_URL + "get-channel-param/");
    public static final String HOST_RESUME_EGPOINT_URL = (HOST_PAY_URL + "p_order/purchase_order/sg_pay");
    public static final String HOST_GET_PRICE_URL = (HOST_PAY_URL + "info/good/price");
    public static final String HOST_EGPOINT_QUERY_URL = (HOST_PAY_URL + "info/sg_pay/pre_data");
    public static final String HOST_GET_ORDERID_URL = (HOST_PAY_URL + "p_order/create");
    public static final String GOOGLE_EG_NOTIFY = (HOST_PAY_CHANNEL_URL + "order/channel_pay/");
    public static final String HOST_BAZAAR_KEY_URL = (HOST_PAY_URL + "info/cafebazaar_key");
    public static final String BAZAAR_EG_NOTIFY = (HOST_PAY_URL + "p_order/cafebazaar_pay");
    public static final String RESET_DEVICE_URL = (HOST_USER_URL + "test/device/reset");

    /**
     * 获取safeapi
     *
     * @return safe api
     */
    private static String getSafeApi() {
        // Returns the configured SgSafeApi value, or the default base when SGInfo has none.
        // Callers append paths directly, so a configured value needs its own trailing slash.
        String safeApi = SGInfo.getValue(SAFEAPI_KEY, DEFAULT_SAFEAPI);
        LogUtil.d("safe api " + safeApi);
        return safeApi;
    }

}
