/*
 * A shared singleton whose cancel does nothing, so callers may cancel it any number of times.
 */
package com.galnotra.sdk.core.async;

/**
 * The task of a call that started nothing, so there is nothing to cancel.
 */
public final class EmptyTask implements Task {
    public static final EmptyTask INSTANCE = new EmptyTask();

    private EmptyTask() {
    }

    @Override
    public void cancel() {
    }
}
