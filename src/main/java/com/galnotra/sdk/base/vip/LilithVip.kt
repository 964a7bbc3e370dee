/*
 * Opens the VIP page only when a url is configured and someone is logged in; otherwise it logs and
 * returns.
 */
package com.galnotra.sdk.base.vip

import android.app.Activity
import android.net.Uri
import com.galnotra.sdk.LilithSDK
import com.galnotra.sdk.account.base.manager.UserManager
import com.galnotra.sdk.base.BaseActivity
import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.common.util.LLog

/**
 * The VIP page: the settings' "vip_url" with the current user's uid and token, in a full-screen web page.
 */
object LilithVip {

    private const val TAG = "LilithVip"

    fun showVip(activity: Activity) {
        val url = SDKConfig.configParams.vipUrl
        val user = UserManager.getInstance().currentUser
        if (url.isBlank() || user == null) {
            LLog.w(TAG, "vip url or user is null, url = $url")
            return
        }
        // appendQueryParameter encodes each value and keeps any query the url already has; e.g. a
        // uid of 123 adds app_uid=123 after it.
        val uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("app_uid", user.appUid.toString())
                .appendQueryParameter("app_token", user.appToken)
                .build()
        LilithSDK.getInstance().startFullScreenBrowserActivity(activity, uri.toString(), BaseActivity.getOrientation(), false, "")
    }
}
