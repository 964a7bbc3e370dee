/*
 * Routes BaseObserver's success and failure events for the send-code command, the one
 * VerifyCodeHandler.sendCode sends, to sendSuccess and sendFail; other commands are ignored on
 * both paths.
 */
package com.galnotra.sdk.account.base.observer;

import com.galnotra.sdk.base.observer.BaseObserver;
import com.galnotra.sdk.common.constant.ObserverConstants;

import java.util.Map;

import org.json.JSONObject;

/**
 * Told of the answers to send-code requests (command 614).
 */
public abstract class VerifyCodeObserver extends BaseObserver {

    @Override
    protected void onRequestSuccess(int cmd, int handlerType, Map<String, String> request, JSONObject data) {
        // handlerType is the code type's value that VerifyCodeHandler set.
        if (cmd == ObserverConstants.CMD_SEND_AUTH_CODE) {
            sendSuccess(cmd, handlerType, request, data);
        }
    }

    @Override
    protected void onRequestFail(int cmd, int errCode, Map<String, String> request, JSONObject data) {
        // Failures carry the error code and the request fields, so a subclass can see which
        // account the failure was for.
        if (cmd == ObserverConstants.CMD_SEND_AUTH_CODE) {
            sendFail(cmd, errCode, request, data);
        }
    }

    protected abstract void sendSuccess(int cmd, int handlerType, Map<String, String> request, JSONObject data);

    protected abstract void sendFail(int cmd, int errCode, Map<String, String> request, JSONObject data);
}
