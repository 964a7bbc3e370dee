package com.galnotra.sdk.account.base.pass

import org.json.JSONObject

/**
 * The server's answer to a password command; [data] is empty when it sent none.
 */
class PassResponse(val code: Int, val msg: String, val data: JSONObject)
