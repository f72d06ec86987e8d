package consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' MobileAds.initialize: reports completion on the main looper.
 */
public class ConsentHelper {

    /**
     * Context is ignored and no SDK starts; completion is only posted.
     */
    public static void initialize(Context context, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }
}
