/*
 * Picks images and returns them as a Uri array through Android WebKit's ValueCallback. chooseImage
 * opens the picker at once or after PermissionCheck grants storage access. Both routes wrap
 * filePathCallback in an ImageResultCallback that turns a null result into an empty array. The
 * host activity must forward onActivityResult here, and deliverResult then builds the array from
 * the returned intent and hands it to the callback stored by startChooser.
 */
package sh.lilith.lilithforum;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import java.util.Arrays;

import sh.lilith.lilithforum.common.web.BaseImageChooser;
import sh.lilith.lilithforum.utils.PermissionCheck;

/**
 * image chooser that returns the selected images as uris
 */
public class UriImageChooser extends BaseImageChooser<Uri[]> {

    public static final String TAG = "ImageChooser";

    public UriImageChooser() {
    }

    public void chooseImage(final Activity activity, final ValueCallback<Uri[]> filePathCallback) {
        final String[] requiredPermissions = getRequiredPermissions();
        if (requiredPermissions.length == 0) {
            // A null result, from a cancel or an intent without data, becomes an empty array, so a
            // non-null filePathCallback always receives a non-null value.
            startChooser(activity, UriImageChooser.URI_CHOOSER_REQUEST_CODE, (data) -> {
                Log.d(TAG, "onResult " + filePathCallback + ", data = " + Arrays.toString(data));
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(data == null ? new Uri[0] : data);
                }

            });
        } else {
            permissionCheck.checkPermissions(activity, PermissionCheck.REQUEST_CODE_URI, requiredPermissions, (requestCode, grantResults) -> {
                onStoragePermissionResult(activity, filePathCallback, requestCode, grantResults);
            });
        }
    }

    private void onStoragePermissionResult(final Activity activity, final ValueCallback<Uri[]> filePathCallback, int requestCode, int[] grantResults) {
        // Only the first grant result decides, so both storage permissions count as granted when
        // the first is.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startChooser(activity, UriImageChooser.URI_CHOOSER_REQUEST_CODE, (data) -> {
                Log.d(TAG, "onResult " + filePathCallback + ", data = " + Arrays.toString(data));
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(data == null ? new Uri[0] : data);
                }
            });
        } else {
            // A denial still answers the receiver with an empty array, just as a cancelled pick
            // does.
            Log.d(TAG, "onResult denied");
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[0]);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
        if (requestCode == URI_CHOOSER_REQUEST_CODE) {
            Log.d(TAG, "onActivityResult " + intent);
            deliverResult(resultCode, intent);
        }
    }

    private void deliverResult(int resultCode, Intent intent) {
        Log.d(TAG, "resultCode = " + resultCode);
        // Stays null for any result code other than RESULT_OK, for example a cancel.
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {

            if (intent == null) {
                result = null;
            } else {

                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // ClipData carries one item per image in a multi-select, and the array is sized to
                // match.
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                        Log.d(TAG, "result uri = " + result[i]);
                    }
                }

                // A data string replaces any array built from ClipData, so when both are set the
                // result holds just that one URI.
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
        }

        // Called for every result under this request code, including cancels, which pass null.
        if (resultCallback != null) {
            resultCallback.onResult(result);
        }
    }
}
