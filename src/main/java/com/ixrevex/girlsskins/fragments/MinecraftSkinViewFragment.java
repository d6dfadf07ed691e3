/*
 * Shows one skin by id: it loads the skin from the app database, draws its preview asset into an
 * image, and lets the user toggle it as a favorite, open a 3D preview, or save the skin image to
 * the gallery or to the game. The skin_id argument must be set before onInit runs, because onInit
 * loads the skin field that every other handler reads. Both save actions pass through a check for
 * permission to write to external storage before saveToGame or saveToGallery runs, and that check
 * calls the rationale and denial callbacks here. A successful save shows a toast and then a
 * notification whose tap target depends on which save ran.
 */
package com.ixrevex.girlsskins.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrevex.girlsskins.MyApplication;
import com.ixrevex.girlsskins.R;
import com.ixrevex.girlsskins.activities.MainActivity;
import com.ixrevex.girlsskins.activities.SkinPreviewActivity;
import com.ixrevex.girlsskins.data.Favorite;
import com.ixrevex.girlsskins.data.MinecraftSkin;
import com.ixrevex.girlsskins.utils.SkinUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@EFragment(R.layout.skin_view)
@RuntimePermissions
public class MinecraftSkinViewFragment extends Fragment {

    @ViewById(R.id.skin_preview)
    public ImageView preview;
    @ViewById(R.id.btn_like)
    public ImageButton btn_like;
    @FragmentArg("skinId")
    public long skin_id;

    /**
     * Channel id used both when the notification channel is created and when each notification is
     * built; on API 26 and above the two must match for the notification to land in that channel.
     */
    private static final String CHANNEL_ID = "69P699466";
    /**
     * Mirrors whether a favorite row exists for the shown skin; loadFavouritesData refreshes it
     * from the database rather than keeping it in step by hand.
     */
    private boolean isFavorite = false;

    private MinecraftSkin skin;

    @AfterViews
    public void onInit() {
        // Runs after the views are bound, so skin_id has already been read from the arguments; it
        // assumes a row exists for that id, since the next line reads skin.preview without a null
        // check.
        skin = MyApplication.getInstance().getMainDatabase().getSkins().getById(skin_id);

        // skin.preview is a path relative to the assets folder, turned into an android_asset file
        // URI for Picasso.
        Picasso.get().load("file:///android_asset/" + skin.preview).into(preview);

        loadFavouritesData();
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showRationaleForWriting(final PermissionRequest request) {
        // Called with a pending request when the system says a rationale should be shown; Allow
        // asks for the permission again through request.proceed, and Deny ends it through
        // request.cancel, which shows the denied toast.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.permission_writing_rationale)
                .setPositiveButton(R.string.button_allow, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, button) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showDeniedForWriting() {
        Toast.makeText(getContext(), R.string.permission_writing_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showNeverAskForWriting() {
        Toast.makeText(getContext(), R.string.permission_writing_neverask, Toast.LENGTH_SHORT).show();
    }

    @Click(R.id.btn_like)
    public void onLikeClick() {
        checkFavorite();
    }

    @Click(R.id.btn_3d_rotation)
    public void on3DClick() {
        Intent intent = new Intent(getContext(), SkinPreviewActivity.class);
        // Only the skin id is passed, under the SKIN extra key, so the receiving activity must
        // read that same key.
        intent.putExtra("SKIN", skin.id);
        startActivity(intent);
    }

    @Click(R.id.btn_download)
    public void onDownloadClick() {
        // Inflated without a parent so the dialog owns the layout; each of its two buttons starts
        // a permission-checked save and then dismisses the dialog.
        ConstraintLayout dialogLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.download_dialog, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();

        Button toGallery = dialogLayout.findViewById(R.id.btn_in_gallery);
        toGallery.setOnClickListener(v -> {
            MinecraftSkinViewFragmentPermissionsDispatcher.saveToGalleryWithPermissionCheck(this);
            dialog.dismiss();
        });

        Button toGame = dialogLayout.findViewById(R.id.btn_in_game);
        toGame.setOnClickListener(v -> {
            MinecraftSkinViewFragmentPermissionsDispatcher.saveToGameWithPermissionCheck(this);
            dialog.dismiss();
        });

        // A transparent window background lets the dialog layout's own background show;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();

        // The splash is shown only when the host is MainActivity; any other host skips this step.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;

            mainActivity.showSplash();
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveToGame() {
        // skin.skin names the full skin image in assets, as opposed to skin.preview, which is used
        // for display and for the notification.
        Bitmap skinBitmap = SkinUtils.getBitmapFromAssets(getContext(), skin.skin);

        // saveToMineCraft reports success as a boolean, and the notification is shown only on
        // true; an IOException from the notification is logged and does not undo the toast.
        if (SkinUtils.saveToMineCraft(getContext(), skinBitmap)) {
            Toast.makeText(getContext(), "Saved to game!", Toast.LENGTH_SHORT).show();

            try {
                showNotify(false, null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void saveToGallery() {
        Bitmap skinBitmap = SkinUtils.getBitmapFromAssets(getContext(), skin.skin);

        // The file name is skin_ followed by the current time in milliseconds, so saves made in
        // different milliseconds get different names; a null result means the save failed.
        File savedFile = SkinUtils.saveToGallery(getContext(), skinBitmap, "skin_" + System.currentTimeMillis());
        if (savedFile != null) {
            Toast.makeText(getContext(), "Saved to gallery!", Toast.LENGTH_SHORT).show();

            try {
                // The saved file is passed on so the notification's view intent can open it.
                showNotify(true, savedFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getContext(), "Error!", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadFavouritesData() {
        // A favorite row for this skin id means favorited; the button background is then set to
        // the pressed or the normal drawable to match.
        isFavorite = MyApplication.getInstance().getMainDatabase().getFavorites().getBySkinId(skin.id) != null;

        if (isFavorite) {
            btn_like.setBackgroundResource(R.drawable.bg_button_pressed_right);
        } else {
            btn_like.setBackgroundResource(R.drawable.bg_button_normal_right);
        }
    }

    public void checkFavorite() {
        // Reads the row again instead of trusting isFavorite, so the toggle follows the database:
        // an existing row is deleted and a missing one is inserted. For example, with no row, a
        // Favorite with skin_id set is inserted, and the reload below finds it and shows the
        // pressed background.
        Favorite fav = MyApplication.getInstance().getMainDatabase().getFavorites().getBySkinId(skin.id);
        isFavorite = fav != null;

        if (isFavorite) {
            MyApplication.getInstance().getMainDatabase().getFavorites().delete(fav);
        } else {
            Favorite skinFav = new Favorite();
            skinFav.skin_id = skin.id;

            MyApplication.getInstance().getMainDatabase().getFavorites().insert(skinFav);
        }

        loadFavouritesData();
    }

    private void showNotify(boolean gallery, File imagePath) throws IOException {
        // nextInt(9991) yields 0 to 9990, so ids fall in 10 to 10000; a fresh id for each save
        // keeps earlier notifications from being replaced unless two draws collide.
        int notificationId = new Random().nextInt(9991) + 10;

        NotificationManager mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; registering the same id on every save updates that one
        // channel rather than adding new ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "Skins chanel", importance);
            mChannel.setDescription("Skins chanel");
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        // The preview asset, not the full skin, serves as both the large icon and the expanded
        // picture.
        Bitmap bm = SkinUtils.getBitmapFromAssets(getContext(), skin.preview);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID)
                .setLargeIcon(bm)
                .setSmallIcon(R.drawable.ic_favorite)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(gallery ? getString(R.string.saved_to_gallery) : getString(R.string.saved_to_game))
                .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bm));

        PendingIntent contentIntent = null;
        // A game save opens the game's main activity by explicit component name; a gallery save
        // opens the saved file in an image viewer, so that branch needs a non-null imagePath.
        if (!gallery) {
            Intent appIntent = new Intent(Intent.ACTION_MAIN);
            appIntent.setComponent(new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity"));
            contentIntent = PendingIntent.getActivity(getContext(), 0, appIntent, 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // getUriForFile needs a FileProvider declared with exactly this authority (package
            // name plus the fixed suffix) and a path covering imagePath, otherwise it throws
            // IllegalArgumentException.
            intent.setDataAndType(FileProvider.getUriForFile(getContext(),
                    getContext().getApplicationContext().getPackageName() + ".my.package.name.provider",
                    imagePath),
                    "image/*");
            // The viewer gets read access to the content URI only through this flag.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            contentIntent = PendingIntent.getActivity(getContext(), 0, intent, 0);
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        mNotificationManager.notify(notificationId, builder.build());
    }
}
