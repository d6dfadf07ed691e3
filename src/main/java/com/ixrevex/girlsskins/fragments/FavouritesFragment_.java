/*
 * Subclass of FavouritesFragment that carries out its view and threading annotations. onCreate
 * registers the fragment with its own notifier, onCreateView inflates favourites_fargment, and
 * onViewCreated makes onViewChanged find favourites_pager and call onInit. onInit's call to
 * loadSkins reaches the override here, which runs the parent body on BackgroundExecutor. That
 * body's call to onLoaded reaches the override that posts the parent body to the UI thread.
 */
package com.ixrevex.girlsskins.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrevex.girlsskins.R;
import com.ixrevex.girlsskins.adapters.SkinsAdapter;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FavouritesFragment_
    extends FavouritesFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap makes init_'s registration land on this instance's
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups yield null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.favourites_fargment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing skins_pager is what makes a late onLoaded return without touching a dead view.
        skins_pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        // There are no arguments to inject, so only the listener is registered.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FavouritesFragment_.FragmentBuilder_ builder() {
        return new FavouritesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout's id is favourites_pager, not the field name; the cast expects a ViewPager
        // there.
        skins_pager = ((ViewPager) hasViews.internalFindViewById(R.id.favourites_pager));
        onInit();
    }

    @Override
    public void onLoaded(final SkinsAdapter adapter) {
        // A zero delay posts the parent onLoaded to the main thread; adapter is final so the
        // Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FavouritesFragment_.super.onLoaded(adapter);
            }

        }, 0L);
    }

    @Override
    public void loadSkins() {
        // The empty id, zero delay and empty serial run the parent loadSkins on the executor's
        // pool with no ordering against other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FavouritesFragment_.super.loadSkins();
                } catch (Throwable e) {
                    // A failure, including one while building the adapter, is passed to the
                    // process-wide default handler as if uncaught on this thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FavouritesFragment_.FragmentBuilder_, FavouritesFragment>
    {


        @Override
        public FavouritesFragment build() {
            // There are no setters, so args carries only what the base builder holds.
            FavouritesFragment_ fragment_ = new FavouritesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
