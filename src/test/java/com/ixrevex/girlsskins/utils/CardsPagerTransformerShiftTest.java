/*
 * Checks the scale and elevation that CardsPagerTransformerShift gives a page at three positions.
 * The expected values fall linearly with distance from the centred offset 0.1. At 0.6, half a page
 * away, scale is 0.95, midway between 0.9 and 1, and elevation is 7, midway between 2 and 12. At
 * -1.5, more than a page away, both sit at their floor.
 */
package com.ixrevex.girlsskins.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CardsPagerTransformerShiftTest {

    @Test
    public void centredCardIsFullSizeAndRaisedTheOthersShrink() {
        View page = new View(RuntimeEnvironment.getApplication());
        CardsPagerTransformerShift cards = new CardsPagerTransformerShift(2, 10, 0.9f, 0.1f);

        // The pager's side padding puts the centred card at the start offset, not at 0.
        cards.transformPage(page, 0.1f);
        assertCard(page, 1f, 12f);
        cards.transformPage(page, 0.6f);
        assertCard(page, 0.95f, 7f);
        cards.transformPage(page, -1.5f);
        assertCard(page, 0.9f, 2f);
    }

    /**
     * A tolerance of 1e-4 absorbs float rounding in the transformer's arithmetic.
     */
    private static void assertCard(View page, float scale, float elevation) {
        assertEquals(scale, page.getScaleX(), 1e-4f);
        assertEquals(scale, page.getScaleY(), 1e-4f);
        assertEquals(elevation, ViewCompat.getElevation(page), 1e-4f);
    }
}
