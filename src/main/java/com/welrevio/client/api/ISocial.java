/*
 * Declares four social calls: invite, show achievement, update achievement and request challenge.
 * Each one reports to its own callback type, which is passed as an argument.
 */
package com.welrevio.client.api;

import com.welrevio.client.api.callback.InviteCallback;
import com.welrevio.client.api.callback.RequestChallengeCallback;
import com.welrevio.client.api.callback.ShowAchivementCallback;
import com.welrevio.client.api.callback.UpdateAchivementCallback;
import com.welrevio.client.api.entity.AchivementInfo;
import com.welrevio.client.api.entity.InviteInfo;
import com.welrevio.client.api.entity.RequestChallengeInfo;

public interface ISocial {
    void invite(InviteInfo inviteInfo, InviteCallback inviteCallback);

    /**
     * Unlike the other calls, this one takes its callback first and a bare id string instead of an
     * info object.
     */
    void showAchivement(ShowAchivementCallback achivement, String achivementId);

    void updateAchivement(AchivementInfo achivement, UpdateAchivementCallback callback);

    void requestChallenge(RequestChallengeInfo challengeInfo, RequestChallengeCallback challengeCallback);
}
