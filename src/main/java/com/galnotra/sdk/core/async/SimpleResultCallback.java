/*
 * Subclasses implement onSuccess and onError instead of matching on the result type themselves.
 */
package com.galnotra.sdk.core.async;

/**
 * Splits a result into onSuccess and onError.
 */
public abstract class SimpleResultCallback<T, E> implements ResultCallback<T, E> {

    @Override
    public void onComplete(CallResult<T, E> result) {
        // Anything that is not a Success is cast to Error, the only other subclass of the sealed
        // CallResult.
        if (result instanceof CallResult.Success) {
            onSuccess(((CallResult.Success<T, E>) result).getData());
        } else {
            CallResult.Error<T, E> error = (CallResult.Error<T, E>) result;
            onError(error.getCode(), error.getMsg(), error.getExtra());
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int code, String msg, E extra);
}
