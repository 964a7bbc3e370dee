/*
 * Lets the rest of the chain produce the response, then reads app_token and app_uid from its data.
 * When the token is non-empty and app_uid equals the current user's appUid, the stored uid and
 * token are refreshed and the user is marked as having a pass. The response is returned unchanged.
 */
package com.galnotra.sdk.account.base.pass

import android.text.TextUtils
import com.galnotra.sdk.account.base.Chain
import com.galnotra.sdk.account.base.Interceptor
import com.galnotra.sdk.account.base.helper.AccountHelper
import com.galnotra.sdk.account.base.manager.UserManager

class HandlePassResponseInterceptor : Interceptor<PassRequest, PassResponse, PassContext> {

    override suspend fun intercept(request: PassRequest, chain: Chain<PassRequest, PassResponse, PassContext>): PassResponse {
        val response = chain.proceed(request)
        val appToken = response.data.optString("app_token")
        // optLong gives 0 when the key is absent, which matches only a current user whose appUid
        // is 0.
        val appUid = response.data.optLong("app_uid")
        if (!TextUtils.isEmpty(appToken)) {
            if (UserManager.getInstance().currentUser?.appUid == appUid) {
                AccountHelper.refreshUidAndToken(appUid, appToken)
                UserManager.getInstance().currentUser?.userInfo?.setHasPass(true)
            }
        }
        return response
    }
}
