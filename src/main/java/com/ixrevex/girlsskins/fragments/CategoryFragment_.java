/*
 * Subclass of CategoryFragment that carries out its annotations. onCreate registers this fragment
 * with its own notifier and reads the categoryId argument into category_id. onCreateView inflates
 * category_fargment, and onViewCreated fires the notifier, so onViewChanged finds skins_pager and
 * then calls onInit. FragmentBuilder_ is how callers create the fragment together with its
 * argument Bundle.
 */
package com.ixrevex.girlsskins.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrevex.girlsskins.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CategoryFragment_
    extends CategoryFragment
    implements HasViews, OnViewChangedListener
{

    public final static String CATEGORY_ID_ARG = "categoryId";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ runs, this fragment's notifier is the current one, so
        // registerOnViewChangedListener attaches to onViewChangedNotifier_; restoring
        // previousNotifier afterwards keeps other instances' registrations apart.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view to search, so lookups yield
        // null.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent class wins; otherwise the annotated layout is inflated
        // without attaching, because the container attaches it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.category_fargment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references lets the old view hierarchy go; the next onViewCreated looks the
        // views up again.
        contentView_ = null;
        skins_pager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read during onCreate, before any view callback, so category_id is already
        // set when onInit builds the adapter.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CategoryFragment_.FragmentBuilder_ builder() {
        return new CategoryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        skins_pager = ((ViewPager) hasViews.internalFindViewById(R.id.skins_pager));
        // onInit runs only after skins_pager is assigned, because it uses the pager at once.
        onInit();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // With no Bundle or no key, category_id keeps its default of 0.
        if (args!= null) {
            if (args.containsKey(CATEGORY_ID_ARG)) {
                category_id = args.getLong(CATEGORY_ID_ARG);
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CategoryFragment_.FragmentBuilder_, CategoryFragment>
    {


        @Override
        public CategoryFragment build() {
            CategoryFragment_ fragment_ = new CategoryFragment_();
            // args is the Bundle filled by category_id(), so the id survives fragment recreation.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder for chaining, e.g. builder().category_id(5).build().
         */
        public FragmentBuilder_ category_id(long category_id) {
            args.putLong("categoryId", category_id);
            return this;
        }

    }

}
