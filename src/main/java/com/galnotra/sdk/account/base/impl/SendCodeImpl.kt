/*
 * Checks the account for a verification-code request, registers one shared observer and asks
 * VerifyCodeHandler to send the code. The outcome arrives later through that observer, which
 * removes itself and passes a SendCodeResult or an error to the callback that sendCode stored.
 * sendCode must store the callback before registering, because the observer reads that field when
 * the reply comes. Validation failures go to the callback at once and send nothing. With a null
 * callback nothing is checked, registered or sent, and only a ValueHolderTask comes back.
 */
package com.galnotra.sdk.account.base.impl

import com.galnotra.sdk.account.base.handler.VerifyCodeHandler
import com.galnotra.sdk.account.base.observer.VerifyCodeObserver
import com.galnotra.sdk.account.interfaces.account.CodeFormat
import com.galnotra.sdk.account.interfaces.account.ISendCode
import com.galnotra.sdk.account.interfaces.account.SendCodeResult
import com.galnotra.sdk.account.interfaces.impl.BaseAccountImpl
import com.galnotra.sdk.base.handler.HandlerFactory
import com.galnotra.sdk.base.observer.Observables
import com.galnotra.sdk.common.constant.ObserverConstants
import com.galnotra.sdk.common.constant.SendCodeScene
import com.galnotra.sdk.common.constant.SendCodeType
import com.galnotra.sdk.common.util.FormatValidator
import com.galnotra.sdk.core.async.CallResult
import com.galnotra.sdk.core.async.EmptyTask
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task
import com.galnotra.sdk.core.async.ValueHolderTask
import org.json.JSONObject

/**
 * Sends a verification code by phone, email or another type. The result reaches the stored
 * callback only through the observer, when CMD_SEND_AUTH_CODE reports back.
 */
class SendCodeImpl : BaseAccountImpl<SendCodeResult, Unit>(), ISendCode {

    /**
     * Every sendCode call uses this one instance. It is added before each request and deletes
     * itself on the first success or failure it receives.
     */
    private val mVerifyCodeObserver = object : VerifyCodeObserver() {

        override fun sendSuccess(cmd: Int, handlerType: Int, request: Map<String, String>, data: JSONObject?) {
            try {
                // The observer is deleted before the cmd check, so a reply for any command
                // unregisters it.
                Observables.getInternal().deleteObserver(this)
                if (cmd == ObserverConstants.CMD_SEND_AUTH_CODE) {
                    // A null data object or a missing key falls back to length 6 and format 0. For
                    // example, {"length":4} gives length 4 and format 0.
                    val length = data?.optInt("length", 6) ?: 6
                    val format = data?.optInt("format", 0) ?: 0
                    // If CodeFormat.fromType returns null, the format falls back to NUMBER.
                    callback?.onComplete(CallResult.Success(SendCodeResult(length, CodeFormat.fromType(format) ?: CodeFormat.NUMBER)))
                }
            } catch (e: Exception) {
                // Exceptions from parsing or from the callback are only printed, so the caller
                // then gets no result.
                e.printStackTrace()
            }

        }

        override fun sendFail(cmd: Int, errCode: Int, request: Map<String, String>, data: JSONObject?) {
            Observables.getInternal().deleteObserver(this)
            if (cmd == ObserverConstants.CMD_SEND_AUTH_CODE) {
                // The error carries only the handler's errCode, with an empty message and Unit
                // data.
                callback?.onComplete(CallResult.Error(errCode, "", Unit))
            }

        }
    }

    /**
     * PHONE needs a non-blank account that passes checkPhoneNumValid. EMAIL needs a non-blank
     * account containing '@'. Any other type is sent without a check.
     */
    override fun sendCode(account: String?, type: SendCodeType, scene: SendCodeScene, callback: ResultCallback<SendCodeResult, Unit>?): Task {
        val task = ValueHolderTask(callback)
        if (callback != null) {
            // The callback is stored before validation because the observer has no other way to
            // reach the caller. A later call replaces it.
            this.callback = callback
            if (type == SendCodeType.PHONE) {
                if (account == null || account.isBlank()) {
                    callback.onComplete(CallResult.Error(40000011, "params cannot be null, please check", Unit))
                    // A blank phone returns EmptyTask.INSTANCE, while the other validation
                    // failures return the ValueHolderTask.
                    return EmptyTask.INSTANCE
                }

                if (!FormatValidator.checkPhoneNumValid(account)) {
                    callback.onComplete(CallResult.Error(40000003, "手机号格式不正确, 请重新输入", Unit))
                    return task
                }
                // The observer is added before the handler call so that it is in place when the
                // reply is dispatched.
                Observables.getInternal().addObserver(mVerifyCodeObserver, 0)
                HandlerFactory.get(VerifyCodeHandler::class.java).sendCode(account, type, scene)
            } else if (type == SendCodeType.EMAIL) {
                // This only looks for an '@' anywhere, so "a@" passes and "abc" fails with
                // 40000006.
                if (account == null || account.isBlank() || !account.contains("@")) {
                    callback.onComplete(CallResult.Error(40000006, "", Unit))
                    return task
                }
                Observables.getInternal().addObserver(mVerifyCodeObserver, 0)
                HandlerFactory.get(VerifyCodeHandler::class.java).sendCode(account, type, scene)
            } else {
                // The account is passed through unchecked here, even when it is null.
                Observables.getInternal().addObserver(mVerifyCodeObserver, 0)
                HandlerFactory.get(VerifyCodeHandler::class.java).sendCode(account, type, scene)
            }
        }
        return task
    }
}
