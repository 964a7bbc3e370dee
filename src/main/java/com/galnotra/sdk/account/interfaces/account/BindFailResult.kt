package com.galnotra.sdk.account.interfaces.account

import org.json.JSONObject

/**
 * The data that the server sent with a failed bind.
 */
class BindFailResult(val data: JSONObject)
