/*
 * Lets the user pick images and reports them as one JSON object through an ImageResultCallback.
 * chooseFiles clears the last selection, then opens the picker at once or first asks
 * PermissionCheck for storage access. The host activity must forward onActivityResult here so that
 * the JSON request code reaches buildResult. buildResult collects the returned URIs into
 * selectedUris, looks up each image's path, byte size and dimensions through ImageUtils, and
 * passes the finished object to the callback that startChooser stored.
 */
package sh.lilith.lilithforum;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import sh.lilith.lilithforum.common.web.BaseImageChooser;
import sh.lilith.lilithforum.utils.PermissionCheck;

/**
 * image chooser that returns json data describing the selected images
 */
public class JsonImageChooser extends BaseImageChooser<JSONObject> {

    /**
     * Keyed by the percent-decoded URI string, which is also the value written out as "uri", so a
     * URI returned twice is stored once. It is cleared only at the start of chooseFiles, so it
     * holds just the latest pick's URIs.
     */
    public final Map<String, Uri> selectedUris = new HashMap<>();

    public JsonImageChooser() {
    }

    /**
     * The answer comes later, through onActivityResult and buildResult. On API 33 and above
     * getRequiredPermissions returns an empty array, so the picker opens without any permission
     * step.
     */
    public void chooseFiles(final Activity activity, ImageResultCallback<JSONObject> callback) {
        selectedUris.clear();
        final String[] requiredPermissions = getRequiredPermissions();
        if (requiredPermissions.length == 0) {
            startChooser(activity, JSON_CHOOSER_REQUEST_CODE, callback);
        } else {
            permissionCheck.checkPermissions(activity, PermissionCheck.REQUEST_CODE_JSON, requiredPermissions, (requestCode, grantResults) -> {
                onStoragePermissionResult(activity, callback, requestCode, grantResults);
            });
        }
    }

    /**
     * Only the first grant result is checked, so both storage permissions count as granted when
     * the first one is. A denial starts nothing, and no JSON reaches the callback from this path.
     */
    private void onStoragePermissionResult(final Activity activity, ImageResultCallback<JSONObject> callback, int requestCode, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startChooser(activity, JSON_CHOOSER_REQUEST_CODE, callback);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
        // Results for other request codes, such as the URI chooser's 20000, are ignored here.
        if (requestCode == JSON_CHOOSER_REQUEST_CODE) {
            buildResult(activity, intent);
        }
    }

    private void buildResult(final Activity activity, Intent intent) {
        JSONObject object = new JSONObject();
        try {
            JSONObject data = new JSONObject();

            // The result code is never checked, so only a missing intent produces "selected":
            // false; a cancel that still returns an intent is treated as a pick.
            if (intent == null) {
                data.put("selected", false);
            } else {
                ClipData clipData = intent.getClipData();
                // Multi-select pickers return ClipData; otherwise the single picked URI sits in
                // the intent's data.
                if (clipData != null) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String key = Uri.decode(uri.toString());
                        selectedUris.put(key, uri);
                    }
                } else {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        String key = Uri.decode(uri.toString());
                        selectedUris.put(key, uri);
                    }
                }

                JSONArray files = new JSONArray();
                for (String key : selectedUris.keySet()) {
                    Uri uri = selectedUris.get(key);
                    final JSONObject file = new JSONObject();

                    final String path = ImageUtils.getPath(activity, uri);
                    // The first element is stored as "size"; the second holds width and height.
                    Pair<Long, ImageSize> fileRes = ImageUtils.getImageInfo(uri);
                    file.put("width", fileRes.second.width);
                    file.put("height", fileRes.second.height);
                    file.put("size", fileRes.first);
                    // The text from the last dot keeps only the dot and its alphanumeric run. For
                    // example, "/a/b/photo.jpg?x=1" becomes ".jpg?x=1" and then ".jpg". A path
                    // with no dot gets no "ext_name".
                    int index = path.lastIndexOf(".");
                    if (index != -1) {
                        String extName = path.substring(index);
                        extName = extName.replaceAll("(\\.[0-9a-zA-Z]+).*$", "$1");
                        file.put("ext_name", extName);
                    }
                    file.put("uri", key);
                    files.put(file);
                }
                data.put("files", files);
                // Set to true even when no URI was found, in which case "files" is an empty array.
                data.put("selected", true);
            }
            object.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always answered; after a failure the object holds no "data".
        resultCallback.onResult(object);
    }
}
