/*
 * Holds the app context and the parsed ConfigParams for the rest of the SDK. The shortcut getters
 * read configParams, so they give the built-in defaults until init has run.
 */
package com.galnotra.sdk.base.config

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.util.Locale

/**
 * The SDK's settings, loaded by [init] when the SDK starts.
 */
object SDKConfig {
    const val SETTINGS_FILE = "lilith_sdk_settings.json"

    var context: Context? = null
    var configParams = ConfigParams()
    var locale: Locale = Locale.getDefault()

    val isForeign get() = configParams.isForeign
    val isDebug get() = configParams.isDebug
    val envId get() = configParams.envId
    val isCloudGame get() = configParams.isCloudGame

    /**
     * Reads the settings JSON: the file [SETTINGS_FILE] in the app's files folder when the game
     * has put one there, else the asset of that name that ships with the SDK. The ids come from
     * the app's resources.
     */
    fun init(context: Context) {
        // The application context is kept, not the one passed in, so an activity given here is not
        // held for the life of the SDK.
        this.context = context.applicationContext
        val file = File(context.filesDir, SETTINGS_FILE)
        // A missing asset makes open throw, and init then stops before configParams is replaced.
        val json = if (file.exists()) file.readText() else context.assets.open(SETTINGS_FILE).bufferedReader().use { it.readText() }
        val params = Gson().fromJson(json, ConfigParams::class.java)
        params.appId = resValue(context, "lilith_sdk_app_id", "")
        params.gameId = resValue(context, "lilith_sdk_game_id", "")
        params.channelId = resValue(context, "lilith_sdk_channel_id", "")
        params.packName = resValue(context, "lilith_sdk_pack_name", context.packageName)
        configParams = params
    }

    /**
     * With String.class the value comes from a string resource; the elvis covers the platform type
     * that getConfigValue returns.
     */
    private fun resValue(context: Context, name: String, default: String) =
        AndroidResConfig.getConfigValue(context, name, String::class.java, default) ?: default
}
