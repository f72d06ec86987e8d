package internal;

import ads.AdListener;

/**
 * Stand-in for Google Mobile Ads' internal wrapper of an AdListener.
 */
public class AdListenerWrapper {

    public final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }
}
