/*
 * Receives a call's result; as a fun interface it can be written as a lambda.
 */
package com.galnotra.sdk.core.async

fun interface ResultCallback<T, E> {
    fun onComplete(result: CallResult<T, E>)
}
