/*
 * An abstract base that pairs the game-facing customer-service calls with a start hook that takes
 * a Context.
 */
package com.galnotra.sdk;

import android.content.Context;

/**
 * The customer service as the SDK runs it: {@link LilithSDK#init} calls {@link #onCreate} once
 * it has loaded the settings.
 */
public abstract class CustomerServiceProxy implements CustomerServiceInterface {
    public abstract void onCreate(Context context);
}
