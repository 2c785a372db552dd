/*
 * Like KYCCallback, except that success delivers a KYCFullInfo object.
 */
package com.welrevio.client.api.callback;

import com.welrevio.client.api.entity.KYCFullInfo;

public interface KYCFullCallback {
	void onSuccess(KYCFullInfo kycFullInfo);

	void onFail(int resultCode, String resultMsg);
}
