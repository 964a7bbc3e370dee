/*
 * Every SDK activity adds itself to a static list on create and leaves it on destroy, which lets
 * finishAll close them all at once. Each lifecycle step also goes through notifyLifeCycle, which
 * reports to the internal observers only when the concrete class carries NotifyLifeCycle.
 * getOrientation chooses sensor portrait or sensor landscape from the app context.
 */
package com.galnotra.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.base.observer.Observables;
import com.galnotra.sdk.common.constant.ObserverConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Base of the SDK's activities: it keeps the open ones so that they can be closed together, and
 * tells the observers the lifecycle of those marked {@link NotifyLifeCycle}.
 */
public class BaseActivity extends Activity {
    /**
     * The event values sent to the observers with CMD_ACTIVITY_LIFECYCLE.
     */
    public static final int LIFECYCLE_CREATE = 1;
    public static final int LIFECYCLE_RESUME = 2;
    public static final int LIFECYCLE_PAUSE = 3;
    public static final int LIFECYCLE_DESTROY = 4;

    /**
     * Every read and write holds this list's monitor.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (ACTIVITIES) {
            ACTIVITIES.add(this);
        }
        notifyLifeCycle(LIFECYCLE_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        notifyLifeCycle(LIFECYCLE_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        notifyLifeCycle(LIFECYCLE_PAUSE);
    }

    @Override
    protected void onDestroy() {
        synchronized (ACTIVITIES) {
            // Removed before the destroy event and before super.onDestroy, so a finishAll from
            // then on no longer reaches this activity.
            ACTIVITIES.remove(this);
        }
        notifyLifeCycle(LIFECYCLE_DESTROY);
        super.onDestroy();
    }

    private void notifyLifeCycle(int event) {
        // getClass is the concrete class and NotifyLifeCycle is not @Inherited, so a subclass of a
        // marked activity is not reported unless it is marked itself.
        if (getClass().isAnnotationPresent(NotifyLifeCycle.class)) {
            Observables.getInternal().notifySuccess(ObserverConstants.CMD_ACTIVITY_LIFECYCLE, event,
                    Collections.singletonMap("activity", getClass().getName()), new JSONObject());
        }
    }

    /**
     * Finishes every open SDK activity.
     */
    public static void finishAll() {
        List<Activity> open;
        synchronized (ACTIVITIES) {
            // A copy is walked so that finish runs outside the lock, and later removals in
            // onDestroy don't change the list being iterated.
            open = new ArrayList<>(ACTIVITIES);
        }
        for (Activity activity : open) {
            activity.finish();
        }
    }

    /**
     * The orientation that SDK pages take: that of the game's screen now.
     */
    public static int getOrientation() {
        Context context = SDKConfig.INSTANCE.getContext();
        // Without a context it falls back to portrait.
        boolean landscape = context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
}
