/*
 * Gives one entry point for domestic account actions and keeps a single instance of each
 * implementation for the life of the object. loginOrRegister dispatches on the runtime type of
 * params. DomesticAutoLoginParams, PhoneParams, DomesticThirdPartyParams and OneKeyLoginParams
 * each go to their own implementation. Anything else, null included, gets EmptyTask.INSTANCE and
 * the callback is never called. cancelAccount forwards directly, and initWeibo asks
 * AuthorizationImpl for the TYPE_WEIBO_LOGIN strategy.
 */
package com.galnotra.sdk.account.domestic

import android.app.Activity
import com.galnotra.sdk.account.base.impl.AuthorizationImpl
import com.galnotra.sdk.account.domestic.impl.AutoLoginImpl
import com.galnotra.sdk.account.domestic.impl.CancelAccountImpl
import com.galnotra.sdk.account.domestic.impl.LoginImpl
import com.galnotra.sdk.account.domestic.impl.MnoLoginImpl
import com.galnotra.sdk.account.domestic.impl.ThirdPartyLoginImpl
import com.galnotra.sdk.account.domestic.params.DomesticAutoLoginParams
import com.galnotra.sdk.account.domestic.params.DomesticThirdPartyParams
import com.galnotra.sdk.account.domestic.params.OneKeyLoginParams
import com.galnotra.sdk.account.domestic.params.PhoneParams
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.account.interfaces.bean.IAccountParams
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.LoginType
import com.galnotra.sdk.core.async.EmptyTask
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task
import com.galnotra.sdk.core.async.ValueHolderTask
import kotlin.Unit

/**
 * External interface definition
 */
object Lilith0UIDomestic {

    /**
     * Each implementation is created once, when the object is first used, and every call shares
     * it.
     */
    private val autoLoginImpl: AutoLoginImpl = AutoLoginImpl()
    private val cancelAccountImpl: CancelAccountImpl = CancelAccountImpl()
    private val loginImpl: LoginImpl = LoginImpl()
    private val mnoLoginImpl: MnoLoginImpl = MnoLoginImpl()
    private val thirdPartyLoginImpl = ThirdPartyLoginImpl()
    private val authorizationImpl: AuthorizationImpl = AuthorizationImpl()

    /**
     * 初始化Weibo, 在Activity中Launch
     */
    fun initWeibo(activity: Activity?) {
        // The ValueHolderTask passed here is built with a null callback, and whatever
        // getLoginStrategy returns is ignored.
        authorizationImpl.getLoginStrategy(activity, LoginType.TYPE_WEIBO_LOGIN, ValueHolderTask(null))
    }

    /**
     * 账户注销
     * @param name 手机号 | 邮箱
     * @param code 验证码
     */
    fun cancelAccount(name: String?, code: String?, callback: ResultCallback<Unit, Unit>?): Task {
        // name and code are passed on as they are, nulls included, because this method checks
        // neither.
        return cancelAccountImpl.cancelAccount(name, code, callback)
    }

    /**
     * 根据指定的登录方式参数，尝试登录或注册
     * @param activity 当前的 Activity 实例
     * @param params 登录所需的参数
     * @param callback 登录回调
     */
    fun loginOrRegister(activity: Activity?, params: IAccountParams?, callback: ResultCallback<User, ExtraInfo>?): Task {
        // The branches are tested in this order and the first matching type wins.
        if (params is DomesticAutoLoginParams) {
            return autoLoginImpl.loginOrRegister(activity, params, callback)
        } else if (params is PhoneParams) {
            return loginImpl.loginOrRegister(activity, params, callback)
        } else if (params is DomesticThirdPartyParams) {
            return thirdPartyLoginImpl.loginOrRegister(activity, params, callback)
        } else if (params is OneKeyLoginParams) {
            return mnoLoginImpl.loginOrRegister(activity, params, callback)
        }
        return EmptyTask.INSTANCE
    }

}
