package internal;

import android.os.RemoteException;

/**
 * Stand-in for Google Mobile Ads' internal AdLoader builder: holds the unit id and the listeners.
 */
public class AdLoaderBuilder {

    public final String adUnitId;
    public AppInstallAdListenerWrapper appInstallListener;
    public AdListenerWrapper adListener;

    public AdLoaderBuilder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void withAppInstallAdListener(AppInstallAdListenerWrapper listener) throws RemoteException {
        this.appInstallListener = listener;
    }

    public void withAdListener(AdListenerWrapper listener) throws RemoteException {
        this.adListener = listener;
    }

    public AdLoaderBuilder build() throws RemoteException {
        return this;
    }
}
