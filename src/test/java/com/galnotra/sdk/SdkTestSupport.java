/*
 * Shared test helpers. startSdk brings up an AccountServerStandIn server, rewrites the SDK
 * settings file to point at it, logs out and calls LilithSDK.init. waitFor drives the main looper
 * until an asynchronous result has arrived. Tests call startSdk before any SDK call and stop the
 * returned server themselves.
 */
package com.galnotra.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.stub.server.AccountServerStandIn;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in server and the SDK the way a game does, and waits for async results.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /**
     * Starts the stand-in, writes the settings file that points the SDK at it (the shipped
     * settings with {@code extraSettings} merged in) and starts the SDK with no user logged in.
     */
    public static AccountServerStandIn startSdk(String extraSettings) throws Exception {
        AccountServerStandIn server = new AccountServerStandIn().start();
        Application app = RuntimeEnvironment.getApplication();
        JSONObject settings;
        try (InputStream in = app.getAssets().open(SDKConfig.SETTINGS_FILE)) {
            // The shipped settings asset is read whole: the \A delimiter makes Scanner return
            // everything up to end of input as one token.
            settings = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // The sdk base URL and the client log URL are pointed at the local server before the extra
        // settings are merged.
        settings.getJSONObject("base_urls").put("sdk", server.baseUrl());
        settings.put("client_log_url", server.baseUrl() + AccountServerStandIn.LOG_PATH);
        JSONObject extra = new JSONObject(extraSettings == null ? "{}" : extraSettings);
        for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = extra.get(key);
            // The merge goes one level deep. A nested object whose key already holds an object is
            // merged key by key, so an extra base_urls entry sits next to sdk instead of replacing
            // it. Any other value replaces the top-level key.
            if (value instanceof JSONObject && settings.opt(key) instanceof JSONObject) {
                JSONObject target = settings.getJSONObject(key);
                for (Iterator<String> inner = ((JSONObject) value).keys(); inner.hasNext(); ) {
                    String k = inner.next();
                    target.put(k, ((JSONObject) value).get(k));
                }
            } else {
                settings.put(key, value);
            }
        }
        // The merged settings are written to filesDir under the asset's name, and init runs only
        // after this write has closed.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), SDKConfig.SETTINGS_FILE))) {
            out.write(settings.toString());
        }
        // Logging out first means every test begins with no current user, even when an earlier
        // test logged one in.
        UserManager.getInstance().logout();
        LilithSDK.getInstance().init(app);
        return server;
    }

    /**
     * Runs the UI thread's tasks until the condition holds; fails after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs all queued main-looper tasks before each check, so results posted to the main
            // thread are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The short sleep gives background work, such as the server's replies, time to
                // progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
