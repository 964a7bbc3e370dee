package com.galnotra.sdk.account.base.impl

import android.app.Activity
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.LoginType
import com.galnotra.sdk.core.async.ValueHolderTask

// PLACEHOLDER (issue 7)
class AuthorizationImpl {
    fun getLoginStrategy(activity: Activity?, type: LoginType, task: ValueHolderTask<User, ExtraInfo>): Any? = null
}
