/*
 * Abstract base that combines the lifecycle, data-monitor, activity, share, questionnaire,
 * announcement, social and cash interfaces, plus ISGAd, with its own account, payment, web and
 * generic-call methods. A single subclass therefore supplies the whole client API. ProjectManager
 * obtains instances of such subclasses through ProjectBean entries read from a config asset.
 */
package com.welrevio.client.api;

import android.app.Activity;

import com.welrevio.client.api.callback.ExitCallBack;
import com.welrevio.client.api.callback.PayCallBack;
import com.welrevio.client.api.callback.RealNameCallback;
import com.welrevio.client.api.callback.SGGenericCallBack;
import com.welrevio.client.api.callback.UserCallBack;
import com.welrevio.client.api.entity.PayInfo;

public abstract class Project implements IAndroidLifeCycle, IDataMonitor, IActivity, IShare, IQuestionnaire, IAnnounce, ISocial, ISGAd, ICash {

    public static final String SGVERSION = "1.0";
    /**
     * The two broadcast constants are package-private, so only classes in this package can read
     * them.
     */
    static final String SG_BROADCAST_ACTION = "com.welrevio.action";
    static final String SG_BROADCAST_PAYLOAD_KEY = "sgpayload";
    /**
     * Takes an Activity, whereas openSGWebActivity from IActivity takes only a Context.
     */
    public abstract void openWebActivity(Activity activity, String type, String account);


    public abstract void getSGRealNameInfo(RealNameCallback callBack);

    public abstract boolean isMethodSupport(String method);

    /**
     * Takes the method name as a string and an untyped parameter, and returns Object, so callers
     * must cast the result. isMethodSupport takes the same kind of name string.
     */
    public abstract Object callSGMethod(String method, Object paramJson, SGGenericCallBack sgGenericCallBack, String callBackId);

    public abstract void pay(Activity activity, PayInfo payInfo, PayCallBack callBack);

    public abstract void login(Activity activity, String type);

    public abstract void logout(Activity activity, String type);

    public abstract void exit(Activity activity, ExitCallBack exitCallBack, String type);

    public abstract void openUserCenter(Activity activity, String type);

    public abstract void bindSGAcount(Activity activity, String type, String account);

    /**
     * The state is a bare int, and this class declares no constants for its values.
     */
    public abstract int getUserState();

    public abstract void switchAccount(Activity activity, String type);

    public abstract void bindAccount(Activity activity, String type);

    public abstract void setConfigProperties(String config);

    public abstract void releaseResource(Activity activity, String realname);

    //Set Game Server Ping Status Server
    public abstract void setPingServer(String host);

    public abstract String getChannelId();

    public abstract void setUserCallBack(UserCallBack callBack);

    public abstract boolean hasPackedChannel();
}
