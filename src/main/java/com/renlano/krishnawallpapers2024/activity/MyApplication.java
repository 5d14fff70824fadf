/*
 * Builds the process's single AppOpenManager in onCreate and keeps it in a package-visible field
 * that StartTest reads.
 */
package com.renlano.krishnawallpapers2024.activity;

import android.app.Application;

/**
 * The app's process: starts the app-open ads, shown each time the app comes to the foreground.
 */
public class MyApplication extends Application {
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
