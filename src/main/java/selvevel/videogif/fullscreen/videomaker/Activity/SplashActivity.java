/*
 * Plays a Lottie splash animation with a version label. When online, it posts to an ads endpoint
 * whose response and error listeners take over; when offline, it waits five seconds before a
 * NavigationRunnable runs. loadNativeAd and loadInterstitial start ad loads whose outcomes go to
 * the attached listener objects. The static interstitialAd is shared state that StoreActivity
 * reads, replaces and shows, while loadedAd belongs to one instance and is exposed through
 * getInterstitialAd.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import helper.ConsentHelper;

import ads.AdLoader;
import ads.AdRequest;
import ads.InterstitialAd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.TextView;

import base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;

import selvevel.videogif.fullscreen.videomaker.R;

import listeners.AppInstallListener;
import listeners.AdListenerImpl;
import listeners.AdsResponseListener;
import listeners.AdsErrorListener;
import listeners.AdsRequest;
import listeners.NavigationRunnable;
import listeners.InterstitialAdListener;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import common.AdIds;

import internal.MobileAdsProvider;
import internal.AdLoaderBuilder;
import internal.AppInstallAdListenerWrapper;
import internal.AdSettings;
import internal.AdListenerWrapper;

public class SplashActivity extends BaseActivity {
    public LottieAnimationView splashAnimation;
    public TextView versionText;
    /**
     * Shared across activities; StoreActivity's back handling creates, loads and shows the ad held
     * here.
     */
    public static InterstitialAd interstitialAd;
    public InterstitialAd loadedAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashAnimation = findViewById(R.id.splash_animation);
        splashAnimation.setAnimation("splash.json");
        splashAnimation.playAnimation();

        versionText = findViewById(R.id.version_text);
        versionText.setText("Version 1.7");

        // Only this check decides whether the ads request or the timed navigation runs.
        if (AdIds.isOnline(this)) {
            Request adsRequest = new AdsRequest(this,
                    Request.Method.POST, "https://appbackend.example/Ad/getAds.php",
                    new AdsResponseListener(this),
                    new AdsErrorListener(this));

            // One attempt with a 10 second timeout: there are zero retries, so the backoff
            // multiplier of 1.0 never applies.
            adsRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));

            RequestQueue requestQueue = ConsentHelper.getRequestQueue(this);
            requestQueue.add(adsRequest);
        } else {
            // Offline there is no ads request, so navigation comes only from this delay.
            startDelayedNavigation();
        }
    }

    public static void loadNativeAd(Activity activity) {
        String adUnitId = AdIds.nativeId;
        ConsentHelper.checkNotNull(activity, "context cannot be null");
        // The loader builder comes from the shared provider instance with default AdSettings.
        AdLoaderBuilder adLoaderBuilder = MobileAdsProvider.instance.adClient.createAdLoaderBuilder(activity, adUnitId, new AdSettings());
        AppInstallListener appInstallListener = new AppInstallListener();

        try {
            // A RemoteException while adding a listener is only logged, and the builder goes on
            // without that listener.
            adLoaderBuilder.withAppInstallAdListener(new AppInstallAdListenerWrapper(appInstallListener));
        } catch (RemoteException e) {
            ConsentHelper.logError("Failed to add app install ad listener", e);
        }

        AdListenerImpl adListener = new AdListenerImpl();
        try {
            adLoaderBuilder.withAdListener(new AdListenerWrapper(adListener));
        } catch (RemoteException e) {
            ConsentHelper.logError("Failed to set AdListener.", e);
        }

        AdLoader adLoader = null;
        try {
            // If build throws, the failure is logged as a warning and adLoader stays null.
            adLoader = new AdLoader(activity, adLoaderBuilder.build());
        } catch (RemoteException e) {
            ConsentHelper.logWarning("Failed to build AdLoader.", e);
        }

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Adds a fixed device identifier to the request's test device list.
        requestBuilder.requestParams.testDevices.add("4F7ACA816145385684CE45E7ED976F42");

        adLoader.loadAd(requestBuilder.build());
    }

    public void startDelayedNavigation() {
        // The Handler binds to the calling thread's looper, so the runnable runs on that thread
        // 5000 ms later; called from onCreate, that is the main thread.
        new Handler().postDelayed(new NavigationRunnable(this), 5000);
    }

    public void loadInterstitial() {
        // Kept in loadedAd so getInterstitialAd can hand this same instance to code outside the
        // class.
        loadedAd = new InterstitialAd(this);
        loadedAd.setAdUnitId(AdIds.interstitialId);
        AdRequest request = new AdRequest.Builder().build();
        loadedAd.adImpl.loadAd(request.request);
        loadedAd.setAdListener(new InterstitialAdListener(this));
    }

    public static InterstitialAd getInterstitialAd(SplashActivity splashActivity) {
        return splashActivity.loadedAd;
    }
}
