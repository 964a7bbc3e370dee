/*
 * Holds a settable callback, null at first, for the subclasses' account calls.
 */
package com.galnotra.sdk.account.interfaces.impl

import com.galnotra.sdk.core.async.ResultCallback

/**
 * Base of the account calls; [callback] is the caller's callback of the call in flight.
 */
open class BaseAccountImpl<T, E> {
    var callback: ResultCallback<T, E>? = null
}
