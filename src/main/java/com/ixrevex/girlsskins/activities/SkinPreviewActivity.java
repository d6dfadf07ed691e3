/*
 * Shows the preview image of the skin whose id arrives in the "SKIN" extra and spins it about its
 * vertical axis without end. The skin row is read on the UI thread. The animator started in
 * onCreate is cancelled in onDestroy.
 */
package com.ixrevex.girlsskins.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ixrevex.girlsskins.MyApplication;
import com.ixrevex.girlsskins.R;
import com.ixrevex.girlsskins.data.MinecraftSkin;
import com.ixrevex.girlsskins.utils.SkinUtils;

/**
 * The 3D preview: the skin whose id comes in the "SKIN" extra, turning about its vertical axis.
 */
public class SkinPreviewActivity extends AppCompatActivity {

    private static final long TURN_MILLIS = 4000;

    private ObjectAnimator turn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin_preview);

        // When the extra is absent, the id defaults to 0.
        MinecraftSkin skin = MyApplication.getInstance().getMainDatabase().getSkins().getById(getIntent().getLongExtra("SKIN", 0));
        ImageView view = findViewById(R.id.skin_3d);
        view.setImageBitmap(SkinUtils.getBitmapFromAssets(this, skin.preview));

        turn = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, 360f);
        turn.setDuration(TURN_MILLIS);
        turn.setRepeatCount(ValueAnimator.INFINITE);
        // With linear timing the speed stays even, so the wrap from 360 back to 0 on each repeat
        // shows no slowdown.
        turn.setInterpolator(new LinearInterpolator());
        turn.start();
    }

    @Override
    protected void onDestroy() {
        // An INFINITE animator never ends on its own, so it is stopped here together with the
        // screen.
        turn.cancel();
        super.onDestroy();
    }
}
