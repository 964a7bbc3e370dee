/*
 * The screens fill these params field by field before loginOrRegister or bind. A non-null password
 * picks password login; otherwise the code, the subscribe flag and sessionId (-1 unless set) are
 * sent.
 */
package com.galnotra.sdk.account.abroad.bean

import com.galnotra.sdk.account.interfaces.bean.IAccountParams
import com.galnotra.sdk.common.constant.LoginType

/**
 * An email login: with a code (which registers a new email) or with a password.
 */
class EmailLoginParams : IAccountParams {
    var account: String? = null
    var code: String? = null
    var password: String? = null
    var isSubscribe = false
    var sessionId = -1

    /** The email's type; a phone is bound with the mobile type. */
    override var loginType: LoginType = LoginType.TYPE_LILITH_LOGIN
}
