/*
 * Shows an app-open ad whenever the process returns to the foreground. The class registers itself
 * both as activity lifecycle callbacks, which keep track of the activity an ad is shown over, and
 * as a process lifecycle observer, whose ON_START event calls showAdIfAvailable. loadAd caches one
 * loaded ad together with its load time, and isAdAvailable treats that ad as expired after four
 * hours. When an ad is dismissed, the cache is cleared and a new load starts. When no fresh ad is
 * ready, showAdIfAvailable starts a load instead, so a later return to the foreground can show it.
 */
package com.renlano.krishnawallpapers2024.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import util.Utils;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private Activity currentActivity;
    private final MyApplication application;
    private AppOpenAd appOpenAd = null;
    /**
     * Static, so the flag is shared by every instance; it becomes true only once an ad is actually
     * on screen and false again on dismissal.
     */
    private static boolean isShowingAd = false;
    private long loadTime = 0;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean wasLoadedWithin(long hours) {
        // Compares elapsed milliseconds with hours times 3,600,000; with hours = 4 the limit is
        // 14,400,000 ms, so an ad loaded five hours ago counts as expired.
        return new Date().getTime() - this.loadTime < hours * 3600000;
    }

    public void loadAd() {
        // A fresh cached ad is kept; an expired or missing one causes a new load that overwrites
        // appOpenAd once it arrives.
        if (isAdAvailable()) {
            return;
        }
        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

            public void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = new Date().getTime();
            }
        };
        AppOpenAd.load(this.application, Utils.appOpenAdId, buildAdRequest(), 1, this.loadCallback);
    }

    public boolean isAdAvailable() {
        return this.appOpenAd != null && wasLoadedWithin(4);
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
            this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                public void onAdDismissedFullScreenContent() {
                    // The shown ad is released before the reload, so isAdAvailable is false until
                    // the new ad lands.
                    AppOpenManager.this.appOpenAd = null;
                    AppOpenManager.isShowingAd = false;
                    AppOpenManager.this.loadAd();
                }

                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                public void onAdShowedFullScreenContent() {
                    AppOpenManager.isShowingAd = true;
                }
            });
            // Uses the activity recorded by onActivityStarted or onActivityResumed.
            this.appOpenAd.show(this.currentActivity);
            return;
        }
        Log.d("AppOpenManager", "Can not show ad.");
        // With nothing fresh to show, a load starts now so the next foreground event has an ad
        // ready.
        loadAd();
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public void onActivityDestroyed(Activity activity) {
        // Cleared whenever any activity is destroyed, not only the one that was recorded.
        this.currentActivity = null;
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    public void onActivityStopped(Activity activity) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs each time the process lifecycle reaches ON_START, i.e. when the app comes to the
        // foreground.
        showAdIfAvailable();
        Log.d("AppOpenManager", "onStart");
    }
}
