package com.galnotra.sdk.base.vip

import android.app.Activity

// PLACEHOLDER (issue 5)
object LilithVip {
    fun showVip(activity: Activity) {}
}
