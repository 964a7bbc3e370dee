/*
 * Common face of the login params: each one only names its login type.
 */
package com.galnotra.sdk.account.interfaces.bean

import com.galnotra.sdk.common.constant.LoginType

/**
 * What a login needs; each kind of login has its own params.
 */
interface IAccountParams {
    val loginType: LoginType
}
