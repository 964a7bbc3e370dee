package com.galnotra.sdk.account.abroad.bean

/**
 * Whether an account already has the checked email.
 */
class CheckAccountResult(val hasUid: Boolean)
