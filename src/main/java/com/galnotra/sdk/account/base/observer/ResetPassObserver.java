/*
 * Filters BaseObserver's success events down to the three password commands that
 * AccountServiceImpl uses for setPwd, forgetPwd and changePwd.
 */
package com.galnotra.sdk.account.base.observer;

import com.galnotra.sdk.base.observer.BaseObserver;
import com.galnotra.sdk.common.constant.ObserverConstants;

import java.util.Map;

import org.json.JSONObject;

/**
 * Told of each password that was set, reset or changed; {@code cmd} is the command.
 */
public abstract class ResetPassObserver extends BaseObserver {

    @Override
    protected void onRequestSuccess(int cmd, int handlerType, Map<String, String> request, JSONObject data) {
        // Any other command, including login, is ignored; the command is passed on so that a
        // single observer can tell the three apart.
        if (cmd == ObserverConstants.CMD_RESET_PASS_BY_CODE || cmd == ObserverConstants.CMD_RESET_PASS_WITH_LOGIN
                || cmd == ObserverConstants.CMD_OLD_PASS_SET_NEW) {
            onSuccess(cmd, request, data);
        }
    }

    protected abstract void onSuccess(int cmd, Map<String, String> params, JSONObject response);
}
