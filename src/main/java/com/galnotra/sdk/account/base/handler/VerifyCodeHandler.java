/*
 * Builds the send-code fields (account, type value and scene value, all as strings) and sends the
 * request without a callback, so its result reaches only the observers.
 */
package com.galnotra.sdk.account.base.handler;

import com.galnotra.sdk.base.handler.RequestHandler;
import com.galnotra.sdk.common.constant.HttpsConstants;
import com.galnotra.sdk.common.constant.ObserverConstants;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send a verification code (command 614); the answer reaches the observers.
 */
public class VerifyCodeHandler extends RequestHandler {

    public void sendCode(String account, SendCodeType type, SendCodeScene scene) {
        Map<String, String> params = new HashMap<>();
        params.put(HttpsConstants.ATTR_ACCOUNT, account);
        params.put(HttpsConstants.ATTR_TYPE, String.valueOf(type.getValue()));
        params.put("scene", String.valueOf(scene.getValue()));
        // The code type's value doubles as the handler type, which VerifyCodeObserver.sendSuccess
        // gets back.
        request(ObserverConstants.CMD_SEND_AUTH_CODE, params, type.getValue(), null);
    }
}
