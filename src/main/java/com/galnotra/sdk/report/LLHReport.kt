/*
 * Acts as a static facade over ReporterCenter for SLS parameters and client logs, and tracks the
 * list of embedded ad SDKs. It also assembles the parameter map that is reported to the game
 * server. That map combines SDK config, device details and the currently logged-in user when an
 * AccountService is available.
 */
package com.galnotra.sdk.report

import android.content.Context
import android.content.pm.PackageManager

import com.galnotra.sdk.account.AccountService
import com.galnotra.sdk.base.config.AndroidResConfig
import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.base.manager.ThreadManager
import com.galnotra.sdk.base.report.ReporterCenter
import com.galnotra.sdk.base.spi.NullableServiceProperty
import com.galnotra.sdk.common.util.DeviceUtils

object LLHReport {
    /**
     * The account service may be absent, so every user-derived field falls back to an empty
     * string.
     */
    private val accountService: AccountService? by NullableServiceProperty(AccountService::class.java)
    var validAds: MutableList<Int> = arrayListOf()

    /**
     * Returns the validAds list itself rather than a copy, so later changes to validAds show up in
     * the result.
     */
    fun embeddedAdsSDK(): List<Int> {
        return validAds
    }

    fun getSLSTagParam(context: Context): Map<String, String> {
        return ReporterCenter.getInstance().getSLSTagParam(context)
    }

    fun getSLSCommonParam(): Map<String, String> {
        return ReporterCenter.getInstance().slsCommonParam
    }

    fun sendClientLog(type: String?, content: HashMap<String, String>?) {
        // Logs with a null or blank type, or with null or empty content, are dropped silently.
        if (type.isNullOrBlank() || content.isNullOrEmpty()) {
            return
        }
        // Sending happens on the short-task executor so callers do not block; the content map is
        // passed by reference, so callers should not change it afterwards.
        ThreadManager.getInstance().shortTaskExecutor.execute {
            ReporterCenter.getInstance().sendClientLog(type, content)
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getGameServerReportParams(context: Context): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["game_id"] = SDKConfig.configParams.gameId
        map["pkg"] = SDKConfig.configParams.packName
        map["channel"] = SDKConfig.configParams.channelId
        map["android_id"] = DeviceUtils.getAndroidId(context)
        map["google_aid"] = DeviceUtils.getGoogleAdIdFromCache(context)
        map["os"] = if (DeviceUtils.isHarmonyOS()) "harmony" else "android"
        map["os_version"] = DeviceUtils.getOSVersion()
        map["app_version"] =
            context.packageManager?.getPackageInfo(context.packageName, 0)?.versionName ?: ""
        map["device_model"] = DeviceUtils.getDeviceModel()
        // 操作系统语言
        map["language"] = DeviceUtils.getLilithLanguageCode(SDKConfig.locale)
        map["lilith_id"] = accountService?.getCurrentUser()?.userInfo?.lilithId ?: ""
        map["sdk_region"] = accountService?.getCurrentUser()?.userInfo?.sdkServerRegion ?: ""
        map["sdk_version"] = AndroidResConfig.getConfigValue(
            context,
            "lilith_sdk_version_name",
            String::class.java,
            ""
        ) ?: ""
        // This holds the same value as "os", duplicated under a second key.
        map["os_type"] =
            if (DeviceUtils.isHarmonyOS()) "harmony" else "android" // harmony 还是 android
        map["open_id"] = accountService?.getCurrentUser()?.userInfo?.gmOpenId ?: ""
        return map
    }

}
