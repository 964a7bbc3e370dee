package com.galnotra.sdk.base.autologin

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.galnotra.sdk.base.model.AutoLoginUser

// PLACEHOLDER (issue 6)
object AutoLoginUI {
    fun refreshAutoLoginIconAndName(context: Context, icon: ImageView, name: TextView, user: AutoLoginUser) {}
}
