/*
 * Wraps the caller's callback in a ValueHolderTask, hands it to the strategy picked for the
 * carrier login type, and starts that strategy's login. The task is returned at once and completes
 * when the strategy reports.
 */
package com.galnotra.sdk.account.domestic.impl

import android.app.Activity
import com.galnotra.sdk.account.base.impl.AuthorizationImpl
import com.galnotra.sdk.account.domestic.params.OneKeyLoginParams
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task
import com.galnotra.sdk.core.async.ValueHolderTask

/**
 * Logs in, or registers, the phone number that the carrier vouches for (one-key login).
 */
class MnoLoginImpl {
    private val authorizationImpl = AuthorizationImpl()

    fun loginOrRegister(activity: Activity?, params: OneKeyLoginParams, callback: ResultCallback<User, ExtraInfo>?): Task {
        val task = ValueHolderTask(callback)
        // When no strategy is found, nothing starts and the task is still returned.
        authorizationImpl.getLoginStrategy(activity, params.loginType, task)?.login()
        return task
    }
}
