/*
 * Shows the favourite skins in a paged ViewPager styled the same way as the category screen.
 * onInit sets the padding, margin and a CardsPagerTransformerShift, then calls loadSkins, which
 * builds a SkinsAdapter for the FAVOURITES value off the UI thread. onLoaded then hands the
 * adapter to the pager on the UI thread, unless the view was torn down in the meantime.
 */
package com.ixrevex.girlsskins.fragments;

import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ixrevex.girlsskins.R;
import com.ixrevex.girlsskins.adapters.SkinsAdapter;
import com.ixrevex.girlsskins.utils.CardsPagerTransformerShift;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.favourites_fargment)
public class FavouritesFragment extends Fragment {

    private static final boolean TRANSFORMATION = true;

    @ViewById(R.id.favourites_pager)
    public ViewPager skins_pager;

    @AfterViews
    public void onInit() {
        float scale = getResources().getDisplayMetrics().density;

        int pager_padding = (int)(32 * scale);
        int page_margin = (int)(8 * scale);
        int smaller_padding = page_margin + pager_padding;

        skins_pager.setPageMargin(page_margin);
        // Unlike the category screen, there is no bottom padding.
        skins_pager.setPadding(smaller_padding, pager_padding, smaller_padding, 0);

        Point screen_size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screen_size);

        // figure out what the percentage pagePadding size is compared to page size
        float container_width = screen_size.x;
        float page_width = container_width - (pager_padding+page_margin)*2;
        // At 1080 px wide and density 2.0 this is 80 / 920, about 0.087.
        float percentage = (pager_padding+page_margin) / page_width;
        float top_padding = 250 * scale;
        float bottom_padding = 150 * scale;

        CardsPagerTransformerShift mPageTransformerShift = new CardsPagerTransformerShift((int)(skins_pager.getHeight()-top_padding), (int)(skins_pager.getHeight()-bottom_padding), 0.9f,percentage);
        // false keeps pages in normal drawing order.
        skins_pager.setPageTransformer(!TRANSFORMATION, mPageTransformerShift);
        // The pager has no pages until onLoaded attaches the adapter.
        loadSkins();
    }

    /**
     * Runs on a background thread, so it only builds the adapter and leaves every view change to
     * onLoaded.
     */
    @Background
    public void loadSkins() {
        // Passes FAVOURITES where CategoryFragment passes a category id.
        onLoaded(new SkinsAdapter(getChildFragmentManager(), SkinsAdapter.FAVOURITES));
    }

    /**
     * Runs on the UI thread and is the only place the pager gets its adapter.
     */
    @UiThread
    public void onLoaded(SkinsAdapter adapter) {
        // The view is gone when the screen was left before the load came back; a new view loads
        // again.
        if (skins_pager == null) {
            return;
        }
        skins_pager.setAdapter(adapter);
    }

}
