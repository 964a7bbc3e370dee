/*
 * Wraps the callback in a ValueHolderTask, asks for the login strategy of the requested platform
 * type, and starts its login. The returned task is the one that strategy completes.
 */
package com.galnotra.sdk.account.domestic.impl

import android.app.Activity
import com.galnotra.sdk.account.base.impl.AuthorizationImpl
import com.galnotra.sdk.account.domestic.params.DomesticThirdPartyParams
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.core.async.EmptyTask
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task
import com.galnotra.sdk.core.async.ValueHolderTask

/**
 * Logs in, or registers, with the user that a third-party platform signs in. A login type that is
 * no platform returns EmptyTask without invoking the callback.
 */
class ThirdPartyLoginImpl {
    private val authorizationImpl = AuthorizationImpl()

    fun loginOrRegister(activity: Activity?, params: DomesticThirdPartyParams, callback: ResultCallback<User, ExtraInfo>?): Task {
        val task = ValueHolderTask(callback)
        // The ValueHolderTask made above is dropped here, since no strategy exists to complete it.
        val strategy = authorizationImpl.getLoginStrategy(activity, params.loginType, task) ?: return EmptyTask.INSTANCE
        strategy.login()
        return task
    }
}
