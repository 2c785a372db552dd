/*
 * Contract for an in-game questionnaire. initQuestionnaire binds it to an Activity and a result
 * listener. The refresh methods push role data as separate strings, as a QuestInfo, or as a
 * RoleInfo alone. openSgQuestionnaire shows it with two ints and a URL.
 */
package com.welrevio.client.inner;

import android.app.Activity;

import com.welrevio.client.api.callback.QuestionnaireCallBack;
import com.welrevio.client.api.entity.QuestInfo;
import com.welrevio.client.api.entity.RoleInfo;

public interface SGQuestionnaire {
    /**
     * 初始化问卷系统
     */
    void initQuestionnaire(Activity host,final QuestionnaireCallBack listener);

    /**
     * 刷新问卷系统的基本参数信息
     */
    void refreshQuestionnaire(RoleInfo roleInfo,String currency,String pvpAmount,String pveAmount);

    /**
     * 刷新问卷系统的基本参数信息
     */
    void refreshQuestionnaireByQuestInfo(RoleInfo roleInfo,QuestInfo baseQuestInfo);

    /**
     * 刷新问卷系统的基本参数信息,直接传递RoleInfo
     */
    void refreshQuestionnaireRoleInfo(RoleInfo roleInfo);

    /**
     * 打开问卷系统
     * @param activity 当前页面的 Activity
     */
    void openSgQuestionnaire(Activity activity, int x, int y, String url);

    void init();
}
