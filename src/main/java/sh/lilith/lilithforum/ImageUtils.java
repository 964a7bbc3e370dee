/*
 * Reads facts about a picked image through the content resolver: getPath gives a name that keeps
 * the extension, and getImageInfo gives the byte size and pixel size. getPath stores the
 * application context in a static field that getImageInfo then uses, so getPath must run first.
 */
package sh.lilith.lilithforum;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.Pair;

import java.io.InputStream;

public class ImageUtils {

    public static final String TAG = "ImageUtils";

    /**
     * Kept by getPath, so getImageInfo can open the uri afterwards.
     */
    private static Context sContext;

    /**
     * The display name of a content:// uri, else the uri's path; either keeps the file's extension.
     */
    public static String getPath(Activity activity, Uri uri) {
        sContext = activity.getApplicationContext();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only DISPLAY_NAME is requested, so it is column 0. A null cursor, an empty result, a
            // null name or an exception all fall back to the uri path.
            try (Cursor cursor = sContext.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Log.d(TAG, e.toString());
            }
        }
        String path = uri.getPath();
        return path == null ? "" : path;
    }

    /**
     * Size in bytes and the image's width and height, read by decoding its bounds only. Each is
     * read from its own stream, so one that fails leaves the other.
     */
    public static Pair<Long, ImageSize> getImageInfo(Uri uri) {
        ContentResolver resolver = sContext.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, and
        // decodeStream returns null.
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        long size = 0;
        try (InputStream in = resolver.openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            int n;
            // Bytes are counted in reads of up to 8192, so a 20000-byte file reads 8192, 8192 and
            // 3616. A null stream throws at read and leaves size at 0, and a failure partway
            // through keeps the bytes counted so far.
            while ((n = in.read(buffer)) != -1) {
                size += n;
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
        return new Pair<>(size, new ImageSize(options.outWidth, options.outHeight));
    }
}
