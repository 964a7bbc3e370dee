/*
 * Opens either a device-management web page or a bind screen for the current user.
 * showDeviceManager chooses the path. If the configured URL is blank or there is no user, it only
 * logs. If the user has the login type chosen by SDKConfig.isForeign, it builds the page URL from
 * SDKConfig and the user's credentials and opens it in a full-screen browser. Otherwise it starts
 * a bind activity loaded by class name and finishes the caller.
 */
package com.galnotra.sdk.account.device.manager

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galnotra.sdk.LilithSDK
import com.galnotra.sdk.account.base.manager.UserManager
import com.galnotra.sdk.base.BaseActivity
import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.LoginType
import com.galnotra.sdk.common.util.AppUtils
import com.galnotra.sdk.common.util.DeviceUtils
import com.galnotra.sdk.common.util.LLog

object LLHDeviceManager {

    private const val TAG = "LLHDeviceManager"

    /**
     * A null deviceManagerUrl becomes an empty string, so callers need only the isBlank check.
     */
    private fun getDeviceManagerUrl() = SDKConfig.configParams.deviceManagerUrl ?: ""

    fun showDeviceManager(activity: Activity) {
        val user = UserManager.getInstance().currentUser
        if (getDeviceManagerUrl().isBlank() || user == null) {
            LLog.w(TAG, "device manager url or user is null, host = ${getDeviceManagerUrl()}")
            return
        }
        val loginType = if (SDKConfig.isForeign) LoginType.TYPE_LILITH_LOGIN else LoginType.TYPE_MOBILE_LOGIN
        if (user.userInfo.containsLoginType(loginType)) {
            LLog.d(TAG, "open device manager")
            deviceManager(activity, user)
        } else {
            LLog.d(TAG, "open bind page")
            bind(activity)
        }
    }

    private fun deviceManager(activity: Activity, user: User) {
        // The parameters are appended after any query the configured URL already has.
        // appendQueryParameter encodes each value, and the user's appToken travels in the URL.
        val builder = Uri.parse(getDeviceManagerUrl()).buildUpon()
        builder.appendQueryParameter("app_id", SDKConfig.configParams.appId)
                .appendQueryParameter("app_uid", user.appUid.toString())
                .appendQueryParameter("app_token", user.appToken)
                .appendQueryParameter("locale", DeviceUtils.getLilithLanguageCode(SDKConfig.locale))
                .appendQueryParameter("source", "usercenter")
                .appendQueryParameter("install_id", AppUtils.getInstallId())
                .appendQueryParameter("os_type", "android")
                .appendQueryParameter("env_id", SDKConfig.envId)
        val uri = builder.build()
        LLog.d(TAG, "device manger url ===> $uri")
        LilithSDK.getInstance().startFullScreenBrowserActivity(activity, uri.toString(), BaseActivity.getOrientation(), false, "")
    }

    private fun bind(activity: Activity) {
        try {
            val intent: Intent
            if (SDKConfig.isForeign) {
                // Class.forName resolves the activity at run time. A missing class throws into the
                // catch below and leaves the calling activity open.
                intent = Intent(activity, Class.forName("com.galnotra.sdk.special.uiless.UILessBindEmailActivity"))
            } else {
                intent = Intent(activity, Class.forName("com.galnotra.sdk.special.uiless.domestic.UILessDomesticBindPhoneActivity"))
            }
            // This extra is set to true on both the foreign and the domestic path.
            intent.putExtra("device_manager", true)
            activity.startActivity(intent)
            // The caller is finished only after startActivity returns without throwing.
            activity.finish()
        } catch (e: Exception) {
            LLog.e(TAG, "Jump Bind Exception", e)
        }
    }
}
