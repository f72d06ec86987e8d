package internal;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' internal client provider: its client makes AdLoader builders.
 */
public class MobileAdsProvider {

    public static final MobileAdsProvider instance = new MobileAdsProvider();

    public final AdClient adClient = new AdClient();

    /** The SDK client. */
    public static class AdClient {

        public AdLoaderBuilder createAdLoaderBuilder(Context context, String adUnitId, AdSettings settings) {
            return new AdLoaderBuilder(adUnitId);
        }
    }
}
