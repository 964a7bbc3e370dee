/*
 * authorize is called inside login, before the server login begins, and its map goes with the
 * strategy's mode and login type to the inherited login call. The callback completes whichever
 * task was set when login began. With task still null the login runs, but its result reaches no
 * task. Subclasses decide only which two fields authorize returns.
 */
package com.galnotra.sdk.account.base.strategy

import com.galnotra.sdk.account.base.impl.BaseLoginImpl
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.HttpsConstants
import com.galnotra.sdk.common.constant.LoginType
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.ValueHolderTask
import com.galnotra.stub.signin.SignInStandIn

/**
 * Signs the user in with an outside sign-in service, then logs in to the server with what the
 * service handed back. One strategy is kept per login type; each login first hands it the task
 * that the result goes to.
 */
abstract class LoginStrategy(private val mode: String, protected val loginType: LoginType) : BaseLoginImpl() {
    var task: ValueHolderTask<User, ExtraInfo>? = null

    fun login() {
        // Copied into a local so this login completes the task it started with, even if task is
        // reassigned for a later login before the result arrives.
        val task = task
        login(mode, loginType, authorize(), ResultCallback { task?.complete(it) })
    }

    /** The login fields that the sign-in service vouches for. */
    protected abstract fun authorize(): Map<String, String?>
}

/**
 * WeChat, QQ or Weibo: the platform's open id of the signed-in user and a token.
 */
class ThirdPartyLoginStrategy(loginType: LoginType, private val platform: String, private val signIn: SignInStandIn) :
    LoginStrategy(MODE_THIRD_PARTY, loginType) {

    override fun authorize(): Map<String, String?> {
        // The platform's sign-in result supplies both fields: its id becomes the open id and its
        // token the token.
        val authorization = signIn.authorize(platform)
        return mapOf(HttpsConstants.ATTR_THIRD_PARTY_OPEN_ID to authorization.id, HttpsConstants.ATTR_THIRD_PARTY_TOKEN to authorization.token)
    }
}

/**
 * The carrier's one-key login: the SIM's phone number and a token.
 */
class MnoLoginStrategy(private val signIn: SignInStandIn) : LoginStrategy(MODE_ONE_KEY, LoginType.TYPE_MNO_LOGIN) {

    override fun authorize(): Map<String, String?> {
        val authorization = signIn.authorizeCarrier()
        // Same token field as the platform logins, but the id goes under the phone field.
        return mapOf(ATTR_PHONE to authorization.id, HttpsConstants.ATTR_THIRD_PARTY_TOKEN to authorization.token)
    }

    companion object {
        private const val ATTR_PHONE = "phone"
    }
}
