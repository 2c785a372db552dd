/*
 * Maps an integer code to a new instance of the matching fragment. The codes are grouped as
 * 101–104 (under the new login/register comment), 1101–1106 and 2101–2106.
 */
package com.welrevio.client.sdk.mgr;

import com.welrevio.client.sdk.fragment.BandingEGAccountFragment;
import com.welrevio.client.sdk.fragment.BaseFragment;
import com.welrevio.client.sdk.fragment.ChooseWhichPaymentFragment;
import com.welrevio.client.sdk.fragment.FindEmailNewFragment;
import com.welrevio.client.sdk.fragment.FindPwdEmailXSFragment;
import com.welrevio.client.sdk.fragment.FindPwdStyleNewFragment;
import com.welrevio.client.sdk.fragment.FindResetPwdFragment;
import com.welrevio.client.sdk.fragment.GameNewPayInputPwdFragment;
import com.welrevio.client.sdk.fragment.LoginBandTipsFragment;
import com.welrevio.client.sdk.fragment.LoginBandingNewFragment;
import com.welrevio.client.sdk.fragment.LoginEntryNewFragment;
import com.welrevio.client.sdk.fragment.LoginHadAccFragment;
import com.welrevio.client.sdk.fragment.LoginNewLoginFragment;
import com.welrevio.client.sdk.fragment.LoginRelateFragment;
import com.welrevio.client.sdk.fragment.RechargeAndBuyNewFragment;
import com.welrevio.client.sdk.fragment.RegBandingEGAccountFragment;
import com.welrevio.client.sdk.fragment.RegNewFragment;

public class FragmentFactory {

	public static BaseFragment createNewFragment(int type) {
		// Stays null for any code without a case, so unknown codes, including 0 or negative
		// values, yield null.
		BaseFragment baseFragment = null;
		// Every call builds a fresh fragment and nothing is cached, so two calls with the same
		// code give two separate instances.
		switch (type) {
		// 新的登录注册
		case 101: // 主入口
			baseFragment = new LoginEntryNewFragment();
			break;
		case 102:
			baseFragment = new LoginNewLoginFragment();
			break;
		case 103:
			// 103 is the only code that creates RegNewFragment.
			baseFragment = new RegNewFragment();
			break;
		case 104:
			baseFragment = new LoginRelateFragment();
			break;
			
		case 1101:
			baseFragment = new FindPwdStyleNewFragment();
			break;
		case 1102:
			baseFragment = new FindPwdEmailXSFragment();
			break;
		case 1103:
			baseFragment = new FindEmailNewFragment();
			break;
		case 1104:
			baseFragment = new FindResetPwdFragment();
			break;
		case 1105:
			baseFragment = new LoginHadAccFragment();
			break;
		case 1106:
			baseFragment = new LoginBandTipsFragment();
			break;
		case 2101:
			baseFragment = new ChooseWhichPaymentFragment();
			break;
		case 2102:
			baseFragment = new GameNewPayInputPwdFragment();
			break;
		case 2103://登录——绑定账号
			baseFragment = new LoginBandingNewFragment();
			break;
		case 2104:
			baseFragment = new RechargeAndBuyNewFragment();
			break;
		case 2105:
			baseFragment = new RegBandingEGAccountFragment();
			break;
		case 2106:
			baseFragment = new BandingEGAccountFragment();
			break;
		}

		return baseFragment;
	}

}
