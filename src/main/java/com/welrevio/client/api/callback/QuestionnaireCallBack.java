/*
 * Both questionnaire events pass a time string as their only argument.
 */
package com.welrevio.client.api.callback;

public interface QuestionnaireCallBack {
    // 关闭页面回调
    void doFinishQuestionnaire(String time);

    // 点击刷新回调
    void doFreshQuestionnaire(String time);

}
