/*
 * Groups the callback interfaces the SDK uses to hand results back to callers. Each interface has
 * a single method. The outer class has no fields or methods of its own and only serves as a
 * namespace for the interfaces, so implementations are written as SGHwCallback.GetTokenCallback
 * and so on.
 */
package com.welrevio.client.sdk.callback;

import com.welrevio.client.sdk.bean.AdvInfo;
import com.welrevio.client.sdk.bean.SGPointInfo;
import com.welrevio.client.sdk.bean.TokenInfo;

import java.util.Map;

public class SGHwCallback {

    /**
     * 广告回调
     */
    public interface AdvCallback{
        /**
         * Hands back the ad type as a separate int alongside the AdvInfo record.
         */
        void onAdvResult(int advType, AdvInfo info);
    }

    /**
     * 关联模块返回结果的回调
     */
    public interface RelatTypeCallback{
        /**
         * 模块关联的结果回调
         * @param relatType 当前的模块关联信息
         * @param code  结果码
         */
        void onRelatType(int relatType, int code);
    }

    /**
     * 检查单个订单的回调
     */
    public interface CheckOneOrderCallback{
        /**
         * Delivers its result as a map from String keys to Boolean values instead of a single
         * flag, so one call can report on several keys.
         */
        void onCheckOsResult(Map<String, Boolean> isOrderBeConsumed);
    }

    /**
     * 获取egbi币数目的回调
     */
    public interface GetSGPointInfoCallback{
        void onSgPointResult(SGPointInfo sgPointInfo);
    }


    /**
     * 获取令牌的回调
     */
    public   interface  GetTokenCallback{
        /** 获取令牌回调
         * @param code 结果码
         * @param info 用户的令牌信息
         */
        void onTokenResult(int code,TokenInfo info);

    }
}
