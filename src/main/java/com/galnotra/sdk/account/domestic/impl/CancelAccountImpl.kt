/*
 * Builds the params from whichever of name and code are present and sends the delete-account
 * command through RequestHandler.requestTask. The trailing block receives the response data, and
 * its uid decides which saved account to drop and whether UserManager logs out.
 */
package com.galnotra.sdk.account.domestic.impl

import com.galnotra.sdk.account.base.manager.UserManager
import com.galnotra.sdk.base.autologin.AutoLoginUtil
import com.galnotra.sdk.base.handler.HandlerFactory
import com.galnotra.sdk.base.handler.RequestHandler
import com.galnotra.sdk.base.handler.requestTask
import com.galnotra.sdk.common.constant.HttpsConstants
import com.galnotra.sdk.common.constant.ObserverConstants
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task

/**
 * Cancels an account: the one of the name (phone or email) proven by a code, or with no name the
 * current user's. The cancelled account is dropped from the saved ones, and logged out when it
 * is the current user.
 */
class CancelAccountImpl {

    fun cancelAccount(name: String?, code: String?, callback: ResultCallback<Unit, Unit>?): Task {
        val params = HashMap<String, String>()
        // A null name or code is left out of the params rather than sent empty; with neither, the
        // params are empty.
        name?.let { params[HttpsConstants.ATTR_NAME] = it }
        code?.let { params[HttpsConstants.ATTR_VERIFY_CODE] = it }
        return HandlerFactory.get(RequestHandler::class.java)
            .requestTask(ObserverConstants.CMD_REQUEST_DEL_ACCOUNT, params, 0, callback, { }) { data ->
                val appUid = data.optLong(HttpsConstants.ATTR_RESPONSE_APP_UID)
                AutoLoginUtil.deleteUser(appUid)
                if (UserManager.getInstance().currentUser?.appUid == appUid) {
                    UserManager.getInstance().logout()
                }
            }
    }
}
