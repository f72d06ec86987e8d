package internal;

/**
 * Stand-in for Google Mobile Ads' internal wrapper of an app-install native ad listener.
 */
public class AppInstallAdListenerWrapper {

    /** Told when an app-install native ad has loaded (never, since no ad fills). */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(Object ad);
    }

    public final OnAppInstallAdLoadedListener listener;

    public AppInstallAdListenerWrapper(OnAppInstallAdLoadedListener listener) {
        this.listener = listener;
    }
}
