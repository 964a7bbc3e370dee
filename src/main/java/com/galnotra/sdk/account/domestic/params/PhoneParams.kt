package com.galnotra.sdk.account.domestic.params

import com.galnotra.sdk.account.interfaces.bean.IAccountParams
import com.galnotra.sdk.common.constant.LoginType

// PLACEHOLDER (issue 7)
class PhoneParams : IAccountParams {
    override val loginType: LoginType get() = LoginType.TYPE_MOBILE_LOGIN
}
