/*
 * Chain.proceed calls intercept with a chain one step past this one, so the list order is the call
 * order.
 */
package com.galnotra.sdk.account.base

/**
 * One step of a request chain; it may change the request, hand it on with [Chain.proceed] and
 * look at the response on the way back.
 */
interface Interceptor<Req, Resp, Ctx> {
    suspend fun intercept(request: Req, chain: Chain<Req, Resp, Ctx>): Resp
}
