/*
 * Holds a phone and the code sent to it; both may be null, and the login type is always mobile.
 */
package com.galnotra.sdk.account.domestic.params

import com.galnotra.sdk.account.interfaces.bean.IAccountParams
import com.galnotra.sdk.common.constant.LoginType

/**
 * A phone login with the code sent to the phone (which registers a new phone).
 */
class PhoneParams(val phone: String?, val code: String?) : IAccountParams {
    override val loginType: LoginType get() = LoginType.TYPE_MOBILE_LOGIN
}
