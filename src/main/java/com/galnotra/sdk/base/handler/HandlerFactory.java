/*
 * Keeps one instance of each handler class for the whole process, made on the first get through
 * its no-argument constructor and returned by every later get for that class; the lock means two
 * threads asking at once still share one instance.
 */
package com.galnotra.sdk.base.handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one handler instance per handler class.
 */
public final class HandlerFactory {
    private static final Map<Class<?>, RequestHandler> HANDLERS = new HashMap<>();

    private HandlerFactory() {
    }

    public static synchronized <T extends RequestHandler> T get(Class<T> clazz) {
        RequestHandler handler = HANDLERS.get(clazz);
        if (handler == null) {
            try {
                // A class without an accessible no-argument constructor fails here and surfaces to
                // the caller as IllegalStateException.
                handler = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + clazz, e);
            }
            HANDLERS.put(clazz, handler);
        }
        return clazz.cast(handler);
    }
}
