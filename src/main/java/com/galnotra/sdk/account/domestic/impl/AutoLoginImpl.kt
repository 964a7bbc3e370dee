/*
 * Passes the saved uid and token as the app uid and app token fields to the inherited login call
 * in auto mode.
 */
package com.galnotra.sdk.account.domestic.impl

import android.app.Activity
import com.galnotra.sdk.account.base.impl.BaseLoginImpl
import com.galnotra.sdk.account.domestic.params.DomesticAutoLoginParams
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.HttpsConstants
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task

/**
 * Logs a saved account in again with its uid and token (sent as given, not the current user's).
 */
class AutoLoginImpl : BaseLoginImpl() {
    /**
     * The uid goes as its decimal string, so 1024 becomes "1024". A null token stays null in the
     * map. The login type is the one the account was saved with.
     */
    fun loginOrRegister(activity: Activity?, params: DomesticAutoLoginParams, callback: ResultCallback<User, ExtraInfo>?): Task =
        login(MODE_AUTO, params.loginType, mapOf(HttpsConstants.ATTR_APP_UID to params.appUid.toString(), HttpsConstants.ATTR_APP_TOKEN to params.appToken), callback)
}
