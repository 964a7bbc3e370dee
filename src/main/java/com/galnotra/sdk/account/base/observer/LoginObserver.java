/*
 * Narrows BaseObserver's success events to the login command; failures are not overridden here.
 */
package com.galnotra.sdk.account.base.observer;

import com.galnotra.sdk.base.observer.BaseObserver;
import com.galnotra.sdk.common.constant.ObserverConstants;

import java.util.Map;

import org.json.JSONObject;

/**
 * Told of each successful login; {@code requestType} is the value of the login type.
 */
public abstract class LoginObserver extends BaseObserver {

    @Override
    protected void onRequestSuccess(int cmd, int handlerType, Map<String, String> request, JSONObject data) {
        // Successes of other commands are ignored; handlerType arrives as the login type value set
        // by BaseLoginImpl.login.
        if (cmd == ObserverConstants.CMD_LOGIN) {
            onSuccess(handlerType, request, data);
        }
    }

    protected abstract void onSuccess(int requestType, Map<String, String> params, JSONObject data);
}
