/*
 * Fills a list row for a saved account: the name text and an icon chosen by login type, with
 * mobile and carrier logins sharing the mobile icon.
 */
package com.galnotra.sdk.base.autologin

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.galnotra.sdk.R
import com.galnotra.sdk.base.model.AutoLoginUser
import com.galnotra.sdk.common.constant.LoginType

/**
 * How a saved account shows in a list: its name and the icon of the type it logged in with.
 */
object AutoLoginUI {
    fun refreshAutoLoginIconAndName(context: Context, icon: ImageView, name: TextView, user: AutoLoginUser) {
        name.text = user.name
        // An unknown type clears the icon (resource 0).
        icon.setImageResource(when (user.loginType) {
            LoginType.TYPE_LILITH_LOGIN -> R.drawable.lilith_sdk_login_type_lilith
            LoginType.TYPE_MOBILE_LOGIN, LoginType.TYPE_MNO_LOGIN -> R.drawable.lilith_sdk_login_type_mobile
            LoginType.TYPE_WECHAT_LOGIN -> R.drawable.lilith_sdk_login_type_wechat
            LoginType.TYPE_QQ_LOGIN -> R.drawable.lilith_sdk_login_type_qq
            LoginType.TYPE_WEIBO_LOGIN -> R.drawable.lilith_sdk_login_type_weibo
            null -> 0
        })
    }
}
