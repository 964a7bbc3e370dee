package com.galnotra.sdk;

import android.content.Context;

// PLACEHOLDER (issue 9)
public abstract class CustomerServiceProxy implements CustomerServiceInterface {
    public abstract void onCreate(Context context);

    public abstract void onDestroy();
}
