/*
 * Robolectric tests that start the app through App and wait for the screens and pages that its
 * background loads fill in. They check those screens against the database, read through the same
 * MainDatabase the app uses. Likes are written or clicked, then read back both in the card's
 * button background and in the favorites table.
 */
package com.ixrevex.girlsskins;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.ixrevex.girlsskins.activities.MainActivity;
import com.ixrevex.girlsskins.data.Favorite;
import com.ixrevex.girlsskins.data.MainDatabase;
import com.ixrevex.girlsskins.data.MinecraftSkin;
import com.ixrevex.girlsskins.fragments.CategoryFragment;
import com.ixrevex.girlsskins.fragments.FavouritesFragment;
import com.ixrevex.girlsskins.fragments.HowToUseFragment;
import com.ixrevex.girlsskins.fragments.MainFragment;
import com.ixrevex.girlsskins.fragments.MinecraftSkinViewFragment;
import com.ixrevex.girlsskins.utils.SkinUtils;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing: a category's cards, one card, liking, the favourites and how to use.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private final MainDatabase db = MyApplication.getInstance().getMainDatabase();

    @Test
    public void categoryPagePagesThroughItsSkins() throws Exception {
        MainFragment main = (MainFragment) App.screen(App.start());
        // The main screen fills its pager after a background load, so the visible category page
        // shows up only after the looper has run.
        CategoryFragment page = App.await(() -> App.shown(main, CategoryFragment.class));
        List<MinecraftSkin> skins = db.getSkins().getByCategory(page.category_id);
        // The test assets must put two skins in the first visible category. The loop then walks
        // from the last skin to the first, so each step moves the pager to a new page and waits
        // until that card's skin_id matches.
        assertEquals(2, skins.size());
        assertEquals(skins.size(), page.skins_pager.getAdapter().getCount());

        for (int i = skins.size() - 1; i >= 0; i--) {
            long id = skins.get(i).id;
            page.skins_pager.setCurrentItem(i);
            App.await(() -> App.shown(page, MinecraftSkinViewFragment.class).skin_id == id);
        }
    }

    @Test
    public void cardShowsItsPreviewAndWhetherItIsLiked() throws Exception {
        // The first skin of category 1 must be the first card shown. It is liked before the app
        // starts, so the card has to read the like when it is made.
        long likedId = db.getSkins().getByCategory(1).get(0).id;
        Favorite favorite = new Favorite();
        favorite.skin_id = likedId;
        db.getFavorites().insert(favorite);

        MainActivity activity = App.start();
        MinecraftSkinViewFragment card = App.shownCard(activity);
        assertEquals(likedId, card.skin_id);
        // The pressed background marks a liked skin. The normal background marks an unliked one.
        assertEquals(R.drawable.bg_button_pressed_right, background(card));

        // The preview image arrives later, so the drawable stays null at first, and await repeats
        // the read until it returns a value.
        BitmapDrawable shown = App.await(() -> (BitmapDrawable) card.preview.getDrawable());
        Bitmap preview = SkinUtils.getBitmapFromAssets(activity, db.getSkins().getById(likedId).preview);
        // One pixel at x 32, y 64 stands for the whole image, so both bitmaps must be at least 33
        // by 65 pixels.
        assertEquals(preview.getPixel(32, 64), shown.getBitmap().getPixel(32, 64));
    }

    @Test
    public void likeButtonTogglesTheFavourite() throws Exception {
        MinecraftSkinViewFragment card = App.shownCard(App.start());
        assertEquals(R.drawable.bg_button_normal_right, background(card));

        // Each click must write at once, because the asserts straight after it read the row
        // without waiting.
        card.btn_like.performClick();
        assertNotNull(db.getFavorites().getBySkinId(card.skin_id));
        assertEquals(R.drawable.bg_button_pressed_right, background(card));

        card.btn_like.performClick();
        assertNull(db.getFavorites().getBySkinId(card.skin_id));
        assertEquals(R.drawable.bg_button_normal_right, background(card));
    }

    @Test
    public void favouritesScreenPagesThroughTheLikedSkins() throws Exception {
        MainActivity activity = App.start();
        MinecraftSkinViewFragment card = App.shownCard(activity);
        // The like comes before the favourites screen opens, so that screen's adapter reads
        // exactly this one favourite.
        card.btn_like.performClick();

        // clickMenuItem goes through onOptionsItemSelected, and that transaction commits later on
        // the main looper, hence the await.
        shadowOf(activity).clickMenuItem(R.id.menu_favourites);

        FavouritesFragment favourites = App.await(() -> App.screen(activity) instanceof FavouritesFragment
                ? (FavouritesFragment) App.screen(activity) : null);
        MinecraftSkinViewFragment liked = App.await(() -> App.shown(favourites, MinecraftSkinViewFragment.class));
        assertEquals(1, favourites.skins_pager.getAdapter().getCount());
        assertEquals(card.skin_id, liked.skin_id);
    }

    @Test
    public void screensLeftBeforeTheirLoadIsBackAreSkipped() throws Exception {
        // Loads at once, so each left screen's result waits on the main looper behind its removal.
        BackgroundExecutor.setExecutor(Runnable::run);
        // The finally restores the shared default executor, so the tests that follow load in the
        // background again.
        try {
            MainActivity activity = App.start();
            // Three quick switches leave earlier screens whose load results come back after those
            // screens were replaced. Only the last favourites screen has to get its adapter.
            shadowOf(activity).clickMenuItem(R.id.menu_favourites);
            shadowOf(activity).clickMenuItem(R.id.menu_skins);
            shadowOf(activity).clickMenuItem(R.id.menu_favourites);

            FavouritesFragment favourites = App.await(() -> App.screen(activity) instanceof FavouritesFragment
                    ? (FavouritesFragment) App.screen(activity) : null);
            App.await(() -> favourites.skins_pager.getAdapter());
        } finally {
            BackgroundExecutor.setExecutor(BackgroundExecutor.DEFAULT_EXECUTOR);
        }
    }

    @Test
    public void howToUseOpensFromTheMenu() throws Exception {
        MainActivity activity = App.start();
        App.shownCard(activity);

        shadowOf(activity).clickMenuItem(R.id.menu_how_to_use);

        HowToUseFragment howTo = App.await(() -> App.screen(activity) instanceof HowToUseFragment
                ? (HowToUseFragment) App.screen(activity) : null);
        // The how to use screen's root view is the TextView itself, holding how_to_use_text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.how_to_use_text),
                ((TextView) howTo.getView()).getText().toString());
    }

    private static int background(MinecraftSkinViewFragment card) {
        // getCreatedFromResId gives the drawable resource the background came from, so the liked
        // and unliked states are told apart by resource id.
        return shadowOf(card.btn_like.getBackground()).getCreatedFromResId();
    }
}
