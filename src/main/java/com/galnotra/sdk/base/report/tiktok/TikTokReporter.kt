/*
 * Sends the host app's analytics events to the TikTok Business SDK after onCreate has initialised
 * it, provided a TikTok app id and a context are configured. report looks up each event name in
 * the configured tiktokReportMap. If the mapped value names a standard TikTok EventName, that
 * event is tracked. Otherwise a typed or custom event is built, carrying the "tt_" fields taken
 * from the JSON in event_value5. Revenue and registration go out as TikTok purchase and
 * registration events, and every tracking call catches and logs its own exceptions instead of
 * throwing.
 */
package com.galnotra.sdk.base.report.tiktok

import android.text.TextUtils

import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.base.report.BaseReporter
import com.galnotra.sdk.common.util.LLog
import com.galnotra.sdk.common.util.runOnUiThread
import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.TTBaseEvent
import com.tiktok.appevents.contents.TTAddToCartEvent
import com.tiktok.appevents.contents.TTAddToWishlistEvent
import com.tiktok.appevents.contents.TTCheckoutEvent
import com.tiktok.appevents.contents.TTContentsEventConstants
import com.tiktok.appevents.contents.TTPurchaseEvent
import com.tiktok.appevents.contents.TTViewContentEvent

import org.json.JSONObject

class TikTokReporter : BaseReporter() {

    companion object {
        private const val TAG = "TikTokReporter"
    }

    override fun onCreate() {
        // A null id and a blank id both end setup here: for null, ttAppId?.isBlank() is null, and
        // null != false is true, so the method returns.
        val ttAppId = SDKConfig.configParams.tiktokAdsAppId
        LLog.d(TAG, "onCreate context = ${SDKConfig.context}, ttAppId = $ttAppId")
        if (ttAppId?.isBlank() != false) {
            return
        }

        if (SDKConfig.context == null) {
            return
        }

        // The SDK is configured and started on the UI thread; the app id passed is the host
        // package name, and the TikTok app id comes from config.
        runOnUiThread {
            val ttConfig = TikTokBusinessSdk.TTConfig(SDKConfig.context)
                .setAppId(SDKConfig.context!!.packageName)
                .setTTAppId(ttAppId)
            if (SDKConfig.isDebug) {
                ttConfig.openDebugMode()
                ttConfig.setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG)
            }
            // initializeSdk runs before startTrack, and debug mode is applied to the config before
            // either call.
            TikTokBusinessSdk.initializeSdk(ttConfig)
            TikTokBusinessSdk.startTrack()
            LLog.d(TAG, "=====Init Finish=====")
        }


    }

    override fun report(eventName: String, token: String, parameters: MutableMap<String, String>?) {
        LLog.d(TAG, "eventName = $eventName, parameters = $parameters")
        // The map translates our event names into TikTok names or function types; an event with no
        // entry yields null and falls through to the custom-event branch.
        val map = SDKConfig.configParams.tiktokReportMap
        try {
            // 判断是否为tiktok events
            val ttEventName = getTiktokEventName(map.get(eventName))
            if (ttEventName != null) {
                TikTokBusinessSdk.trackTTEvent(ttEventName)
                // 上报等级
                if (eventName == "role_levelup") {
                    // A level-up also sends a DetailedLevel event whose "value" property is the
                    // new level from event_value1; that property is skipped when parameters is
                    // null.
                    val event = TTBaseEvent.newBuilder("DetailedLevel")
                    parameters?.let {
                        event.addProperty("value", it["event_value1"])
                    }

                    TikTokBusinessSdk.trackTTEvent(event.build())
                }
            } else {
                val type = TiktokEventFunc.fromType(map.get(eventName))
                var customData: JSONObject
                // Missing or malformed event_value5 JSON becomes an empty object, so the event is
                // still sent, just without extra properties.
                try {
                    customData = JSONObject(parameters?.get("event_value5") ?: "{}")
                } catch (e: Exception) {
                    customData = JSONObject()
                }
                LLog.d(TAG, "func = $type, custom data is $customData")
                // The matched funcName picks a typed TikTok builder; an unknown or null type
                // produces a base event named after our own eventName, e.g. "shop_open".
                val event = when (type?.funcName ?: "") {
                    "TTViewContentEvent" -> {
                        wrapParams(TTViewContentEvent.newBuilder(), customData)
                    }

                    "TTAddToCartEvent" -> {
                        wrapParams(TTAddToCartEvent.newBuilder(), customData)
                    }

                    "TTCheckoutEvent" -> {
                        wrapParams(TTCheckoutEvent.newBuilder(), customData)
                    }

                    "TTAddToWishlistEvent" -> {
                        wrapParams(TTAddToWishlistEvent.newBuilder(), customData)
                    }

                    else -> {
                        wrapParams(TTBaseEvent.newBuilder(eventName), customData)
                    }
                }
                TikTokBusinessSdk.trackTTEvent(event)
            }
        } catch (e: Exception) {
            LLog.re(TAG, "report exception", e)
        }

    }

    override fun reportWithRevenue(
        name: String,
        token: String,
        currency: String,
        revenue: Double,
        parameters: MutableMap<String, String>
    ) {
        LLog.d(TAG, "reportWithRevenue currency = $currency, revenue = $revenue")
        try {
            // valueOf needs the exact enum constant name, e.g. "USD"; any other string throws,
            // which is logged, and no purchase event is sent.
            val currencyValue: TTContentsEventConstants.Currency =
                TTContentsEventConstants.Currency.valueOf(currency)
            TikTokBusinessSdk.trackTTEvent(
                TTPurchaseEvent.newBuilder().setCurrency(currencyValue).setValue(revenue).build()
            )
        } catch (e: Exception) {
            LLog.re(TAG, "reportWithRevenue exception", e)
        }
    }

    override fun reportRegister(user: User) {
        LLog.d(TAG, "reportRegister")
        try {
            TikTokBusinessSdk.trackTTEvent(com.tiktok.appevents.base.EventName.REGISTRATION)
        } catch (e: Exception) {
            LLog.e(TAG, "reportRegister exception", e)
        }
    }


    private fun wrapParams(
        builder: TTBaseEvent.Builder,
        customData: JSONObject
    ): TTBaseEvent {
        // Values are forwarded with their JSON type, so a number stays a number and a string stays
        // a string.
        for (key in customData.keys()) {
            // tiktok广告专用字段以"tt_"打头
            if (key.startsWith("tt_", ignoreCase = true)) {
                // Only tt_-prefixed keys are forwarded, e.g. "tt_price" or "TT_price" becomes
                // "price".
                builder.addProperty(key.replaceFirst("tt_", "", ignoreCase = true), customData.get(key))
            }
        }
        return builder.build()
    }


    /**
     * A null result, whether from an empty name or a name that is not an EventName constant, makes
     * report build a custom or typed event instead.
     */
    private fun getTiktokEventName(eventName: String?): com.tiktok.appevents.base.EventName? {
        if (TextUtils.isEmpty(eventName)) {
            return null
        }
        var name: com.tiktok.appevents.base.EventName? = null
        try {
            name = com.tiktok.appevents.base.EventName.valueOf(eventName!!)
        } catch (e: Exception) {
            LLog.e(TAG, "getTiktokEventName exception", e)
        }
        return name
    }
}
