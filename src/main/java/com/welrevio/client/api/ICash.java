/*
 * Declares KYC, captcha, cash-order and pay-type operations. Every method returns void and reports
 * its outcome through a callback argument.
 */
package com.welrevio.client.api;

import android.content.Context;

import com.welrevio.client.api.callback.KYCCallback;
import com.welrevio.client.api.callback.KYCFullCallback;
import com.welrevio.client.api.callback.PayTypeCallback;
import com.welrevio.client.api.entity.CashInfo;
import com.welrevio.client.api.entity.KYCInfo;

import java.io.File;

public interface ICash {

    void getKYCInfo(KYCFullCallback kycCallback);

    void createKYCInfo(KYCInfo kycInfo, KYCCallback kycCallback);

    void updateKYCInfo(String path, String type, File frontFile, File backFile, KYCCallback kycCallback);

    void sendCaptcha(String phoneNumber, String countryCode, KYCCallback kycCallback);

    void createCashOrder(CashInfo cash, KYCCallback kycCallback);

    /**
     * This is the only method here that needs a Context; the others take only data and a callback.
     */
    void getPayTypeByCountryCode(Context context, String countryCode, PayTypeCallback payTypeCallback);

}
