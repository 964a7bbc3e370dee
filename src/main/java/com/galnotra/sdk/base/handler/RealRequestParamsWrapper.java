/*
 * Builds the common parameter map attached to network requests, merging the caller's parameters
 * with app, device, locale, user and session values read from SDKConfig and helper utilities.
 * getCommonParams returns only these common values, while wrapRequestParams merges them into the
 * caller's map and turns each value into a string. Most common keys overwrite a caller value of
 * the same name, but lang, app_uid, app_token and is_simulator give way to the caller. Version
 * strings come from a background task started in the constructor, and a few device values are
 * cached after their first non-empty read.
 */
package com.galnotra.sdk.base.handler;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.manager.ThreadManager;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.network.RequestParamsWrapper;
import com.galnotra.sdk.common.constant.LocalConstants;
import com.galnotra.sdk.common.util.AppUtils;
import com.galnotra.sdk.common.util.DeviceUtils;
import com.galnotra.sdk.common.util.ParamsUtils;

import java.util.HashMap;
import java.util.Map;

public class RealRequestParamsWrapper implements RequestParamsWrapper {
    /**
     * Computed once when the class loads and shared by every instance.
     */
    private static final String mOsType = DeviceUtils.isHarmonyOS() ? "harmony" : "android";
    private String mSdkVersion;
    private String mVersionName;
    private String mOsVersion;
    /**
     * These three start empty and are fetched on the first request, then reused once they are
     * non-empty; an empty result is fetched again on the next request.
     */
    private String androidId = "";
    private String deviceAbi = "";
    private String deviceModel = "";

    public RealRequestParamsWrapper(Context context) {
        // Reads the version strings off the calling thread. Requests built before the task
        // finishes omit app_version, sdk_version and os_version, because those fields are still
        // null.
        ThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                mVersionName = AppUtils.getVersionName(context);
                mSdkVersion = AppUtils.getSDKVersionName(context);
                mOsVersion = DeviceUtils.getOSVersion();
            }
        });
    }

    @Override
    public Map<String, Object> getCommonParams() {
        return wrapJsonRequestParams(null);
    }

    @Override
    public Map<String, String> wrapRequestParams(Map<String, String> originParams) {
        Map<String, Object> params = wrapJsonRequestParams(originParams);
        // process the param to String type
        Map<String, String> copyParams = new HashMap<>();
        for (Map.Entry<String, Object> en : params.entrySet()) {
            // Null values stay null rather than becoming the text null, and numbers such as app_id
            // become their decimal text.
            copyParams.put(en.getKey(), en.getValue() == null ? null : en.getValue().toString());
        }
        return copyParams;
    }

    private Map<String, Object> wrapJsonRequestParams(Map<String, String> originParams) {
        if (originParams == null) {
            originParams = new HashMap<>();
        }
        // Copies the caller's map so that it is only read; every key added below goes into the
        // copy.
        HashMap<String, Object> params = new HashMap<>(originParams);
        try {
            String appId = SDKConfig.INSTANCE.getConfigParams().getAppId();
            String gameId = SDKConfig.INSTANCE.getConfigParams().getGameId();
            String channelId = SDKConfig.INSTANCE.getConfigParams().getChannelId();
            String packName = SDKConfig.INSTANCE.getConfigParams().getPackName();
            if (TextUtils.isEmpty(androidId)) {
                androidId = DeviceUtils.getAndroidId(SDKConfig.INSTANCE.getContext());
            }
            // Unlike the cached device values, the advertising id is read again on every call.
            String googleAid = DeviceUtils.getGoogleAdId(SDKConfig.INSTANCE.getContext());

            if (TextUtils.isEmpty(deviceAbi)) {
                deviceAbi = DeviceUtils.retrieveDeviceAbi();
            }
            if (TextUtils.isEmpty(deviceModel)) {
                deviceModel = DeviceUtils.getDeviceModel();
            }
            String envId = SDKConfig.INSTANCE.getEnvId();

            // Keys that are put unconditionally, such as os_type, device_brand and
            // lilith_language, replace any value the caller passed under the same name.
            params.put("os_type", mOsType);
            //平台
            if (SDKConfig.INSTANCE.isCloudGame()) {
                params.put("cloud_platform", "nenly");
            }
            if (!TextUtils.isEmpty(channelId)) {
                params.put("channel_id", channelId);
            }
            // 开发环境
            if (!TextUtils.isEmpty(envId)) {
                params.put("env_id", envId);
            }
            // android id
            if (!TextUtils.isEmpty(androidId)) {
                params.put("android_id", androidId);
            }

            // google aid
            if (!TextUtils.isEmpty(googleAid)) {
                params.put("google_aid", googleAid);
            }
            if (!TextUtils.isEmpty(mVersionName)) {
                params.put("app_version", mVersionName);
            }
            // sdk ver
            if (!TextUtils.isEmpty(mSdkVersion)) {
                params.put("sdk_version", mSdkVersion);
            }
            // os ver
            if (!TextUtils.isEmpty(mOsVersion)) {
                params.put("os_version", mOsVersion);
            }
            // device model
            if (!TextUtils.isEmpty(deviceModel)) {
                params.put("device_model", deviceModel);
            }
            // device brand
            params.put("device_brand", DeviceUtils.replaceChar(Build.BRAND));
            // device abi
            if (!TextUtils.isEmpty(deviceAbi)) {
                params.put("device_abi", deviceAbi);
            }

            if (!TextUtils.isEmpty(appId)) {
                // Sent as a number rather than a string, with 0L passed to safeParseLong as the
                // fallback value.
                params.put("app_id", ParamsUtils.safeParseLong(appId, 0L));
            }
            if (!TextUtils.isEmpty(gameId)) {
                params.put("game_id", ParamsUtils.safeParseLong(gameId, 0L));
            }
            // 这些事个默认设置，但是如果每次请求单独设置了，则不会在此覆盖。
            if (!originParams.containsKey("lang")) {
                params.put("lang", LocalConstants.parseLocal(SDKConfig.INSTANCE.getLocale()));
            }
            params.put("lilith_language", DeviceUtils.getLilithLanguageCode(SDKConfig.INSTANCE.getLocale()));
            if (!TextUtils.isEmpty(packName)) {
                params.put("pack_name", packName);
            }

            String sdkSessionId = LilithSDK.getInstance().getLogSessionId();
            String installId = AppUtils.getInstallId();
            String realPackageName = SDKConfig.INSTANCE.getContext() != null ? SDKConfig.INSTANCE.getContext().getPackageName() : "";
            // 这下面参数可能变化
            User user = UserManager.getInstance().getCurrentUser();
            if (user != null) {
                // Unlike lang, which checks only whether the key is present, app_uid and app_token
                // check for an empty value, so a caller's empty app_uid is replaced by the current
                // user's UID.
                if (TextUtils.isEmpty(originParams.get("app_uid"))) {
                    params.put("app_uid", user.getAppUid());
                }
                // token
                if (TextUtils.isEmpty(originParams.get("app_token"))) {
                    params.put("app_token", user.getAppToken());
                }
            }
            if (!TextUtils.isEmpty(sdkSessionId)) {
                params.put("sdk_session_id", sdkSessionId);
            }
            if (!TextUtils.isEmpty(installId)) {
                params.put("install_id", installId);
            }
            if (!TextUtils.isEmpty(realPackageName)) {
                params.put("real_package_name", realPackageName);
            }

            // The merged map holds only the caller's entry for this key at this point, so a flag
            // the caller supplies is kept; otherwise the emulator check runs on every request.
            if (!params.containsKey("is_simulator")) {
                params.put("is_simulator", DeviceUtils.isEmulatorByDeviceCheck());
            }

        } catch (Exception e) {
            // An exception stops filling at the failing step, and the map is returned with
            // whatever was added before it.
            e.printStackTrace();
        }
        return params;
    }
}
