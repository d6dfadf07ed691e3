/*
 * Checks the screen the app opens on. The main fragment's tab layout must hold one tab per
 * category in the main database, each labelled with the category's name. Only the selected tab may
 * use the selected colour. The shown CategoryFragment must follow the selected tab. Tabs appear
 * after start rather than at once, so App.await repeats its check until tabs exist. The PLAIN and
 * SELECTED constants are shared by both tests.
 */
package com.ixrevex.girlsskins;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.ixrevex.girlsskins.activities.MainActivity;
import com.ixrevex.girlsskins.data.MinecraftSkinCategory;
import com.ixrevex.girlsskins.fragments.CategoryFragment;
import com.ixrevex.girlsskins.fragments.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The app's start, as the launcher opens it: the category tabs. The README starts the app with
 * this test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The colours of AppTheme.CustomTabText and AppTheme.CustomTabText.Selected. */
    private static final int PLAIN = 0xFFF8BBD0;
    private static final int SELECTED = 0xFFFFEB3B;

    @Test
    public void opensOnTheCategoryTabs() throws Exception {
        MainFragment main = (MainFragment) App.screen(App.start());
        // Reading the count right after start could see zero tabs, which is why this waits.
        App.await(() -> main.tabs.getTabCount() > 0);

        List<MinecraftSkinCategory> categories = MyApplication.getInstance().getMainDatabase().getCategories().getAll();
        // The bundled database must hold exactly three categories, so this test breaks if that
        // data changes.
        assertEquals(3, categories.size());
        assertEquals(categories.size(), main.tabs.getTabCount());
        for (int i = 0; i < categories.size(); i++) {
            assertEquals(categories.get(i).name, tabText(main.tabs, i).getText().toString());
            // On first open only index 0 is selected, so only it gets the yellow colour.
            assertEquals(i == 0 ? SELECTED : PLAIN, tabText(main.tabs, i).getCurrentTextColor());
        }
        // await here yields the shown CategoryFragment once one exists, and its category must be
        // the first in database order.
        assertEquals(categories.get(0).id, App.await(() -> App.shown(main, CategoryFragment.class)).category_id);
    }

    @Test
    public void selectedTabShowsItsCategoryAndAloneHasTheSelectedStyle() throws Exception {
        MainActivity activity = App.start();
        MainFragment main = (MainFragment) App.screen(activity);
        App.await(() -> main.tabs.getTabCount() > 0);
        long second = MyApplication.getInstance().getMainDatabase().getCategories().getAll().get(1).id;

        main.tabs.getTabAt(1).select();

        // The page change is not immediate, so this waits until the shown fragment's category_id
        // matches the second category.
        App.await(() -> App.shown(main, CategoryFragment.class).category_id == second);
        for (int i = 0; i < main.tabs.getTabCount(); i++) {
            assertEquals(i == 1 ? SELECTED : PLAIN, tabText(main.tabs, i).getCurrentTextColor());
        }
    }

    private static TextView tabText(TabLayout tabs, int index) {
        // This assumes every tab has a TextView as its custom view; a tab without one would return
        // null here.
        return (TextView) tabs.getTabAt(index).getCustomView();
    }
}
