package common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.AdSize;
import ads.AdView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.Arrays;

import selvevel.videogif.fullscreen.videomaker.R;
import util.UiHelper;

/**
 * The app's ad unit ids (replaced by the ones the backend returns at launch), the connectivity
 * check, and the banner and native-ad loaders.
 */
public class AdIds {

    /** Google native ad unit. */
    public static String nativeId = "ca-app-pub-3940256099942544/2247696110";
    /** Facebook native placement. */
    public static String facebookNativeId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    /** Google interstitial ad unit. */
    public static String interstitialId = "ca-app-pub-3940256099942544/1033173712";
    /** Facebook interstitial placement. */
    public static String facebookInterstitialId = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    /** Google banner ad unit. */
    public static String bannerId = "ca-app-pub-3940256099942544/6300978111";

    /**
     * True only with an active, connected network; with no active network it returns false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Adds a banner as wide as the screen to the layout and loads it. */
    public static void loadBanner(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        // bannerId is read at call time, so a banner loaded before the backend's ids are set uses
        // the default.
        adView.setAdUnitId(bannerId);
        float density = activity.getResources().getDisplayMetrics().density;
        // The width is in dp, so 1080 px at density 3.0 gives 360.
        adView.setAdSize(AdSize.forWidth(activity, (int) (activity.getResources().getDisplayMetrics().widthPixels / density)));
        layout.addView(adView);
        adView.loadAd(UiHelper.buildAdRequest());
    }

    /** Loads a Facebook native ad and, once it has loaded, shows it in the layout. */
    public static void loadNativeAd(Activity activity, LinearLayout layout) {
        // facebookNativeId is read here, when the ad is created.
        NativeAd nativeAd = new NativeAd(activity, facebookNativeId);
        // The view is added only in onAdLoaded; on an error the layout stays unchanged.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                View view = LayoutInflater.from(activity).inflate(R.layout.ad_unit_one, layout, false);
                TextView title = view.findViewById(R.id.native_ad_title);
                TextView body = view.findViewById(R.id.native_ad_body);
                Button action = view.findViewById(R.id.native_ad_call_to_action);
                title.setText(nativeAd.getAdvertiserName());
                body.setText(nativeAd.getAdBodyText());
                action.setText(nativeAd.getAdCallToAction());
                layout.addView(view);
                // Only the title and the call-to-action button respond to taps.
                nativeAd.registerViewForInteraction(view, view.findViewById(R.id.native_ad_media),
                        view.findViewById(R.id.native_ad_icon), Arrays.asList(title, action));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }
}
