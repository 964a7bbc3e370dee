package com.galnotra.sdk.account.domestic.params

import com.galnotra.sdk.account.interfaces.bean.IAccountParams
import com.galnotra.sdk.common.constant.LoginType

/**
 * An auto login with a saved account's uid and token, as the type it was saved with.
 */
class DomesticAutoLoginParams(
    val appUid: Long,
    val appToken: String?,
    override val loginType: LoginType
) : IAccountParams
