/*
 * Drives the image chooser end to end inside one test. The host activity is built and resumed, two
 * images are written to its cache folder, and chooseFiles starts a picker for a result. The test
 * then answers that request itself. The answer travels through the shadow activity into
 * ForumHost.onActivityResult, which hands it to the same chooser, and the chooser then calls the
 * JSON callback. Permission answers take a parallel route to PermissionCheck.
 */
package com.galnotra.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sh.lilith.lilithforum.JsonImageChooser;
import sh.lilith.lilithforum.utils.PermissionCheck;

/**
 * The forum app's part, run under Robolectric: a host activity that forwards its results opens
 * the JSON image chooser, the picker is answered as the system would with two small images from
 * the app's cache folder, and the JSON that the callback got is printed.
 * Run: mvn -B test -Dtest=ExampleForum -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleForum {

    /** The forum page's host activity: it forwards results to the chooser and PermissionCheck. */
    public static class ForumHost extends AppCompatActivity {
        /**
         * The test starts the picker through this field, and results are forwarded back to it, so
         * the request and its answer meet in one chooser object.
         */
        final JsonImageChooser chooser = new JsonImageChooser();

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Without this forward the chooser never sees the picker's answer and the callback is
            // never called.
            chooser.onActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Hands permission answers to the shared PermissionCheck so that a permission it asked
            // for can be resolved.
            PermissionCheck.getInstance().handleRequestResult(this, requestCode, permissions, grantResults);
        }
    }

    @Test
    public void run() throws Exception {
        ForumHost host = Robolectric.buildActivity(ForumHost.class).setup().get();
        File first = new File(host.getCacheDir(), "first.png");
        File second = new File(host.getCacheDir(), "second.jpg");
        // ImageIO works here because Robolectric tests run on the desktop JVM; the images are
        // 64x48 PNG and 32x80 JPEG.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", first);
        ImageIO.write(new BufferedImage(32, 80, BufferedImage.TYPE_INT_RGB), "jpg", second);

        host.chooser.chooseFiles(host, json -> System.out.println("[example] chooser answered: " + json));

        // chooseFiles started an activity for a result, and this takes that recorded request; it
        // is null if nothing was started.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        // The started intent carries the actual picker intent under EXTRA_INTENT, so the MIME type
        // is read from the inner one.
        System.out.println("[example] picker opened for " + picker.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // Several picks come back as ClipData items rather than through setData, so the first
        // image makes the clip and the second is added to it.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(first));
        picked.addItem(new ClipData.Item(Uri.fromFile(second)));
        Intent answer = new Intent();
        answer.setClipData(picked);
        // Answers with RESULT_OK under the recorded request's code, which calls onActivityResult
        // and so reaches the chooser and its callback.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, answer);
    }
}
