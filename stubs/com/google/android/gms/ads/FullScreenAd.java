// Stand-in for Google Mobile Ads, an ad service not served here.
// The app-open and interstitial ads share this: show() reports the ad shown, then closed.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Nothing is displayed; a real ad stays until the user closes it.
        AdLoadCallback.answerLater(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
