/*
 * Shows a three-column grid of themes and a pager of other apps, both fed by network replies.
 * onCreate shows a progress dialog, then queues a GET for themes and a POST for the app list, each
 * with listeners given this activity. The static getters and setters expose its theme list,
 * adapter, dialog and page counter outside the class. refreshThemes starts a repeating Timer that
 * onDestroy cancels. Back navigation relies on the interstitial held in SplashActivity's static
 * field: a loaded ad is shown, and otherwise a new load starts and the screen closes.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import helper.ConsentHelper;

import ads.InterstitialAd;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import selvevel.videogif.fullscreen.videomaker.R;

import listeners.ThemeBackClickListener;
import listeners.ThemeSuccessListener;
import listeners.ThemeErrorListener;
import listeners.ThemeMoreAppsSuccessListener;
import listeners.ThemeMoreAppsErrorListener;
import listeners.ThemeMoreAppsRequest;
import listeners.ThemeRefreshRunnable;
import listeners.ThemeRefreshTask;
import listeners.AdClosedListener;

import util.UiHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Timer;

import adapter.ThemeAdapter;
import adapter.MoreAppPagerAdapter;

import com.android.volley.toolbox.StringRequest;

import common.AdIds;

import model.MoreApp;
import model.Theme;

public class StoreActivity extends BaseActivity {
    /**
     * Starts at 0 and is changed in this class only by setPageCount and incrementPageCount.
     */
    public int pageCount = 0;
    public RecyclerView themeRecyclerView;
    public ImageView backButton;
    public RelativeLayout rootLayout;
    public ProgressDialog progressDialog;
    public ThemeAdapter themeAdapter;
    public ArrayList<Theme> themeList;
    public String moreAppUrl = "https://appbackend.example/moreapp/moreapp.php";
    public ViewPager viewPager;
    public ArrayList<MoreApp> moreAppList;
    public MoreAppPagerAdapter pagerAdapter;

    /**
     * Null until startRefreshTimer first runs, which is why onDestroy checks it before cancelling.
     */
    public Timer refreshTimer;

    /**
     * Each setter returns the value it stores, like an assignment expression.
     */
    public static int setPageCount(StoreActivity storeActivity, int i) {
        storeActivity.pageCount = i;
        return i;
    }

    public static ArrayList setMoreAppList(StoreActivity storeActivity, ArrayList arrayList) {
        storeActivity.moreAppList = arrayList;
        return arrayList;
    }

    public static ThemeAdapter setThemeAdapter(StoreActivity storeActivity, ThemeAdapter adapter) {
        storeActivity.themeAdapter = adapter;
        return adapter;
    }

    public static ArrayList setThemeList(StoreActivity storeActivity, ArrayList arrayList) {
        storeActivity.themeList = arrayList;
        return arrayList;
    }

    public static void refreshThemes(StoreActivity storeActivity) {
        storeActivity.startRefreshTimer();
    }

    public static ProgressDialog getProgressDialog(StoreActivity storeActivity) {
        return storeActivity.progressDialog;
    }

    public static ArrayList getThemeList(StoreActivity storeActivity) {
        return storeActivity.themeList;
    }

    public static ThemeAdapter getThemeAdapter(StoreActivity storeActivity) {
        return storeActivity.themeAdapter;
    }

    public static ArrayList getMoreAppList(StoreActivity storeActivity) {
        return storeActivity.moreAppList;
    }

    public static int getPageCount(StoreActivity storeActivity) {
        return storeActivity.pageCount;
    }

    /**
     * Returns the value from before the increment, so from 5 it returns 5 and leaves the field at
     * 6.
     */
    public static int incrementPageCount(StoreActivity storeActivity) {
        int i = storeActivity.pageCount;
        storeActivity.pageCount = i + 1;
        return i;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_theme_store);
        rootLayout = (RelativeLayout) findViewById(R.id.root_Layout_store);
        themeRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_store);
        // Three columns, laid out vertically.
        themeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        RequestQueue requestQueue = ConsentHelper.getRequestQueue(this);
        // Shown before the theme request is queued; this class never dismisses it, and
        // getProgressDialog hands it to code that can.
        progressDialog.show();
        requestQueue.add(new StringRequest(Request.Method.GET, "https://appbackend.example/VideoMaker/getThemes.php", new ThemeSuccessListener(this), new ThemeErrorListener(this)));
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new ThemeBackClickListener(this));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Queued on the same shared queue as the theme request, so the two replies can arrive in
        // either order.
        ConsentHelper.getRequestQueue(this).add(new ThemeMoreAppsRequest(this, Request.Method.POST, moreAppUrl, new ThemeMoreAppsSuccessListener(this), new ThemeMoreAppsErrorListener(this)));
    }

    /**
     * Each call starts another Timer in place of the earlier one, which is cancelled.
     */
    public final void startRefreshTimer() {
        // The Handler binds to the calling thread's looper, so this needs a thread that has one,
        // such as the main thread.
        Handler handler = new Handler();
        ThemeRefreshRunnable refreshRunnable = new ThemeRefreshRunnable(this);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        // The first run comes 250 ms after the call, then one every 2500 ms on the Timer's thread.
        refreshTimer.schedule(new ThemeRefreshTask(this, handler, refreshRunnable), 250, 2500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refresh loop ends with the screen.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // A missing or not yet loaded ad cannot be shown, so a fresh one is created and the screen
        // closes without waiting for it.
        if (SplashActivity.interstitialAd == null || !SplashActivity.interstitialAd.isLoaded()) {
            // The application context outlives this activity, which finishes just below while the
            // static field still holds the ad; a back press on a later visit can show it once it
            // has loaded.
            SplashActivity.interstitialAd = new InterstitialAd(getApplicationContext());
            SplashActivity.interstitialAd.setAdUnitId(AdIds.interstitialId);
            SplashActivity.interstitialAd.adImpl.loadAd(UiHelper.buildAdRequest().request);
            finish();
            return;
        }
        // A loaded ad is shown and finish is not called here; AdClosedListener, given this
        // activity, is attached before show.
        SplashActivity.interstitialAd.setAdListener(new AdClosedListener(this));
        SplashActivity.interstitialAd.adImpl.show();
    }
}
