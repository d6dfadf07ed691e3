package com.ixrevex.girlsskins.utils;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Cards: the page nearest the centre at full size and raised above the others, which shrink to
 * smallerScale as they move one page away. A pager with side padding reports the centred page at
 * startOffset, the share of the page that one side's padding takes, so positions are shifted by it.
 */
public class CardsPagerTransformerShift implements ViewPager.PageTransformer {

    private final int baseElevation;
    private final int raisingElevation;
    private final float smallerScale;
    private final float startOffset;

    public CardsPagerTransformerShift(int baseElevation, int raisingElevation, float smallerScale, float startOffset) {
        this.baseElevation = baseElevation;
        this.raisingElevation = raisingElevation;
        this.smallerScale = smallerScale;
        this.startOffset = startOffset;
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position - startOffset), 1f);
        float scale = 1 - (1 - smallerScale) * distance;
        ViewCompat.setElevation(page, baseElevation + (1 - distance) * raisingElevation);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
