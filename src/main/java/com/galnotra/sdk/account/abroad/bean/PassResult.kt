package com.galnotra.sdk.account.abroad.bean

/**
 * The account whose password was set, with its new token.
 */
class PassResult(val appUid: Long, val appToken: String)
