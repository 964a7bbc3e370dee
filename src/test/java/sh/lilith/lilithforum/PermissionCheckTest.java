/*
 * Robolectric tests take a PermissionCheck through a camera permission request on a test host
 * activity, with the test acting as the system. check() starts a request with code 2001 and
 * records the first result of each callback in got. answer() sets the rationale flag and hands a
 * result to the host through Activity's dispatch. tap() presses a button on the newest dialog.
 * Each helper then idles the main looper, so queued UI work has run before the next assertion, and
 * got.get(n) is the n-th answer delivered.
 */
package sh.lilith.lilithforum;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sh.lilith.lilithforum.utils.PermissionCheck;

/** F3, with the host forwarding the system's answers. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private final PermissionCheck check = PermissionCheck.getInstance();
    private final ImageChooserTest.Host host = ImageChooserTest.host(null);
    /**
     * Holds one entry per callback. An empty list means the check is still waiting, not that it
     * denied.
     */
    private final List<Integer> got = new ArrayList<>();

    private void check() {
        check.checkPermissions(host, 2001, CAMERA, (code, results) -> got.add(results[0]));
        shadowOf(getMainLooper()).idle();
    }

    private void answer(int result, boolean rationale) {
        // This is set before dispatching, so any rationale query made while the result is handled
        // sees the value this answer is meant to carry.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], rationale);
        // the system's path to the host's override
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", CAMERA)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // 2001 matches the code that check() used. The results array lines up with the names
        // array, one int per permission.
        ReflectionHelpers.callInstanceMethod(Activity.class, host, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 2001), ClassParameter.from(Intent.class, data));
        shadowOf(getMainLooper()).idle();
    }

    private AlertDialog tap(int button) {
        // The cast expects the latest dialog shown to be an androidx AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void tipsShowDuringThePromptAndAGrantIsDelivered() {
        check();
        assertTrue(check.tipsPopup.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(2001, request.requestCode);
        assertArrayEquals(CAMERA, request.requestedPermissions);

        // Granting in the shadow application makes the next self-check see the camera as granted,
        // and the second check() below depends on that.
        shadowOf(host.getApplication()).grantPermissions(CAMERA);
        answer(PERMISSION_GRANTED, false);
        assertFalse(check.tipsPopup.isShowing());
        assertEquals(PERMISSION_GRANTED, (int) got.get(0));
        // granted: answered with no prompt
        check();
        // The same request object means no new prompt was made.
        assertSame(request, shadowOf(host).getLastRequestedPermission());
        assertEquals(PERMISSION_GRANTED, (int) got.get(1));
    }

    @Test
    public void rationaleAsksAgainThenPermanentDenialOffersTheSettings() {
        check();
        answer(PERMISSION_DENIED, true);
        ShadowActivity.PermissionsRequest first = shadowOf(host).getLastRequestedPermission();
        // A denial with rationale shows a dialog, and its positive button asks again.
        AlertDialog rationale = tap(DialogInterface.BUTTON_POSITIVE);
        assertNotSame(first, shadowOf(host).getLastRequestedPermission());
        assertTrue(check.tipsPopup.isShowing());
        // Nothing is delivered while the repeated prompt is pending.
        assertTrue(got.isEmpty());

        answer(PERMISSION_DENIED, true);
        // The second rationale is a new dialog, and its negative button ends the flow with a
        // denial.
        assertNotSame(rationale, tap(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(PERMISSION_DENIED, (int) got.get(0));

        // asked before, no rationale: denied, and the snackbar opens the settings
        ShadowActivity.PermissionsRequest last = shadowOf(host).getLastRequestedPermission();
        // The camera was never granted, so having no rationale after an earlier prompt counts as a
        // permanent denial.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA[0], false);
        check();
        assertSame(last, shadowOf(host).getLastRequestedPermission());
        assertEquals(PERMISSION_DENIED, (int) got.get(1));
        assertEquals(PermissionTexts.getTips(host),
                ((TextView) host.findViewById(R.id.snackbar_text)).getText().toString());
        // The action must start the app's details screen in system settings, addressed by a
        // package URI.
        host.findViewById(R.id.snackbar_action).performClick();
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + host.getPackageName(), settings.getDataString());
    }
}
