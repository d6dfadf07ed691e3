/*
 * Checks the 3D button on the card that the main screen shows. The click must start the skin
 * preview activity for that card's skin. The preview must draw that skin's preview image from the
 * assets. It must then turn the image at a fixed pace. App.start and App.shownCard supply the
 * running main activity and its shown card. The preview is built only after frames are paused, so
 * its animation moves only when the test moves the main looper's clock.
 */
package com.ixrevex.girlsskins;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ixrevex.girlsskins.activities.MainActivity;
import com.ixrevex.girlsskins.activities.SkinPreviewActivity;
import com.ixrevex.girlsskins.fragments.MinecraftSkinViewFragment;
import com.ixrevex.girlsskins.utils.SkinUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void threeDButtonOpensTheSkinTurning() throws Exception {
        MainActivity activity = App.start();
        MinecraftSkinViewFragment card = App.shownCard(activity);

        card.getView().findViewById(R.id.btn_3d_rotation).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // A missing "SKIN" extra reads as -1, so this check also fails when the extra is absent.
        assertEquals(card.skin_id, intent.getLongExtra("SKIN", -1));

        // Frames come only as the clock is moved on, so the turn can be watched.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume; with frames paused, no
        // rotation has happened yet when the view is read.
        ImageView skin = Robolectric.buildActivity(SkinPreviewActivity.class, intent).setup().get().findViewById(R.id.skin_3d);
        Bitmap expected = SkinUtils.getBitmapFromAssets(activity,
                MyApplication.getInstance().getMainDatabase().getSkins().getById(card.skin_id).preview);
        // One pixel at (32, 64) of the shown bitmap is compared with the same pixel of the asset
        // image; the cast fails if the view holds any drawable other than a BitmapDrawable.
        assertEquals(expected.getPixel(32, 64), ((BitmapDrawable) skin.getDrawable()).getBitmap().getPixel(32, 64));

        float before = skin.getRotationY();
        // 100 steps of 10 ms move the clock one second in total, and small steps let each paused
        // frame run; the check below allows 5 degrees either side of 90.
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A turn takes four seconds, so a second turns it a quarter.
        assertEquals(before + 90f, skin.getRotationY(), 5f);
    }
}
