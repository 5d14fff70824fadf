// Stand-in for Google Mobile Ads, an ad service not served here.
// A load fills with this plain test ad.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final MediaContent mediaContent = new MediaContent() {
    };

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    /**
     * Fixed text here; the real NativeAd returns the loaded ad's headline.
     */
    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return "A plain test ad.";
    }

    public String getCallToAction() {
        return "Open";
    }
}
