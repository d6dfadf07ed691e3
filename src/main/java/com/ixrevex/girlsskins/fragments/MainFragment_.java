/*
 * Subclass of MainFragment that carries out its view and threading annotations. onCreateView
 * inflates main_page, and onViewCreated fires the notifier, so onViewChanged finds the
 * CustomViewPager and TabLayout and calls onInit. The loadCategories override runs the parent
 * query on BackgroundExecutor, and the onLoaded override posts the parent's adapter and tab setup
 * to the UI thread. The database read and the view updates therefore happen on different threads.
 */
package com.ixrevex.girlsskins.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrevex.girlsskins.R;
import com.ixrevex.girlsskins.adapters.CategoriesAdapter;
import com.ixrevex.girlsskins.views.CustomViewPager;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainFragment_
    extends MainFragment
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
        // Lookups yield null when no view exists, before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent class wins; otherwise main_page is inflated unattached.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.main_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing pager makes a late onLoaded return early; tabs is cleared with it because
        // onLoaded uses both.
        pager = null;
        tabs = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registered during onCreate so the notifier fired in onViewCreated reaches onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainFragment_.FragmentBuilder_ builder() {
        return new MainFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // main_page must hold a CustomViewPager and a TabLayout under these ids, and both are set
        // before onInit runs.
        pager = ((CustomViewPager) hasViews.internalFindViewById(R.id.viewpager));
        tabs = ((TabLayout) hasViews.internalFindViewById(R.id.sliding_tabs));
        onInit();
    }

    @Override
    public void onLoaded(final CategoriesAdapter adapter) {
        // A zero delay posts the parent onLoaded to the main thread; adapter is final so the
        // Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainFragment_.super.onLoaded(adapter);
            }

        }, 0L);
    }

    @Override
    public void loadCategories() {
        // The empty id, zero delay and empty serial run the parent database query on the
        // executor's pool with no ordering against other tasks.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainFragment_.super.loadCategories();
                } catch (Throwable e) {
                    // A failed query is passed to the process-wide default handler as if uncaught
                    // on this thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MainFragment_.FragmentBuilder_, MainFragment>
    {


        @Override
        public MainFragment build() {
            MainFragment_ fragment_ = new MainFragment_();
            // The builder's Bundle becomes the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
