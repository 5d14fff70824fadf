// Stand-in for Google Mobile Ads, an ad service not served here.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The test ad has no media to show or scale.
    public void setMediaContent(MediaContent mediaContent) {
    }

    /**
     * Ignored here; the real view applies it to its image.
     */
    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
    }
}
