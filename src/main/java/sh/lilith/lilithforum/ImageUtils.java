package sh.lilith.lilithforum;

import android.app.Activity;
import android.net.Uri;
import android.util.Pair;

// PLACEHOLDER (issue 3)
public class ImageUtils {
    public static String getPath(Activity activity, Uri uri) { return ""; }
    public static Pair<Long, ImageSize> getImageInfo(Uri uri) { return new Pair<>(0L, new ImageSize()); }
}
