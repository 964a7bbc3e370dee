/*
 * Exercises UriImageChooser and JsonImageChooser through a Robolectric Host activity that forwards
 * activity and permission results to the chooser. Each test starts a choose call, takes the next
 * activity started for result with answer, feeds back a result and checks what the chooser passes
 * to its callback. The Images provider serves one real image file under a content URI, so the JSON
 * chooser can read its name, size and pixel dimensions next to a plain file URI.
 */
package sh.lilith.lilithforum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import androidx.appcompat.app.AppCompatActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sh.lilith.lilithforum.common.web.BaseImageChooser;
import sh.lilith.lilithforum.utils.PermissionCheck;

/** F1 and F2 through a host activity that forwards its results. */
@RunWith(RobolectricTestRunner.class)
public class ImageChooserTest {

    /** The host's part, as in the README. */
    public static class Host extends AppCompatActivity {
        /**
         * Set by host() after setup, and must be set before any activity result arrives.
         */
        BaseImageChooser<?> chooser;

        @Override
        protected void onActivityResult(int code, int result, Intent data) {
            super.onActivityResult(code, result, data);
            // The super call runs first, then the chooser gets the same request code, result and
            // data.
            chooser.onActivityResult(this, code, result, data);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] results) {
            super.onRequestPermissionsResult(code, names, results);
            // Permission results go to the PermissionCheck singleton, not to the chooser.
            PermissionCheck.getInstance().handleRequestResult(this, code, names, results);
        }
    }

    /** A picker's provider: one file's name and bytes. */
    public static class Images extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * setupContentProvider.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // Returns one row holding only DISPLAY_NAME, whatever the URI or projection.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            c.addRow(new Object[]{file.getName()});
            return c;
        }
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            // Every URI opens the same file, read-only.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static Host host(BaseImageChooser<?> chooser) {
        // setup() takes the activity through its start-up lifecycle before the chooser is
        // attached.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.chooser = chooser;
        return host;
    }

    static Intent answer(Host host, int code, int result, Intent data) {
        // Fails unless the next request was started with the given code. It then delivers the
        // result through the shadow, so Host.onActivityResult runs, and returns the Intent stored
        // under EXTRA_INTENT of the started intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(code, started.requestCode);
        shadowOf(host).receiveResult(started.intent, result, data);
        return started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static Intent picked(Uri a, Uri b) {
        // The first URI seeds the clip with an empty label and the second is added as another
        // item, giving a two-item selection.
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        Intent picked = new Intent();
        picked.setClipData(clip);
        return picked;
    }

    @Test
    public void uriChooserGivesClipUrisAndEmptyOnCancel() {
        UriImageChooser chooser = new UriImageChooser();
        Host host = host(chooser);
        List<Uri[]> got = new ArrayList<>();
        Uri a = Uri.parse("content://media/1"), b = Uri.parse("content://media/2");

        chooser.chooseImage(host, got::add);
        Intent pick = answer(host, 20000, Activity.RESULT_OK, picked(a, b));
        assertEquals("image/*", pick.getType());
        // Both clip URIs come back, in order.
        assertArrayEquals(new Uri[]{a, b}, got.get(0));

        chooser.chooseImage(host, got::add);
        answer(host, 20000, Activity.RESULT_CANCELED, null);
        // A cancel still calls back, with an empty array.
        assertEquals(0, got.get(1).length);
    }

    @Test
    public void jsonChooserDescribesEachPickedImage() throws Exception {
        JsonImageChooser chooser = new JsonImageChooser();
        Host host = host(chooser);
        File png = new File(host.getCacheDir(), "a b.png");
        // A 4x3 PNG on disk is picked through its file URI; the 2x5 JPEG is reachable only through
        // the Images provider.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        Images.file = new File(host.getCacheDir(), "b.jpg");
        ImageIO.write(new BufferedImage(2, 5, BufferedImage.TYPE_INT_RGB), "jpg", Images.file);
        // Registers Images under the forum.test authority, so the content URI below resolves to
        // it.
        Robolectric.setupContentProvider(Images.class, "forum.test");
        List<JSONObject> got = new ArrayList<>();

        chooser.chooseFiles(host, got::add);
        // The JSON chooser uses request code 20001.
        answer(host, 20001, Activity.RESULT_OK, picked(Uri.fromFile(png), Uri.parse("content://forum.test/images/7")));
        JSONObject data = got.get(0).getJSONObject("data");
        assertEquals(true, data.get("selected"));
        JSONArray files = data.getJSONArray("files");
        Map<String, String> byUri = new HashMap<>();
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            // Keyed by uri because the order of the files array is not asserted.
            byUri.put(f.getString("uri"), f.getInt("width") + "x" + f.getInt("height") + " "
                    + f.getLong("size") + " " + f.getString("ext_name"));
        }
        // ext_name keeps its leading dot, and size is the file's length in bytes.
        assertEquals("4x3 " + png.length() + " .png", byUri.get("file://" + png.getPath()));
        assertEquals("2x5 " + Images.file.length() + " .jpg", byUri.get("content://forum.test/images/7"));

        chooser.chooseFiles(host, got::add);
        answer(host, 20001, Activity.RESULT_CANCELED, null);
        // On cancel the callback gets selected false and no files key.
        assertEquals("{\"data\":{\"selected\":false}}", got.get(1).toString());
    }
}
