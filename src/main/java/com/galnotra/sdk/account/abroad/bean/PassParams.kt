package com.galnotra.sdk.account.abroad.bean

/**
 * A password to set for an account, proven by a code or, for a change, by the old password.
 */
class PassParams @JvmOverloads constructor(
    val account: String?,
    val code: String?,
    val pass: String?,
    val oldPass: String? = null
)
