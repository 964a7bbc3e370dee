/*
 * The common login path for subclasses. login copies the fields, stamps the type and mode, and
 * sends the login command through RequestHandler.requestTask, whose success step is
 * AccountHelper.onLoginSuccess.
 */
package com.galnotra.sdk.account.base.impl

import com.galnotra.sdk.account.base.helper.AccountHelper
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.handler.HandlerFactory
import com.galnotra.sdk.base.handler.RequestHandler
import com.galnotra.sdk.base.handler.requestTask
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.HttpsConstants
import com.galnotra.sdk.common.constant.LoginType
import com.galnotra.sdk.common.constant.ObserverConstants
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task

/**
 * Base of the logins: sends the login command (the login type as "plat_type", the way of login
 * as "login_mode") and makes the answered user the current one.
 */
open class BaseLoginImpl {

    protected fun login(
        mode: String,
        loginType: LoginType,
        params: Map<String, String?>,
        callback: ResultCallback<User, ExtraInfo>?
    ): Task {
        val all = HashMap<String, String>()
        // Null values are dropped, so an unset field is absent rather than sent.
        params.forEach { (k, v) -> if (v != null) all[k] = v }
        // These two keys are written after the copy, so they always win over caller fields with
        // the same names.
        all[HttpsConstants.ATTR_PLAT_TYPE] = loginType.value.toString()
        all[HttpsConstants.ATTR_LOGIN_MODE] = mode
        // The login type's value goes as the handler type, which LoginObserver passes to onSuccess
        // as requestType.
        return HandlerFactory.get(RequestHandler::class.java)
            .requestTask(ObserverConstants.CMD_LOGIN, all, loginType.value, callback, ::ExtraInfo) { data ->
                AccountHelper.onLoginSuccess(data, loginType)
            }
    }

    companion object {
        /**
         * The values used for login_mode.
         */
        const val MODE_CODE = "code"
        const val MODE_PASS = "pass"
        const val MODE_AUTO = "auto"
        const val MODE_THIRD_PARTY = "third_party"
        const val MODE_ONE_KEY = "one_key"
    }
}
