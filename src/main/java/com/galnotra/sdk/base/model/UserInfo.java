/*
 * Parses the user part of a server answer into plain fields plus the set of bound login type
 * values, and answers whether a given type is bound. Fields default to empty strings and false, so
 * a missing key reads as empty rather than null.
 */
package com.galnotra.sdk.base.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import com.galnotra.sdk.common.constant.HttpsConstants;
import com.galnotra.sdk.common.constant.LoginType;

/**
 * What the server tells of a user: name, bound email and phone, password, ids, region and the
 * login types bound to the account.
 */
public class UserInfo {
    private String name = "";
    private String bindEmail = "";
    private String phone = "";
    private boolean hasPass;
    private String lilithId = "";
    private String sdkServerRegion = "";
    private String gmOpenId = "";
    /**
     * Holds only the value of each bound type, so duplicates collapse and sub values are lost.
     */
    private final Set<Integer> boundTypes = new HashSet<>();

    /**
     * Reads the user fields of a login or bind answer; "bindings" lists {type, id} per bound login.
     */
    public static UserInfo fromJson(JSONObject data) {
        UserInfo info = new UserInfo();
        info.name = data.optString(HttpsConstants.ATTR_NAME);
        info.bindEmail = data.optString(HttpsConstants.ATTR_RESPONSE_EMAIL);
        info.phone = data.optString(HttpsConstants.ATTR_RESPONSE_PHONE_NUM);
        // optBoolean gives false when the key is missing, so an answer without it reads as having
        // no password.
        info.hasPass = data.optBoolean(HttpsConstants.ATTR_RESPONSE_HAS_PASS);
        info.lilithId = data.optString(HttpsConstants.ATTR_RESPONSE_LILITH_ID);
        info.sdkServerRegion = data.optString(HttpsConstants.ATTR_RESPONSE_REGION);
        info.gmOpenId = data.optString(HttpsConstants.ATTR_RESPONSE_GMOPENID);
        JSONArray bindings = data.optJSONArray(HttpsConstants.ATTR_RESPONSE_BINDINGS);
        // A missing bindings array leaves the set empty, so every containsLoginType call answers
        // false; a binding without a type adds 0.
        for (int i = 0; bindings != null && i < bindings.length(); i++) {
            info.boundTypes.add(bindings.optJSONObject(i).optInt(HttpsConstants.ATTR_RESPONSE_BINDING_TYPE));
        }
        return info;
    }

    public boolean containsLoginType(LoginType type) {
        // Matches by value alone: a binding of type 2 makes both TYPE_MOBILE_LOGIN (2, 0) and
        // TYPE_MNO_LOGIN (2, 1) count as bound, and null answers false.
        return type != null && boundTypes.contains(type.getValue());
    }

    public String getName() {
        return name;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isHasPass() {
        return hasPass;
    }

    public void setHasPass(boolean hasPass) {
        this.hasPass = hasPass;
    }

    public String getLilithId() {
        return lilithId;
    }

    public String getSdkServerRegion() {
        return sdkServerRegion;
    }

    public String getGmOpenId() {
        return gmOpenId;
    }
}
