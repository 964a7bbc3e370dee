/*
 * Turns a command number into a POST to the configured base URL plus that command's path, wraps
 * the JSON answer as a Response, and tells the shared observers of it before the caller sees it.
 * execute does the work on the caller's thread; request runs execute on the request pool and then
 * hands the Response to a listener. Any failure, whether thrown or a missing code, becomes
 * ERR_NETWORK with an empty data object, so data is never null.
 */
package com.galnotra.sdk.base.handler;

import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.manager.ThreadManager;
import com.galnotra.sdk.base.network.HttpClient;
import com.galnotra.sdk.base.observer.Observables;
import com.galnotra.sdk.common.constant.HttpsConstants;
import com.galnotra.sdk.common.util.LLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a command to the API server: its params, with the common ones, are posted to the base
 * URL of the settings plus the command's path, and the answer {code, msg, data} is read back.
 * Every answer is told to the internal observers; code 0 is a success.
 */
public class RequestHandler {
    private static final String TAG = "RequestHandler";
    /** The code of a request that got no answer. */
    public static final int ERR_NETWORK = -1;

    /**
     * Built only in this class; data is an empty object rather than null when the answer had none.
     */
    public static final class Response {
        public final int code;
        public final String msg;
        public final JSONObject data;

        Response(int code, String msg, JSONObject data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public interface ResponseListener {
        void onResponse(Response response);
    }

    /**
     * Sends on the calling thread, which must not be the UI thread; the observers are told on
     * the UI thread.
     */
    public Response execute(int cmd, Map<String, String> params, int handlerType) {
        // HttpClient.post fills this with the params actually sent, common ones included; it stays
        // empty when the call fails before the post.
        Map<String, String> sent = new HashMap<>();
        Response response;
        try {
            String url = SDKConfig.INSTANCE.getConfigParams().getBaseUrl().getSdk() + HttpsConstants.CMD_FILE_MAP.get(cmd);
            JSONObject json = HttpClient.post(url, params, sent);
            JSONObject data = json.optJSONObject(HttpsConstants.ATTR_RESPONSE_V2_DATA);
            // An answer without a code counts as ERR_NETWORK, and optString gives an empty msg
            // when that field is missing.
            response = new Response(json.optInt(HttpsConstants.ATTR_RESPONSE_V2_CODE, ERR_NETWORK),
                    json.optString(HttpsConstants.ATTR_RESPONSE_V2_MESSAGE), data == null ? new JSONObject() : data);
        } catch (Exception e) {
            LLog.w(TAG, "request " + cmd + " failed", e);
            response = new Response(ERR_NETWORK, String.valueOf(e.getMessage()), new JSONObject());
        }
        if (response.code == 0) {
            Observables.getInternal().notifySuccess(cmd, handlerType, sent, response.data);
        } else {
            Observables.getInternal().notifyFail(cmd, response.code, sent, response.data);
        }
        return response;
    }

    /**
     * Sends off the UI thread. The listener, when there is one, gets the response on the UI
     * thread after the observers.
     */
    public void request(int cmd, Map<String, String> params, int handlerType, ResponseListener listener) {
        // The observers' post is queued on the main looper inside execute, before the listener's
        // post below, so the listener always runs after them.
        ThreadManager.getExecutor().execute(() -> {
            Response response = execute(cmd, params, handlerType);
            if (listener != null) {
                ThreadManager.getUIHandler().post(() -> listener.onResponse(response));
            }
        });
    }
}
