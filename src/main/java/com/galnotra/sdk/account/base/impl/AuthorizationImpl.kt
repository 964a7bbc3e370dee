/*
 * Caches one login strategy per login type in a companion map and creates it on the first request.
 * The three third-party types and the one-key type each get a strategy built over a SignInStandIn
 * on an application context.
 */
package com.galnotra.sdk.account.base.impl

import android.app.Activity
import com.galnotra.sdk.account.base.strategy.LoginStrategy
import com.galnotra.sdk.account.base.strategy.MnoLoginStrategy
import com.galnotra.sdk.account.base.strategy.ThirdPartyLoginStrategy
import com.galnotra.sdk.account.interfaces.bean.ExtraInfo
import com.galnotra.sdk.base.config.SDKConfig
import com.galnotra.sdk.base.model.User
import com.galnotra.sdk.common.constant.LoginType
import com.galnotra.sdk.core.async.ValueHolderTask
import com.galnotra.stub.signin.SignInStandIn

/**
 * Hands out the login strategies of the third-party platforms and of the carrier's one-key login.
 * Each is set up once, on its first request, and shared by every AuthorizationImpl.
 */
class AuthorizationImpl {

    /**
     * The strategy of this login type, now reporting to the task; null when the type has none.
     */
    fun getLoginStrategy(activity: Activity?, type: LoginType, task: ValueHolderTask<User, ExtraInfo>): LoginStrategy? {
        // A failed creation returns null and is not cached, so a later call tries again, for
        // example once a context exists.
        val strategy = strategies[type] ?: create(activity, type)?.also { strategies[type] = it } ?: return null
        // The shared strategy reports to whichever task asked last, so an earlier caller's task is
        // replaced.
        strategy.task = task
        return strategy
    }

    private fun create(activity: Activity?, type: LoginType): LoginStrategy? {
        // Prefers the activity's application context so that no activity is kept in the cache,
        // then falls back to the SDK's context; with neither, there is no strategy.
        val context = activity?.applicationContext ?: SDKConfig.context ?: return null
        return when (type) {
            LoginType.TYPE_WECHAT_LOGIN -> ThirdPartyLoginStrategy(type, "wechat", SignInStandIn(context))
            LoginType.TYPE_QQ_LOGIN -> ThirdPartyLoginStrategy(type, "qq", SignInStandIn(context))
            LoginType.TYPE_WEIBO_LOGIN -> ThirdPartyLoginStrategy(type, "weibo", SignInStandIn(context))
            LoginType.TYPE_MNO_LOGIN -> MnoLoginStrategy(SignInStandIn(context))
            else -> null
        }
    }

    companion object {
        /**
         * Static, so every AuthorizationImpl shares the same strategies.
         */
        private val strategies = HashMap<LoginType, LoginStrategy>()
    }
}
