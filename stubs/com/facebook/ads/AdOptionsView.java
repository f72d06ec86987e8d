package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for Facebook Audience Network's AdOptionsView: the "ad choices" strip of a native ad.
 */
public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }

    public AdOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
