/*
 * Runs the SDK's email registration against a local account server within one test. The settings
 * file is written before init so that the SDK sends its requests to that server. The register
 * screen leads to a mailed code, which the test reads back from the server and types in. The test
 * thread sleeps and drains the main looper in turns so that background requests and their
 * UI-thread callbacks can finish. It then prints the broadcasts the SDK sent to the app.
 */
package com.galnotra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.R;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.config.SDKConfig;
import com.galnotra.sdk.special.uiless.UILessRegisterActivity;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;
import com.galnotra.stub.server.AccountServerStandIn;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The game's part, run under Robolectric: start the stand-in account server, point the SDK's
 * settings at it, start the SDK, open the email register screen by Intent and print what it
 * shows, then register with the mailed code.
 * Run: mvn -B test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void run() throws Exception {
        AccountServerStandIn server = new AccountServerStandIn().start();
        Application app = RuntimeEnvironment.getApplication();
        // This file must exist before init, which loads the settings; the only key it sets is the
        // sdk base url, pointing at the server just started.
        try (FileWriter out = new FileWriter(new File(app.getFilesDir(), SDKConfig.SETTINGS_FILE))) {
            out.write("{\"base_urls\":{\"sdk\":\"" + server.baseUrl() + "\"}}");
        }
        LilithSDK.getInstance().init(app);

        Intent intent = new Intent(app, UILessRegisterActivity.class)
                .putExtra("phone", "player@example.com").putExtra("ACTION_TYPE", 9);
        try (ActivityController<UILessRegisterActivity> screen = Robolectric.buildActivity(UILessRegisterActivity.class, intent).setup()) {
            UILessRegisterActivity activity = screen.get();
            // Nothing else in the test asks for a code, so opening the screen is what leads the
            // server to record one; waiting also gives that exchange time to finish before the
            // screen's texts are read.
            String code = waitForCode(server, "player@example.com");
            print(activity, "title", R.id.tv_common_title_context);
            print(activity, "text", R.id.tv_lilith_park_abroad_code_text);
            print(activity, "resend", R.id.tv_lilith_park_abroad_code_retry);
            System.out.println("[example] mailbox of player@example.com: " + code);

            ((EditText) activity.findViewById(R.id.et_lilith_park_abroad_code_email)).setText(code);
            Button next = activity.findViewById(R.id.btn_lilith_park_abroad_code_next);
            System.out.println("[example] tap '" + next.getText() + "'");
            next.performClick();
            // Polls until login sets the current user, at most 500 rounds of a 10 ms sleep plus a
            // looper drain, so about 5 s of sleep; if the user never comes, the loop just ends.
            for (int i = 0; i < 500 && UserManager.getInstance().getCurrentUser() == null; i++) {
                idle();
            }
            // One more round, so that work posted just after the user was set, such as the
            // broadcast to the game, runs before the broadcasts are listed.
            idle();
            for (Intent news : shadowOf(app).getBroadcastIntents()) {
                System.out.println("[example] game told: " + news.getStringExtra(CommSendBroadcast.EXTRA_TYPE)
                        + " uid=" + news.getLongExtra(CommSendBroadcast.EXTRA_APP_UID, 0));
            }
            System.out.println("[example] screen closed: " + activity.isFinishing());
        } finally {
            // Stops the server whether the steps pass or throw.
            server.stop();
        }
    }

    /**
     * Returns the last code recorded for that address, or null if none came within 500 rounds; the
     * extra round after the loop drains work posted during the final check.
     */
    private static String waitForCode(AccountServerStandIn server, String to) throws InterruptedException {
        for (int i = 0; i < 500 && server.lastCode(to) == null; i++) {
            idle();
        }
        idle();
        return server.lastCode(to);
    }

    /**
     * The sleep lets background threads make progress, and idle then runs what they posted to the
     * main looper, which the test has to drain itself.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casting to TextView also covers the buttons and edit boxes, which extend it.
     */
    private static void print(UILessRegisterActivity activity, String name, int id) {
        System.out.println("[example] " + name + ": " + ((TextView) activity.findViewById(id)).getText());
    }
}
