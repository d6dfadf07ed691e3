/*
 * Wires the annotated base fragment into the lifecycle: onCreate reads the skinId argument,
 * onCreateView inflates skin_view when the base returns no view, and onViewCreated binds the views
 * and click handlers and then calls onInit. onDestroyView drops every view reference, and the next
 * onViewCreated binds them again. Permission results are forwarded to the dispatcher, and both
 * save methods are wrapped so an outside call goes through the storage permission check first. New
 * instances with arguments come from builder().
 */
package com.ixrevex.girlsskins.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixrevex.girlsskins.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MinecraftSkinViewFragment_
        extends MinecraftSkinViewFragment
        implements HasViews, OnViewChangedListener {

    public static final String SKIN_ID_ARG = "skinId";
    private View contentView_;
    /**
     * Set only while a save call is inside the permission check, so the dispatcher's call back
     * runs the real save instead of checking again.
     */
    private boolean permissionDispatcherCalled_;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so registerOnViewChangedListener
        // attaches this fragment to its own notifier; the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView, which is why onViewChanged
        // checks each found view before using it.
        return (contentView_ == null ? null : (T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.skin_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no views from a destroyed hierarchy.
        contentView_ = null;
        preview = null;
        btn_like = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs onInit; by this point
        // onCreate has set skin_id, which onInit needs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        preview = hasViews.internalFindViewById(R.id.skin_preview);
        btn_like = hasViews.internalFindViewById(R.id.btn_like);
        View view_btn_3_d = hasViews.internalFindViewById(R.id.btn_3d_rotation);
        View view_btn_download = hasViews.internalFindViewById(R.id.btn_download);
        if (btn_like != null) {
            btn_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinecraftSkinViewFragment_.this.onLikeClick();
                }
            });
        }
        if (view_btn_3_d != null) {
            view_btn_3_d.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinecraftSkinViewFragment_.this.on3DClick();
                }
            });
        }
        if (view_btn_download != null) {
            view_btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinecraftSkinViewFragment_.this.onDownloadClick();
                }
            });
        }
        // onInit runs last, after preview and btn_like are assigned, because it draws into preview
        // and sets btn_like's background.
        onInit();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            // With no bundle or no skinId key, skin_id keeps its default of 0.
            if (args.containsKey(SKIN_ID_ARG)) {
                skin_id = args.getLong(SKIN_ID_ARG);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher may call saveToGame or saveToGallery from here; the flag is cleared
        // afterwards so the next click starts from the check.
        MinecraftSkinViewFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        permissionDispatcherCalled_ = false;
    }

    // The first call goes through the permission check; the dispatcher's call back runs the real work.
    @Override
    public void saveToGame() {
        // Trace with the permission held: the first call sets the flag and asks the dispatcher,
        // which calls back here; the flag is now true, so it is cleared and the base save runs.
        // Without the permission, the dispatcher only requests it and returns, and the flag is
        // cleared. The later result then calls back with the flag false, so the call goes through
        // the check once more before saving.
        if (permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = false;
            super.saveToGame();
        } else {
            permissionDispatcherCalled_ = true;
            MinecraftSkinViewFragmentPermissionsDispatcher.saveToGameWithPermissionCheck(this);
            permissionDispatcherCalled_ = false;
        }
    }

    @Override
    public void saveToGallery() {
        if (permissionDispatcherCalled_) {
            permissionDispatcherCalled_ = false;
            super.saveToGallery();
        } else {
            permissionDispatcherCalled_ = true;
            MinecraftSkinViewFragmentPermissionsDispatcher.saveToGalleryWithPermissionCheck(this);
            permissionDispatcherCalled_ = false;
        }
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, MinecraftSkinViewFragment> {

        @Override
        public MinecraftSkinViewFragment build() {
            // Builds this subclass, so the argument injection and view binding above apply to the
            // returned fragment.
            MinecraftSkinViewFragment_ fragment_ = new MinecraftSkinViewFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Stores the id under the same key that injectFragmentArguments_ reads; for example,
         * skin_id(42) followed by build() gives a fragment whose skin_id is 42 after onCreate.
         */
        public FragmentBuilder_ skin_id(long skin_id) {
            args.putLong(SKIN_ID_ARG, skin_id);
            return this;
        }
    }


}
