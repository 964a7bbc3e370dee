/*
 * Implemented by ValueHolderTask, and by EmptyTask when nothing was started.
 */
package com.galnotra.sdk.core.async

/**
 * A handle on a call that was started. Cancelling it stops its callback from being told.
 */
interface Task {
    fun cancel()
}
