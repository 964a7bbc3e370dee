/*
 * Defines what each reporter must handle: a one-time setup, plain events, events with a revenue
 * and currency, and a new registration.
 */
package com.galnotra.sdk.base.report

import com.galnotra.sdk.base.model.User

/**
 * A reporter that [ReporterCenter] creates when the SDK starts and hands every event to.
 */
abstract class BaseReporter {
    abstract fun onCreate()
    abstract fun report(eventName: String, token: String, parameters: MutableMap<String, String>?)
    abstract fun reportWithRevenue(name: String, token: String, currency: String, revenue: Double, parameters: MutableMap<String, String>)
    abstract fun reportRegister(user: User)
}
