package com.galnotra.sdk.account.base.pass

/**
 * A password command and its params.
 */
class PassRequest(val cmd: Int, val params: Map<String, String>)
