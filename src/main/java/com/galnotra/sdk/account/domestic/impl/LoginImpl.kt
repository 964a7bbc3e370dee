/*
 * Logs in or registers a phone by passing the phone and its code to the inherited login call in
 * code mode.
 */
package com.galnotra.sdk.account.domestic.impl

import android.app.Activity
import com.galnotra.sdk.account.base.impl.BaseLoginImpl
import com.galnotra.sdk.account.domestic.params.PhoneParams
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.HttpsConstants
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task

/**
 * Logs in, or registers, a phone with the code sent to it.
 */
class LoginImpl : BaseLoginImpl() {
    /**
     * Phone and code go as given, nulls included; the login type is always the mobile type from
     * PhoneParams.
     */
    fun loginOrRegister(activity: Activity?, params: PhoneParams, callback: ResultCallback<User, ExtraInfo>?): Task =
        login(MODE_CODE, params.loginType, mapOf(HttpsConstants.ATTR_ACCOUNT to params.phone, HttpsConstants.ATTR_VERIFY_CODE to params.code), callback)
}
