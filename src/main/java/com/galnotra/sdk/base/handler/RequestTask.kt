/*
 * Adapts the listener form of RequestHandler.request to a Task: the task is returned at once and
 * completed later on the UI thread, where success and extra also run. Since Response.data is never
 * null, both mappers always get an object; e.g. code 12003 becomes CallResult.Error(12003, msg,
 * extra(data)).
 */
package com.galnotra.sdk.base.handler

import com.galnotra.sdk.core.async.CallResult
import com.galnotra.sdk.core.async.ResultCallback
import com.galnotra.sdk.core.async.Task
import com.galnotra.sdk.core.async.ValueHolderTask
import org.json.JSONObject

/**
 * Sends the command as [RequestHandler.request] does and hands the answer to the returned task on
 * the UI thread: code 0 as what [success] makes of the answer's data, any other code as an error
 * with what [extra] makes of it.
 */
fun <T, E> RequestHandler.requestTask(
    cmd: Int,
    params: Map<String, String>,
    handlerType: Int,
    callback: ResultCallback<T, E>?,
    extra: (JSONObject) -> E,
    success: (JSONObject) -> T
): Task {
    val task = ValueHolderTask(callback)
    request(cmd, params, handlerType) { response ->
        task.complete(
            if (response.code == 0) CallResult.Success(success(response.data))
            else CallResult.Error(response.code, response.msg, extra(response.data))
        )
    }
    return task
}
