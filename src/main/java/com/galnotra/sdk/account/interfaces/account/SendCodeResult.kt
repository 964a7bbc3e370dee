package com.galnotra.sdk.account.interfaces.account

/**
 * The length and format of the code that the server sent.
 */
data class SendCodeResult(val length: Int, val format: CodeFormat)
