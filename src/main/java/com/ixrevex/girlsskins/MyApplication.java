package com.ixrevex.girlsskins;

import android.app.Application;

import com.ixrevex.girlsskins.data.MainDatabase;

/**
 * Builds the skins database once, when the app starts, and hands it to every screen.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private MainDatabase mainDatabase;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainDatabase = MainDatabase.create(this);
    }

    public MainDatabase getMainDatabase() {
        return mainDatabase;
    }
}
