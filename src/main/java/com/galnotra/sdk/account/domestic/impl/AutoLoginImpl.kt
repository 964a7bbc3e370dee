package com.galnotra.sdk.account.domestic.impl

import android.app.Activity
import com.galnotra.sdk.account.domestic.params.DomesticAutoLoginParams
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.core.async.EmptyTask
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task

// PLACEHOLDER (issue 7)
class AutoLoginImpl {
    fun loginOrRegister(activity: Activity?, params: DomesticAutoLoginParams, callback: ResultCallback<User, ExtraInfo>?): Task = EmptyTask.INSTANCE
}
