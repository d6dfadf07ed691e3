/*
 * Top-level screen with a tab strip over a pager of skin categories. onInit starts loadCategories,
 * which reads every category from the app database off the UI thread and builds a
 * CategoriesAdapter. onLoaded then attaches the adapter on the UI thread, links the TabLayout to
 * the pager, gives each tab a TextView styled as selected or unselected, and selects the first
 * page. onTabSelected restyles all the tabs so that only the chosen one keeps the selected style.
 */
package com.ixrevex.girlsskins.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrevex.girlsskins.MyApplication;
import com.ixrevex.girlsskins.R;
import com.ixrevex.girlsskins.adapters.CategoriesAdapter;
import com.ixrevex.girlsskins.data.MinecraftSkinCategory;
import com.ixrevex.girlsskins.views.CustomViewPager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.main_page)
public class MainFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    @ViewById(R.id.viewpager)
    public CustomViewPager pager;
    @ViewById(R.id.sliding_tabs)
    public TabLayout tabs;


    @AfterViews
    public void onInit() {
        loadCategories();
    }

    @Background
    public void loadCategories() {
        // Runs on a background thread, so the database read stays off the UI thread.
        List<MinecraftSkinCategory> categories = MyApplication.getInstance().getMainDatabase().getCategories().getAll();
        // The adapter is also built here; only attaching it waits for the UI thread.
        onLoaded(new CategoriesAdapter(getActivity(), getChildFragmentManager(), categories));
    }

    @UiThread
    public void onLoaded(CategoriesAdapter adapter) {
        // The view is gone when the screen was left before the load came back; a new view loads
        // again.
        if (pager == null) {
            return;
        }
        pager.setAdapter(adapter);
        // Keeps two pages on each side of the current one alive, so nearby categories are not
        // rebuilt on swipe.
        pager.setOffscreenPageLimit(2);
        // setupWithViewPager recreates the tabs from the adapter's page titles, so the custom
        // views must be set after it, as the loop below does.
        tabs.setupWithViewPager(pager);
        tabs.addOnTabSelectedListener(this);
        for (int i = 0, len = tabs.getTabCount(); i < len; i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                // Not attached to tabs here; setCustomView places it inside the tab.
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_item, tabs, false);
                view.setText(tab.getText());
                // Index 0 starts in the selected style to match selectPage(0) below.
                view.setTextAppearance(getContext(), i == 0 ? R.style.AppTheme_CustomTabText_Selected : R.style.AppTheme_CustomTabText);
                tab.setCustomView(view);
            }
        }
        selectPage(0);
    }

    private void selectPage(int pageIndex) {
        // Moves the tab indicator straight to the page and updates the selected text, then
        // switches the pager to match.
        tabs.setScrollPosition(pageIndex, 0f, true);
        pager.setCurrentItem(pageIndex);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Every tab is restyled here, so onTabUnselected needs no body; tabs whose custom view is
        // not a TextView are skipped.
        for (int i = 0, len = tabs.getTabCount(); i < len; i++) {
            TabLayout.Tab tabAtIndex = tabs.getTabAt(i);
            View view = tabAtIndex != null ? tabAtIndex.getCustomView() : null;
            if (view instanceof TextView) {
                ((TextView) view).setTextAppearance(getContext(), tab.equals(tabAtIndex) ? R.style.AppTheme_CustomTabText_Selected : R.style.AppTheme_CustomTabText);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
