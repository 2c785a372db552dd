package com.welrevio.client.core.service;

import com.welrevio.client.core.entity.TransformResponse;

import org.json.JSONObject;

/**
 * Receives transformUid's outcome: either a message with error detail, or both response forms.
 */
public interface AuthUserCallback {

  void onFail(String msg, String error);

  void onSuccess(TransformResponse data, JSONObject channelData);
}
