/*
 * Gson fills this class from the settings JSON, with keys named by SerializedName; fields missing
 * from the JSON keep the defaults set here. The derived values read the nested switch and URL
 * beans, and a switch counts as on only when it is 1.
 */
package com.galnotra.sdk.base.config

import com.galnotra.sdk.core.bean.BaseUrlBean
import com.galnotra.sdk.core.bean.FeatureSwitchBean
import com.google.gson.annotations.SerializedName

/**
 * The settings JSON (see [SDKConfig.init]); the ids are read from the app's resources.
 */
class ConfigParams {
    /**
     * Written by SDKConfig.init from string resources after parsing, replacing anything the JSON
     * held for them.
     */
    var appId = ""
    var gameId = ""
    var channelId = ""
    var packName = ""

    @SerializedName("is_foreign")
    var isForeign = true

    @SerializedName("is_debug")
    var isDebug = false

    @SerializedName("is_cloud_game")
    var isCloudGame = false

    @SerializedName("env_id")
    var envId = ""

    @SerializedName("vip_url")
    var vipUrl = ""

    @SerializedName("client_log_url")
    var clientLogUrl = ""

    @SerializedName("tiktok_ads_app_id")
    var tiktokAdsAppId: String? = null

    /** Game event name to a TikTok EventName or content-event function. */
    @SerializedName("tiktok_report_map")
    var tiktokReportMap: Map<String, String> = HashMap()

    @SerializedName("switches")
    var featureSwitch = FeatureSwitchBean()

    @SerializedName("base_urls")
    var baseUrl = BaseUrlBean()

    val deviceManagerUrl: String? get() = baseUrl.deviceManagerUrl

    val isShowDeviceManager get() = featureSwitch.showDeviceManager == 1

    val isSDKDebug get() = featureSwitch.isDebug == 1
}
