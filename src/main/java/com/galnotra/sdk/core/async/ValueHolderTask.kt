/*
 * The field is volatile, so a cancel on any thread is seen by complete. Each complete call reaches
 * the callback until cancel clears it.
 */
package com.galnotra.sdk.core.async

/**
 * Holds the callback of a call until the result comes. After cancel the result is dropped.
 */
class ValueHolderTask<T, E>(callback: ResultCallback<T, E>?) : Task {

    @Volatile
    var callback: ResultCallback<T, E>? = callback
        private set

    override fun cancel() {
        callback = null
    }

    fun complete(result: CallResult<T, E>) {
        callback?.onComplete(result)
    }
}
