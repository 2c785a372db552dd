/*
 * Declares questionnaire calls: set up with an Activity and a callback, refresh from loose fields
 * or from a QuestInfo, and open for display.
 */
package com.welrevio.client.api;

import android.app.Activity;

import com.welrevio.client.api.callback.QuestionnaireCallBack;
import com.welrevio.client.api.entity.QuestInfo;
import com.welrevio.client.api.entity.RoleInfo;

public  interface IQuestionnaire {

     void initQuestionnaire(Activity activity, QuestionnaireCallBack callBack);

     void refreshQuestionnaire(RoleInfo roleInfo,  String language, String server, String dynamicPopupDisplay);

     void refreshQuestionnaireByQuestInfo(RoleInfo roleInfo, QuestInfo questInfo);

     /**
      * window_type and popup_possition are plain ints, and no constants for them are declared
      * here.
      */
     void openSgQuestionnaire(Activity activity, int window_type, int popup_possition, String dynamicCode);

}
