/*
 * Robolectric tests of the download flow on a skin card, with the storage permission granted
 * before each test. The download button opens a dialog with a gallery button and a game button,
 * and shows the splash. Each save writes the skin texture as PNG, toasts and posts a notification.
 * Files are compared with the asset bitmap, and the notification's content intent is read back
 * through the shadows.
 */
package com.ixrevex.girlsskins;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ixrevex.girlsskins.activities.MainActivity;
import com.ixrevex.girlsskins.data.MainDatabase;
import com.ixrevex.girlsskins.fragments.MinecraftSkinViewFragment;
import com.ixrevex.girlsskins.utils.SkinUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download dialog and the two saves, with the storage permission granted.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MainDatabase db = MyApplication.getInstance().getMainDatabase();

    @Before
    public void grantStorage() {
        // The permission is granted before App.start, so a save runs straight away without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void downloadButtonOpensTheDialogAndTheSplash() throws Exception {
        MainActivity activity = App.start();
        View splash = activity.findViewById(R.id.splash);

        App.shownCard(activity).getView().findViewById(R.id.btn_download).performClick();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_in_gallery));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_in_game));
        // The splash hides after SPLASH_MILLIS, 1500 ms, so idling the looper for two seconds must
        // run the posted hide.
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void savesTheSkinToTheGalleryAndNotifies() throws Exception {
        MinecraftSkinViewFragment card = App.shownCard(App.start());

        download(card, R.id.btn_in_gallery);

        assertEquals("Saved to gallery!", ShadowToast.getTextOfLatestToast());
        // The file name is not fixed here, so the test finds the file by listing the folder and
        // expects just one.
        File[] saved = pictures().listFiles();
        assertEquals(1, saved.length);
        assertSkinPixels(card, saved[0]);

        Intent open = notifiedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The notification opens the file through a content URI whose authority is built from the
        // package name, not through a file URI. The URI's last segment is the file's name.
        assertEquals(app.getPackageName() + ".my.package.name.provider", open.getData().getAuthority());
        assertEquals(saved[0].getName(), open.getData().getLastPathSegment());
        assertEquals("image/*", open.getType());
    }

    @Test
    public void savesTheSkinToTheGameAndNotifies() throws Exception {
        MinecraftSkinViewFragment card = App.shownCard(App.start());

        download(card, R.id.btn_in_game);

        assertEquals("Saved to game!", ShadowToast.getTextOfLatestToast());
        // This is the same path as MINECRAFT_SKIN in SkinUtils, below external storage.
        assertSkinPixels(card, new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png"));
        assertEquals("com.mojang.minecraftpe", notifiedIntent().getComponent().getPackageName());
    }

    @Test
    public void skinThatCannotBeReadIsNotSaved() throws Exception {
        // Raw SQL on the open helper changes every skin, since the shown DAOs have no update. It
        // runs before App.start so the card reads the changed row. With no readable bitmap,
        // writePng returns before mkdirs, so the pictures folder is never made and listFiles gives
        // null.
        db.getOpenHelper().getWritableDatabase().execSQL("UPDATE skins SET skin = ?", new Object[]{"skins/missing.png"});
        MinecraftSkinViewFragment card = App.shownCard(App.start());

        download(card, R.id.btn_in_gallery);

        assertEquals("Error!", ShadowToast.getTextOfLatestToast());
        assertNull(pictures().listFiles());
    }

    private static File pictures() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
    }

    static void download(MinecraftSkinViewFragment card, int button) {
        // Clicks download, then the given button in the latest dialog. PermissionTest uses it too,
        // where the save stops at the permission request.
        card.getView().findViewById(R.id.btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(button).performClick();
    }

    private void assertSkinPixels(MinecraftSkinViewFragment card, File file) {
        Bitmap skin = SkinUtils.getBitmapFromAssets(app, db.getSkins().getById(card.skin_id).skin);
        // sameAs compares size and pixels, so a PNG saved at quality 100 must decode back to
        // exactly the asset.
        assertTrue(skin.sameAs(BitmapFactory.decodeFile(file.getPath())));
    }

    private Intent notifiedIntent() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted. Each test here saves once.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent returns the intent that the PendingIntent was made from.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
