package com.galnotra.sdk.base.report

import android.content.Context
import com.galnotra.sdk.base.model.User

// PLACEHOLDER (issue 8)
class ReporterCenter {
    fun onCreate() {}
    fun report(eventName: String, token: String, parameters: MutableMap<String, String>?) {}
    fun reportWithRevenue(name: String, token: String, currency: String, revenue: Double, parameters: MutableMap<String, String>) {}
    fun reportRegister(user: User) {}
    fun getSLSTagParam(context: Context): Map<String, String> = emptyMap()
    val slsCommonParam: Map<String, String> get() = emptyMap()
    fun sendClientLog(type: String, content: Map<String, String>) {}

    companion object {
        private val INSTANCE = ReporterCenter()
        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
