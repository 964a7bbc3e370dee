/*
 * Maps server error codes to string resources per kind of request, sharing the code numbers in the
 * companion. A kind only knows the codes it lists: LoginError.messageFor(12003) gives the password
 * error string, while 12008 gives 0 there and the bound-email string only in AccountBindError. 0
 * is never a valid resource id, so it marks no message.
 */
package com.galnotra.sdk.common.error

import com.galnotra.sdk.R

/**
 * The messages that a kind of request shows for the server's error codes.
 */
abstract class ErrorType(private val messages: Map<Int, Int>) {
    /** The string resource for the code, or 0 when this kind has none. */
    fun messageFor(code: Int): Int = messages[code] ?: 0

    companion object {
        /** The account named in the request does not exist. */
        const val ACCOUNT_NOT_EXIST = 903
        const val CODE_WRONG = 12001
        const val PASSWORD_WRONG = 12003
        const val TOKEN_INVALID = 12004
        /** The email already belongs to an account. */
        const val EMAIL_BOUND = 12008
    }
}

object SendCodeError : ErrorType(mapOf(ACCOUNT_NOT_EXIST to R.string.lilith_sdk_account_not_exist))

object AccountBindError : ErrorType(mapOf(EMAIL_BOUND to R.string.lilith_sdk_email_mailhasbind, TOKEN_INVALID to R.string.lilith_sdk_login_expired))

object ResetPassByCodeError : ErrorType(mapOf(ACCOUNT_NOT_EXIST to R.string.lilith_sdk_account_not_exist))

/** The login failures that every login screen treats alike. */
object LoginError : ErrorType(mapOf(
    CODE_WRONG to R.string.lilith_sdk_verify_fail,
    PASSWORD_WRONG to R.string.lilith_sdk_password_error,
    ACCOUNT_NOT_EXIST to R.string.lilith_sdk_account_not_exist
))
