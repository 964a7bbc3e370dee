/*
 * Sealing keeps Success and Error as the only two shapes, and SimpleResultCallback's two-way
 * branch relies on that.
 */
package com.galnotra.sdk.core.async

/**
 * The outcome of a call: its data, or an error code and message with extra data of type E.
 */
sealed class CallResult<T, E> {
    class Success<T, E>(val data: T) : CallResult<T, E>()

    class Error<T, E>(val code: Int, val msg: String, val extra: E) : CallResult<T, E>()
}
