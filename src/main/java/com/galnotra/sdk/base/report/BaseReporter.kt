package com.galnotra.sdk.base.report

import com.galnotra.sdk.base.model.User

// PLACEHOLDER (issue 8)
abstract class BaseReporter {
    abstract fun onCreate()
    abstract fun report(eventName: String, token: String, parameters: MutableMap<String, String>?)
    abstract fun reportWithRevenue(name: String, token: String, currency: String, revenue: Double, parameters: MutableMap<String, String>)
    abstract fun reportRegister(user: User)
}
