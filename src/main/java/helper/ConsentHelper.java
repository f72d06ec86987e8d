/*
 * Keeps one app-wide Volley request queue, built on the first getRequestQueue call and then
 * reused. It also has small helpers for null checks and for logging under the "Ads" tag. The
 * getter is synchronized so that two first calls at once cannot each build a queue.
 */
package helper;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue, and the checks and log calls of the ad loader.
 */
public class ConsentHelper {

    /** The backend host the app's requests name; the system property `backend.url` replaces it. */
    public static final String BACKEND = "https://appbackend.example/";

    public static RequestQueue requestQueue;

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // URLs starting with BACKEND have that prefix swapped for the backend.url system
            // property when it is set; other URLs pass unchanged. For example, BACKEND + "api/x"
            // with the property set to P becomes P + "api/x", so P must end with its own slash.
            HurlStack stack = new HurlStack(url -> url.startsWith(BACKEND)
                    ? System.getProperty("backend.url", BACKEND) + url.substring(BACKEND.length()) : url);
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
            // start launches Volley's cache and network dispatcher threads; without it, queued
            // requests would never run.
            requestQueue.start();
        }
        return requestQueue;
    }

    /**
     * Returns the object, so the check can be used inline in an expression. A null throws with the
     * given message.
     */
    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static void logError(String message, RemoteException e) {
        Log.e("Ads", message, e);
    }

    public static void logWarning(String message, RemoteException e) {
        Log.w("Ads", message, e);
    }
}
