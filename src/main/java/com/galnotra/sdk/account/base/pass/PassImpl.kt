/*
 * Runs a password command off the UI thread through a two-step interceptor chain, then turns the
 * response into a Task result back on the UI thread. A fresh chain is built for each call over the
 * shared interceptor list, with a PassContext holding the calling screen.
 */
package com.galnotra.sdk.account.base.pass

import android.app.Activity
import com.galnotra.sdk.account.abroad.bean.PassResult
import com.galnotra.sdk.account.base.Chain
import com.galnotra.sdk.base.manager.ThreadManager
import com.galnotra.sdk.common.constant.HttpsConstants
import com.galnotra.sdk.common.util.runOnUiThread
import com.galnotra.sdk.core.async.CallResult
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task
import com.galnotra.sdk.core.async.ValueHolderTask
import kotlinx.coroutines.runBlocking

/**
 * Runs a password command through the chain: [HandlePassResponseInterceptor], then the request.
 */
class PassImpl {
    private val interceptors = listOf(HandlePassResponseInterceptor(), SendPassRequestInterceptor())

    fun run(activity: Activity?, cmd: Int, params: Map<String, String?>, callback: ResultCallback<PassResult, Unit>?): Task {
        val task = ValueHolderTask(callback)
        // Null values are dropped, since the request takes a map of non-null strings.
        val request = PassRequest(cmd, params.filterValues { it != null }.mapValues { it.value!! })
        // runBlocking blocks its thread, so the chain runs on the executor and not on the caller's
        // thread.
        ThreadManager.getExecutor().execute {
            val response = runBlocking { Chain(interceptors, 0, PassContext(activity)).proceed(request) }
            runOnUiThread {
                // A code of 0 means success; a missing uid reads as 0.
                if (response.code == 0) {
                    val data = response.data
                    task.complete(CallResult.Success(PassResult(
                        data.optLong(HttpsConstants.ATTR_RESPONSE_APP_UID), data.optString(HttpsConstants.ATTR_RESPONSE_APP_TOKEN))))
                } else {
                    task.complete(CallResult.Error(response.code, response.msg, Unit))
                }
            }
        }
        return task
    }
}
