/*
 * Splits the SgChannelId and SgPlanId config values, read through SGInfo, into a login entry and
 * pay entries. A value of the form "login;pay1,pay2" gives its first part to the login id and its
 * comma list to the pay ids. A value with no ";" counts as a single id serving as both login and
 * pay id. Data and fun channels are plain comma lists from their own config getters. For "A;B,C",
 * login is A, pay ids are [B, C], and getChannelIds gives [A, B, C].
 */
package com.welrevio.client.api.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SGChannelUtil {

	private static final String SDK_CONFIG_SG_CHANNEL_ID_SEPARATOR = ";";
	private static final String SDK_CONFIG_SG_CHANNEL_ID_INNER_SEPARATOR = ",";
	private static final String SG_CHANNEL_ID = "SgChannelId";
	private static final String SG_PLAN_ID = "SgPlanId";

	public static List<String> getChannelIds() {
		List<String> result = new ArrayList<String>();
		result.addAll(getPayChannelIds());
		String loginChannelId = getLoginChannelId();
		// The login id is put at the front only when it is not already a pay id, so "A;A,B" gives
		// [A, B] with no duplicate.
		if (!result.contains(loginChannelId)) {
			result.add(0, loginChannelId);
		}
		return result;
	}

	public static List<String> getDataChannels() {
		List<String> result = new ArrayList<String>();
		String dataChannels = SGInfo.getDataChannels();
		if(!TextUtils.isEmpty(dataChannels)) {
			// These lists have no login part, so the whole value is split on commas: "X,Y" gives
			// [X, Y], and an empty value gives an empty list.
			result.addAll(Arrays.asList(dataChannels.split(SDK_CONFIG_SG_CHANNEL_ID_INNER_SEPARATOR)));
		}
		return result;
	}
	
	public static List<String> getFunChannels() {
		List<String> result = new ArrayList<String>();
		String value = SGInfo.getFunChannels();
		if(!TextUtils.isEmpty(value)) {
			result.addAll(Arrays.asList(value.split(SDK_CONFIG_SG_CHANNEL_ID_INNER_SEPARATOR)));
		}
		return result;
	}

	public static String getLoginChannelId() {
		String result = SGInfo.getValue(SG_CHANNEL_ID);
		if (result == null) {
			return null;
		}
		String[] temp = result.split(SDK_CONFIG_SG_CHANNEL_ID_SEPARATOR);
		// With no ";" the whole value is returned unchanged as the login id; with "A;B,C" only "A"
		// is kept.
		if (temp != null && temp.length >= 2) {
			result = temp[0];
		}
		return result;
	}

	public static String getLoginPlanId() {
		String result = SGInfo.getValue(SG_PLAN_ID);
		String[] temp = result.split(SDK_CONFIG_SG_CHANNEL_ID_SEPARATOR);
		if (temp != null && temp.length >= 2) {
			result = temp[0];
		}
		return result;
	}

	public static String getPackageChannelIds() {
		return SGInfo.getValue(SG_CHANNEL_ID);
	}

	public static List<String> getPayChannelIds() {
		List<String> result = new ArrayList<String>();
		String value = SGInfo.getValue(SG_CHANNEL_ID); //first channel is login channel
		if (value != null) {
			String[] temp = value.split(SDK_CONFIG_SG_CHANNEL_ID_SEPARATOR);
			if (temp != null && temp.length >= 2) {
				// Only the part after the first ";" is read, so in "A;B,C;D" the trailing "D" is
				// dropped.
				result.addAll(Arrays.asList(temp[1].split(SDK_CONFIG_SG_CHANNEL_ID_INNER_SEPARATOR)));
			} else {
				result.add(value);
			}
		}
		return result;
	}

	public static String getPayPlanIdByChannelId(String channelId) {
		// Plans are matched to channels by position: with SgChannelId "A;B,C" and SgPlanId
		// "P;Q,R", channel C is index 1 and maps to plan R, so both values must list their pay
		// entries in the same order.
		return getPayPlanIds().get(getPayChannelIds().indexOf(channelId));
	}

	public static List<String> getPayPlanIds() {
		List<String> result = new ArrayList<String>();
		String value = SGInfo.getValue(SG_PLAN_ID); //first plan is login plan
		String[] temp = value.split(SDK_CONFIG_SG_CHANNEL_ID_SEPARATOR);
		if (temp != null && temp.length >= 2) {
			result.addAll(Arrays.asList(temp[1].split(SDK_CONFIG_SG_CHANNEL_ID_INNER_SEPARATOR)));
		} else {
			result.add(value);
		}
		return result;
	}

	public static List<String> getPlanIds() {
		List<String> result = new ArrayList<String>();
		result.addAll(getPayPlanIds());
		String loginPlanId = getLoginPlanId();
		// Same rule as getChannelIds: the login plan goes first unless it already appears among
		// the pay plans.
		if (!result.contains(loginPlanId)) {
			result.add(0, loginPlanId);
		}
		return result;
	}

	public static boolean isFunChannel(String channelId) {
		return getFunChannels().contains(channelId);
	}
	
	public static boolean isLoginChannel(String channelId) {
		return getLoginChannelId().equals(channelId);
	}

	public static boolean isPayChannel(String channelId) {
		return getPayChannelIds().contains(channelId);
	}
}
