/*
 * Parses the game's ext info, copies a fixed set of the SDK's common request params into it and
 * adds the language, then returns the JSON as a string.
 */
package com.galnotra.sdk.base.customerservice.psp;

import android.text.TextUtils;

import com.galnotra.sdk.base.network.HttpClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the SDK's own fields to the ext info that the customer-service page gets.
 */
public final class ParamsHelper {
    /** The common request params that the page gets, under the same names. */
    private static final String[] SDK_KEYS = {"app_id", "game_id", "channel_id", "app_uid", "sdk_version", "os_type", "install_id"};

    private ParamsHelper() {
    }

    /**
     * A blank or non-JSON {@code extInfo} starts from an empty object. The SDK's fields, taken from
     * the common request params, overwrite the game's keys of the same name; the language is
     * added as {@code language}.
     */
    public static String addSdkInfo(String extInfo) {
        JSONObject json;
        try {
            // A JSON array or other text that is not an object also throws here, and it too starts
            // from an empty object.
            json = new JSONObject(TextUtils.isEmpty(extInfo) ? "{}" : extInfo);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        try {
            Map<String, Object> common = HttpClient.getParamsWrapper().getCommonParams();
            for (String key : SDK_KEYS) {
                // A param missing from the common set leaves the game's own key of that name
                // untouched.
                if (common.get(key) != null) {
                    json.put(key, common.get(key));
                }
            }
            // When the common params hold no language, put with null removes any language key the
            // game sent.
            json.put("language", common.get("lilith_language"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
