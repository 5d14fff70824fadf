// Stand-in for Google Mobile Ads, an ad service not served here.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    // Answers later on the main thread, never inside the call.
    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    // Fills a load with the test ad, or fails it when the ad unit id is empty.
    public void answerLoad(String adUnitId, AdT testAd) {
        // No network request is made, unlike Google Mobile Ads; only an empty id fails.
        answerLater(() -> {
            if (adUnitId.isEmpty()) {
                onAdFailedToLoad(new LoadAdError("Empty ad unit id."));
            } else {
                onAdLoaded(testAd);
            }
        });
    }
}
