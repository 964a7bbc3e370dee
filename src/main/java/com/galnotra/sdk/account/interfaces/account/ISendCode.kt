/*
 * Asks for a verification code for an account, of the given type and scene; the callback receives
 * the code's length and format.
 */
package com.galnotra.sdk.account.interfaces.account

import com.galnotra.sdk.common.constant.SendCodeScene
import com.galnotra.sdk.common.constant.SendCodeType
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task

interface ISendCode {
    fun sendCode(account: String?, type: SendCodeType, scene: SendCodeScene, callback: ResultCallback<SendCodeResult, Unit>?): Task
}
