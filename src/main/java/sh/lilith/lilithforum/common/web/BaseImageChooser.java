/*
 * Shared base for the image choosers. It decides which storage permissions are needed, launches
 * the system image picker, and keeps the callback that a subclass answers once the activity result
 * arrives. T is the type of result a subclass delivers. The host activity must pass its
 * onActivityResult calls on, because this base method does nothing itself.
 */
package sh.lilith.lilithforum.common.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import sh.lilith.lilithforum.utils.PermissionCheck;

public class BaseImageChooser<T> {

    /**
     * The two codes let each subclass pick out its own result in onActivityResult, so they must
     * differ from any other request code the activity uses.
     */
    public static final int URI_CHOOSER_REQUEST_CODE = 20000;
    public static final int JSON_CHOOSER_REQUEST_CODE = 20001;
    /**
     * The shared singleton, so every chooser uses the same stored permission callback.
     */
    public final PermissionCheck permissionCheck = PermissionCheck.getInstance();
    /**
     * Overwritten by each startChooser call, so only the most recent pick's callback is answered.
     */
    public ImageResultCallback<T> resultCallback;

    public interface ImageResultCallback<T> {
        void onResult(T data);
    }

    public String[] getRequiredPermissions() {
        // From API 33 (TIRAMISU) the legacy storage permissions are not requested. The empty array
        // lets callers skip the permission step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[0];
        } else {
            return new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
    }

    public void startChooser(Activity activity, int requestCode, ImageResultCallback<T> resultCallback) {
        this.resultCallback = resultCallback;

        // Create an intent for selecting a file
        Intent chooseFileIntent;
        // Below KitKat the code sends a GET_CONTENT intent for images. From KitKat on it sends
        // PICK over the external images collection in MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            chooseFileIntent = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFileIntent.setType("image/*");
        } else {
            chooseFileIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            chooseFileIntent.setType("image/*");
        }
        // Wrapping the intent in a chooser shows the system app list each time, and the result
        // comes back under requestCode.
        activity.startActivityForResult(Intent.createChooser(chooseFileIntent, "Image Chooser"), requestCode);
    }

    /**
     * 必须注册activity result
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    }
}
