/*
 * Robolectric tests of saving without the storage permission. The card must request the permission
 * and resume the save on a grant. On a refusal it toasts a denial when a rationale is due, and a
 * for-good refusal when none is. When a rationale is due before asking, a dialog explains it
 * first: its positive button asks, and its negative button counts as a denial. Answers go straight
 * to the activity's onRequestPermissionsResult.
 */
package com.ixrevex.girlsskins;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixrevex.girlsskins.activities.MainActivity;
import com.ixrevex.girlsskins.fragments.MinecraftSkinViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Saving without the storage permission: the request, its answers and the rationale dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private MainActivity activity;
    private MinecraftSkinViewFragment card;

    /**
     * Nothing is granted here, so every save starts from a permission request.
     */
    @Before
    public void startWithoutThePermission() throws Exception {
        activity = App.start();
        card = App.shownCard(activity);
    }

    @Test
    public void grantResumesTheSave() {
        DownloadTest.download(card, R.id.btn_in_game);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // No toast has appeared yet, because the save waits for the answer.
        assertNull(ShadowToast.getLatestToast());

        // The grant is made before the answer is given, so a check run while the answer is handled
        // finds the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(request, PackageManager.PERMISSION_GRANTED);

        assertEquals("Saved to game!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalWithNoRationaleDueIsARefusalForGood() {
        DownloadTest.download(card, R.id.btn_in_gallery);

        // shouldShowRequestPermissionRationale stays false here, which after a refusal reads as
        // never ask again.
        answer(shadowOf(activity).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);

        assertToast(R.string.permission_writing_neverask);
    }

    @Test
    public void refusalWithARationaleDueIsADenial() {
        DownloadTest.download(card, R.id.btn_in_gallery);
        // This is set after the request but before the answer, so only the handling of the answer
        // sees that a rationale is due.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        answer(shadowOf(activity).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);

        assertToast(R.string.permission_writing_denied);
    }

    @Test
    public void rationaleAllowAsksAgainAndDenyIsADenial() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

        DownloadTest.download(card, R.id.btn_in_gallery);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.permission_writing_rationale), shadowOf(rationale).getMessage().toString());
        // With a rationale due, the dialog comes first, and no request has been made yet.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        click(rationale, DialogInterface.BUTTON_POSITIVE);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        DownloadTest.download(card, R.id.btn_in_game);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The second save shows the rationale again. Its negative button must not ask, so the last
        // request stays the same object.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertToast(R.string.permission_writing_denied);
    }

    @Test
    public void saveCalledAgainAfterADeniedRationaleAsksAgain() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // The card's save methods are called directly, without the download dialog.
        card.saveToGallery();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        click(rationale, DialogInterface.BUTTON_NEGATIVE);

        card.saveToGame();

        // The second save opens a new rationale dialog rather than staying silent after the
        // earlier denial.
        assertNotSame(rationale, ShadowAlertDialog.getLatestAlertDialog());
        assertToast(R.string.permission_writing_denied);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The dialog hands the click to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(PermissionsRequest request, int result) {
        // Passes the code and permissions that the request was made with, so FragmentActivity can
        // hand the result back to the card that asked.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    private void assertToast(int text) {
        assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
    }
}
