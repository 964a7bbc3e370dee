/*
 * When called on the main looper's thread, block runs before this returns; otherwise it is posted
 * to ThreadManager's UI handler and runs later.
 */
package com.galnotra.sdk.common.util

import android.os.Looper
import com.galnotra.sdk.base.manager.ThreadManager

/**
 * Runs [block] at once on the UI thread, else posts it there.
 */
fun runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        ThreadManager.getUIHandler().post(block)
    }
}
