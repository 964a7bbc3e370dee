/*
 * Fans each game event out to the reporters of this build and posts client logs to a configured
 * endpoint. onCreate must run before events count: until then the reporter list is empty and every
 * report call does nothing. The log params combine the game's ids and session from the settings
 * with the caller's type and content.
 */
package com.galnotra.sdk.base.report

import android.content.Context
import com.galnotra.sdk.LilithSDK
import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.base.network.HttpClient
import com.galnotra.sdk.base.report.tiktok.TikTokReporter
import com.galnotra.sdk.common.util.AppUtils
import com.galnotra.sdk.common.util.DeviceUtils
import com.galnotra.sdk.common.util.LLog
import org.json.JSONObject

/**
 * Hands the game's events to each reporter of this build and sends the client logs to the log
 * endpoint of the settings.
 */
class ReporterCenter {
    /**
     * Replaced whole and never changed in place, so a thread reading it sees either the old list
     * or the new one.
     */
    @Volatile
    private var reporters: List<BaseReporter> = emptyList()

    /**
     * Creates this build's reporters when the SDK starts; a new start replaces them.
     */
    fun onCreate() {
        reporters = listOf(TikTokReporter())
        reporters.forEach { it.onCreate() }
    }

    fun report(eventName: String, token: String, parameters: MutableMap<String, String>?) {
        reporters.forEach { it.report(eventName, token, parameters) }
    }

    fun reportWithRevenue(name: String, token: String, currency: String, revenue: Double, parameters: MutableMap<String, String>) {
        reporters.forEach { it.reportWithRevenue(name, token, currency, revenue, parameters) }
    }

    fun reportRegister(user: User) {
        reporters.forEach { it.reportRegister(user) }
    }

    /** The device and app fields that tag every log of this install. */
    fun getSLSTagParam(context: Context): Map<String, String> = mapOf(
        "android_id" to DeviceUtils.getAndroidId(context),
        "device_model" to DeviceUtils.getDeviceModel(),
        "os_type" to if (DeviceUtils.isHarmonyOS()) "harmony" else "android",
        "os_version" to DeviceUtils.getOSVersion(),
        "app_version" to AppUtils.getVersionName(context),
        "sdk_version" to AppUtils.getSDKVersionName(context),
        "install_id" to AppUtils.getInstallId()
    )

    /** The game's ids from the settings and this run's session id. */
    val slsCommonParam: Map<String, String>
        get() = mapOf(
            "app_id" to SDKConfig.configParams.appId,
            "game_id" to SDKConfig.configParams.gameId,
            "channel_id" to SDKConfig.configParams.channelId,
            "env_id" to SDKConfig.envId,
            "sdk_session_id" to LilithSDK.getInstance().logSessionId
        )

    /**
     * Posts the log with the common params to the settings' client_log_url (none when it is
     * blank). Blocks, so it runs off the UI thread. Failures are only logged: [LLog.re] would send
     * another log.
     */
    fun sendClientLog(type: String, content: Map<String, String>) {
        // A blank url turns sending off: nothing is posted and nothing is logged.
        val url = SDKConfig.configParams.clientLogUrl
        if (url.isBlank()) {
            return
        }
        // slsCommonParam is rebuilt on each read, so this copy holds the settings and session id
        // current at this call.
        val params = HashMap(slsCommonParam)
        params["type"] = type
        // The content map goes as one JSON string; e.g. a map of a to 1 is sent as the text
        // {"a":"1"}.
        params["content"] = JSONObject(content).toString()
        try {
            // Null for sent because nothing here reads the sent params back.
            val answer = HttpClient.post(url, params, null)
            // An answer without a code reads as -1, so it is logged like any other non-zero code.
            if (answer.optInt("code", -1) != 0) {
                LLog.w(TAG, "sendClientLog $type answered $answer")
            }
        } catch (e: Exception) {
            LLog.w(TAG, "sendClientLog $type failed", e)
        }
    }

    companion object {
        private const val TAG = "ReporterCenter"
        private val INSTANCE = ReporterCenter()

        /**
         * JvmStatic lets Java call ReporterCenter.getInstance() without going through Companion.
         */
        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
