/*
 * The contract the SDK's screens use for account work. AccountServiceImpl is registered for it at
 * init, and AccountServiceFactory fetches it. Each call returns a Task and reports to an optional
 * callback, with a typed extra on error: ExtraInfo for login, BindFailResult for bind and Unit
 * elsewhere.
 */
package com.galnotra.sdk.account

import android.app.Activity
import com.galnotra.sdk.account.abroad.bean.CheckAccountResult
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams
import com.galnotra.sdk.account.abroad.bean.PassParams
import com.galnotra.sdk.account.abroad.bean.PassResult
import com.galnotra.sdk.account.interfaces.account.BindFailResult
import com.galnotra.sdk.account.interfaces.account.SendCodeResult
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.SendCodeScene
import com.galnotra.sdk.common.constant.SendCodeType
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task

/**
 * The account calls of the SDK's screens. Callbacks come on the UI thread.
 */
interface AccountService {
    /**
     * Null when nobody is logged in.
     */
    fun getCurrentUser(): User?

    fun sendCode(account: String?, type: SendCodeType, scene: SendCodeScene, callback: ResultCallback<SendCodeResult, Unit>?): Task

    /** Logs in with the email and a code (registering a new email) or a password. */
    fun loginOrRegister(activity: Activity?, params: EmailLoginParams, callback: ResultCallback<User, ExtraInfo>?): Task

    /** Binds the email, proven by a code, to the current user. */
    fun bind(activity: Activity?, params: EmailLoginParams, callback: ResultCallback<Unit, BindFailResult>?): Task

    /**
     * Answers, as CheckAccountResult.hasUid, whether the given account name already belongs to an
     * account.
     */
    fun checkAccount(account: String?, callback: ResultCallback<CheckAccountResult, Unit>?): Task

    /** Sets the current user's password, proven by a code to its email. */
    fun setPwd(activity: Activity?, params: PassParams, callback: ResultCallback<PassResult, Unit>?): Task

    /** Sets a new password of an account, proven by a code to its email. */
    fun forgetPwd(activity: Activity?, params: PassParams, callback: ResultCallback<PassResult, Unit>?): Task

    /** Changes a password, proven by the old one. */
    fun changePwd(activity: Activity?, params: PassParams, callback: ResultCallback<PassResult, Unit>?): Task

    /** Cancels the account of the name (phone or email) proven by a code; with no name, the current user's. */
    fun cancelAccount(name: String?, code: String?, callback: ResultCallback<Unit, Unit>?): Task
}
