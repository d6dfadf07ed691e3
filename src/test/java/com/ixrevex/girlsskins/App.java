package com.ixrevex.girlsskins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixrevex.girlsskins.fragments.CategoryFragment;
import com.ixrevex.girlsskins.fragments.MinecraftSkinViewFragment;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and waits for the work that it hands to other threads.
 */
public final class App {

    private static final Duration FRAME = Duration.ofMillis(10);

    private App() {
    }

    /**
     * Launches the activity that the manifest names as launcher, doing the host's part of creating
     * Picasso's content provider, which Robolectric leaves out.
     */
    public static <T extends Activity> T start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<T> activity = (Class<T>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(activity, launch).setup().get();
    }

    /**
     * Runs the main looper, a frame at a time, until the value is there (not null, not false), while the background
     * executors work.
     */
    public static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(FRAME);
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The screen that MainActivity shows.
     */
    public static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The page of the given class that the parent's pager shows now, once its view is made.
     */
    public static <T extends Fragment> T shown(Fragment parent, Class<T> type) {
        for (Fragment page : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getUserVisibleHint() && page.getView() != null) {
                return type.cast(page);
            }
        }
        return null;
    }

    /**
     * The skin card shown on the category tabs once the app has loaded them.
     */
    public static MinecraftSkinViewFragment shownCard(FragmentActivity activity) throws Exception {
        return await(() -> {
            CategoryFragment page = shown(screen(activity), CategoryFragment.class);
            return page == null ? null : shown(page, MinecraftSkinViewFragment.class);
        });
    }
}
