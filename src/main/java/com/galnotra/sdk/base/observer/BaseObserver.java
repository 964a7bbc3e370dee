/*
 * Gives empty defaults so an observer overrides only the outcome it cares about; on failure data
 * is an empty object, not null, when the answer had none.
 */
package com.galnotra.sdk.base.observer;

import java.util.Map;

import org.json.JSONObject;

/**
 * Told of every answer of the API server, on the UI thread. {@code request} holds the params
 * that were sent.
 */
public abstract class BaseObserver {

    protected void onRequestSuccess(int cmd, int handlerType, Map<String, String> request, JSONObject data) {
    }

    protected void onRequestFail(int cmd, int errCode, Map<String, String> request, JSONObject data) {
    }
}
