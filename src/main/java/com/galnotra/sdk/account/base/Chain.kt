/*
 * proceed runs the interceptor at index with a new Chain one step further on, sharing the list and
 * the context; proceeding past the last one throws IndexOutOfBoundsException.
 */
package com.galnotra.sdk.account.base

/**
 * The interceptors from [index] on; the last one answers without proceeding.
 */
class Chain<Req, Resp, Ctx>(
    private val interceptors: List<Interceptor<Req, Resp, Ctx>>,
    private val index: Int,
    val context: Ctx
) {
    suspend fun proceed(request: Req): Resp =
        interceptors[index].intercept(request, Chain(interceptors, index + 1, context))
}
