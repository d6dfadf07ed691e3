/*
 * Shows one category's skins in a horizontally paged ViewPager whose pages look like spaced cards.
 * onInit runs once the view exists: it builds a SkinsAdapter for category_id, turns fixed dp sizes
 * into pixel padding and margin, works out the side padding as a fraction of one page's width, and
 * installs a CardsPagerTransformerShift before attaching the adapter.
 */
package com.ixrevex.girlsskins.fragments;

import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ixrevex.girlsskins.R;
import com.ixrevex.girlsskins.adapters.SkinsAdapter;
import com.ixrevex.girlsskins.utils.CardsPagerTransformerShift;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.category_fargment)
public class CategoryFragment extends Fragment {

    private static final boolean TRANSFORMATION = true;

    private SkinsAdapter adapter;

    @FragmentArg("categoryId")
    public long category_id;

    @ViewById(R.id.skins_pager)
    public ViewPager skins_pager;

    @AfterViews
    public void onInit(){
        adapter = new SkinsAdapter(getChildFragmentManager(), category_id);

        float scale = getResources().getDisplayMetrics().density;

        // Sizes are dp scaled by screen density; at density 2.0 pager_padding is 64 px,
        // page_margin 16 px and smaller_padding 80 px.
        int pager_padding = (int)(32 * scale);
        int page_margin = (int)(8 * scale);
        int smaller_padding = page_margin + pager_padding;

        skins_pager.setPageMargin(page_margin);
        // Sides get the margin added so neighbouring pages peek in; bottom padding is twice the
        // top.
        skins_pager.setPadding(smaller_padding, pager_padding, smaller_padding, pager_padding * 2);

        Point screen_size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screen_size);

        // figure out what the percentage pagePadding size is compared to page size
        float container_width = screen_size.x;
        // Example at 1080 px wide and density 2.0: page_width = 1080 - 80 * 2 = 920 and percentage
        // = 80 / 920, about 0.087.
        float page_width = container_width - (pager_padding+page_margin)*2;
        float percentage = (pager_padding+page_margin) / page_width;
        float top_padding = 250 * scale;
        float bottom_padding = 150 * scale;

        CardsPagerTransformerShift mPageTransformerShift = new CardsPagerTransformerShift((int)(skins_pager.getHeight()-top_padding), (int)(skins_pager.getHeight()-bottom_padding), 0.9f,percentage);

        // !TRANSFORMATION is false, so the reverse-drawing-order flag is off and pages draw in
        // normal order.
        skins_pager.setPageTransformer(!TRANSFORMATION, mPageTransformerShift);
        skins_pager.setAdapter(adapter);
    }

}
