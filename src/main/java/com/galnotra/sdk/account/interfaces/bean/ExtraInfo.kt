package com.galnotra.sdk.account.interfaces.bean

import org.json.JSONObject

/**
 * The data that the server sent with a failed login.
 */
class ExtraInfo(val data: JSONObject)
