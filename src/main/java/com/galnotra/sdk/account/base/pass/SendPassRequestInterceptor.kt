/*
 * Carries a password command out through the shared RequestHandler and turns the handler's code,
 * message and data into a PassResponse; chain is never called, so no interceptor runs after this
 * one.
 */
package com.galnotra.sdk.account.base.pass

import com.galnotra.sdk.account.base.Chain
import com.galnotra.sdk.account.base.Interceptor
import com.galnotra.sdk.base.handler.HandlerFactory
import com.galnotra.sdk.base.handler.RequestHandler

/**
 * The end of the password chain: sends the command and answers with the server's response.
 */
class SendPassRequestInterceptor : Interceptor<PassRequest, PassResponse, PassContext> {

    override suspend fun intercept(request: PassRequest, chain: Chain<PassRequest, PassResponse, PassContext>): PassResponse {
        val response = HandlerFactory.get(RequestHandler::class.java).execute(request.cmd, request.params, request.cmd)
        return PassResponse(response.code, response.msg, response.data)
    }
}
