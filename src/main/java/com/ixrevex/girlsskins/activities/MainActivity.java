/*
 * Hosts one screen at a time in the container view, starting with the category tabs and switching
 * to the favourites or how to use from the options menu. Each menu choice builds a fresh fragment
 * and replaces whatever the container holds. showSplash is public so that a screen can cover
 * itself briefly: it shows the splash view, then hides it after SPLASH_MILLIS.
 */
package com.ixrevex.girlsskins.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixrevex.girlsskins.R;
import com.ixrevex.girlsskins.fragments.FavouritesFragment_;
import com.ixrevex.girlsskins.fragments.HowToUseFragment_;
import com.ixrevex.girlsskins.fragments.MainFragment_;

/**
 * Hosts one screen at a time: the category tabs, the favourites or how to use, chosen from the
 * options menu.
 */
public class MainActivity extends AppCompatActivity {

    private static final long SPLASH_MILLIS = 1500;

    private View splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splash = findViewById(R.id.splash);
        // On re-creation the fragment manager restores the screen it held, and replacing it here
        // would throw that screen away for a new tab screen.
        if (savedInstanceState == null) {
            show(MainFragment_.builder().build());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_skins:
                show(MainFragment_.builder().build());
                return true;
            case R.id.menu_favourites:
                show(FavouritesFragment_.builder().build());
                return true;
            case R.id.menu_how_to_use:
                show(HowToUseFragment_.builder().build());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the splash over the current screen for a moment.
     */
    public void showSplash() {
        splash.setVisibility(View.VISIBLE);
        // Each call posts its own hide, so a second call made within 1500 ms is hidden again when
        // the first call's hide runs.
        splash.postDelayed(() -> splash.setVisibility(View.GONE), SPLASH_MILLIS);
    }

    private void show(Fragment fragment) {
        // The transaction is not put on the back stack, so Back does not return to the screen
        // replaced here. commit() runs later on the main looper, which is why the tests wait for
        // the screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
