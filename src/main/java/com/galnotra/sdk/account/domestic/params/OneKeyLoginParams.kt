/*
 * Params of the carrier one-key login: no fields, only the fixed carrier login type.
 */
package com.galnotra.sdk.account.domestic.params

import com.galnotra.sdk.account.interfaces.bean.IAccountParams
import com.galnotra.sdk.common.constant.LoginType

/**
 * A one-key login with the phone number that the carrier vouches for.
 */
class OneKeyLoginParams : IAccountParams {
    override val loginType: LoginType get() = LoginType.TYPE_MNO_LOGIN
}
