/*
 * Implements the account calls by turning typed params into string field maps and handing them to
 * shared request paths. Logins go through BaseLoginImpl.login, which adds the type and mode and
 * makes the answer the current user. bind and checkAccount send their own commands through
 * RequestHandler.requestTask. The three password calls share PassImpl's chain and differ only in
 * command and fields, while send-code and cancel are passed straight to their helpers.
 */
package com.galnotra.sdk.account

import android.app.Activity
import com.galnotra.sdk.account.abroad.bean.CheckAccountResult
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams
import com.galnotra.sdk.account.abroad.bean.PassParams
import com.galnotra.sdk.account.abroad.bean.PassResult
import com.galnotra.sdk.account.base.impl.BaseLoginImpl
import com.galnotra.sdk.account.base.impl.SendCodeImpl
import com.galnotra.sdk.account.base.manager.UserManager
import com.galnotra.sdk.account.base.pass.PassImpl
import com.galnotra.sdk.account.domestic.impl.CancelAccountImpl
import com.galnotra.sdk.account.interfaces.account.BindFailResult
import com.galnotra.sdk.account.interfaces.account.SendCodeResult
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.handler.HandlerFactory
import com.galnotra.sdk.base.handler.RequestHandler
import com.galnotra.sdk.base.handler.requestTask
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.base.model.UserInfo
import com.galnotra.sdk.common.constant.HttpsConstants
import com.galnotra.sdk.common.constant.ObserverConstants
import com.galnotra.sdk.common.constant.SendCodeScene
import com.galnotra.sdk.common.constant.SendCodeType
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task

/**
 * The account service that the SDK registers at start.
 */
class AccountServiceImpl : BaseLoginImpl(), AccountService {
    private val sendCodeImpl = SendCodeImpl()
    private val passImpl = PassImpl()
    private val cancelAccountImpl = CancelAccountImpl()

    override fun getCurrentUser(): User? = UserManager.getInstance().currentUser

    override fun sendCode(account: String?, type: SendCodeType, scene: SendCodeScene, callback: ResultCallback<SendCodeResult, Unit>?): Task =
        sendCodeImpl.sendCode(account, type, scene, callback)

    override fun loginOrRegister(activity: Activity?, params: EmailLoginParams, callback: ResultCallback<User, ExtraInfo>?): Task {
        val fields = hashMapOf(HttpsConstants.ATTR_ACCOUNT to params.account)
        // Any non-null password picks password login, which sends only the account and the
        // password; the code-only fields below are left out.
        if (params.password != null) {
            fields[HttpsConstants.ATTR_PASSWD] = params.password
            return login(MODE_PASS, params.loginType, fields, callback)
        }
        // Code login: a null code or account is dropped by login rather than sent, and sessionId
        // goes as text, so the default -1 is sent as "-1".
        fields[HttpsConstants.ATTR_VERIFY_CODE] = params.code
        fields[ATTR_SUBSCRIBE] = if (params.isSubscribe) "1" else "0"
        fields[ATTR_SESSION_ID] = params.sessionId.toString()
        return login(MODE_CODE, params.loginType, fields, callback)
    }

    /**
     * A bound email or phone (by the params' login type) makes the answered user info the current user's.
     */
    override fun bind(activity: Activity?, params: EmailLoginParams, callback: ResultCallback<Unit, BindFailResult>?): Task {
        // Unlike login, a missing account or code is sent as an empty string, so this request
        // always carries all four fields.
        val fields = hashMapOf(
            HttpsConstants.ATTR_ACCOUNT to params.account.orEmpty(),
            HttpsConstants.ATTR_VERIFY_CODE to params.code.orEmpty(),
            HttpsConstants.ATTR_PLAT_TYPE to params.loginType.value.toString(),
            ATTR_SUBSCRIBE to if (params.isSubscribe) "1" else "0"
        )
        // The login type's value is also the handler type. On success the answer's user info
        // replaces the current user's, and nothing is stored when nobody is logged in.
        return HandlerFactory.get(RequestHandler::class.java)
            .requestTask(ObserverConstants.CMD_BIND, fields, params.loginType.value, callback, ::BindFailResult) { data ->
                UserManager.getInstance().currentUser?.userInfo = UserInfo.fromJson(data)
            }
    }

    override fun checkAccount(account: String?, callback: ResultCallback<CheckAccountResult, Unit>?): Task {
        val fields = hashMapOf(HttpsConstants.ATTR_ACCOUNT to account.orEmpty())
        // Uses handler type 0 and a Unit error extra; a missing has-uid flag reads as false.
        return HandlerFactory.get(RequestHandler::class.java)
            .requestTask(ObserverConstants.CMD_CHECK_ACCOUNT, fields, 0, callback, { }) { data ->
                CheckAccountResult(data.optBoolean(HttpsConstants.ATTR_RESPONSE_V2_HAS_APP_UID))
            }
    }

    /**
     * setPwd and forgetPwd send the same three fields and differ only in command; PassImpl drops
     * any field that is null.
     */
    override fun setPwd(activity: Activity?, params: PassParams, callback: ResultCallback<PassResult, Unit>?): Task =
        passImpl.run(activity, ObserverConstants.CMD_RESET_PASS_WITH_LOGIN, codeFields(params), callback)

    override fun forgetPwd(activity: Activity?, params: PassParams, callback: ResultCallback<PassResult, Unit>?): Task =
        passImpl.run(activity, ObserverConstants.CMD_RESET_PASS_BY_CODE, codeFields(params), callback)

    /**
     * Proven by the old password instead of a code.
     */
    override fun changePwd(activity: Activity?, params: PassParams, callback: ResultCallback<PassResult, Unit>?): Task =
        passImpl.run(activity, ObserverConstants.CMD_OLD_PASS_SET_NEW, mapOf(
            HttpsConstants.ATTR_ACCOUNT to params.account,
            HttpsConstants.ATTR_OLD_PASSWD to params.oldPass,
            HttpsConstants.ATTR_PASSWD to params.pass
        ), callback)

    override fun cancelAccount(name: String?, code: String?, callback: ResultCallback<Unit, Unit>?): Task =
        cancelAccountImpl.cancelAccount(name, code, callback)

    private fun codeFields(params: PassParams) = mapOf(
        HttpsConstants.ATTR_ACCOUNT to params.account,
        HttpsConstants.ATTR_VERIFY_CODE to params.code,
        HttpsConstants.ATTR_PASSWD to params.pass
    )

    companion object {
        // Field names that are sent with code login and with bind.
        const val ATTR_SUBSCRIBE = "subscribe"
        const val ATTR_SESSION_ID = "session_id"
    }
}
