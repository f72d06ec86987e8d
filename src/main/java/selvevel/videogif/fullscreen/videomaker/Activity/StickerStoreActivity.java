/*
 * Shows a two-column grid of stickers and a pager of other apps, both fed by network replies.
 * onCreate shows a progress dialog, then queues a GET for stickers and a POST for the app list,
 * each with listeners given this activity. The static getters and setters expose its list,
 * adapter, dialog and page counter outside the class. refreshStickers starts a Timer that
 * repeatedly runs a StickerRefreshTask until onDestroy cancels it. Pressing back shows a dialog
 * that cannot be cancelled and loads a Facebook interstitial whose listener gets this activity,
 * the dialog and the ad.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import androidx.recyclerview.widget.DefaultItemAnimator;

import helper.ConsentHelper;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.facebook.ads.InterstitialAd;

import selvevel.videogif.fullscreen.videomaker.R;

import listeners.StickerBackClickListener;
import listeners.StickerMoreAppsSuccessListener;
import listeners.StickerMoreAppsErrorListener;
import listeners.StickerMoreAppsRequest;
import listeners.StickerSuccessListener;
import listeners.StickerErrorListener;
import listeners.StickerRefreshRunnable;
import listeners.StickerRefreshTask;
import listeners.InterstitialCloseListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.Timer;

import adapter.StickerAdapter;
import adapter.MoreAppPagerAdapter;

import com.android.volley.toolbox.StringRequest;

import common.AdIds;
import common.AdDialog;

import model.MoreApp;
import model.Sticker;

public class StickerStoreActivity extends BaseActivity {
    /**
     * Starts at 0 and is changed in this class only by setPageCount and incrementPageCount.
     */
    public int pageCount = 0;
    public RecyclerView stickerRecyclerView;
    public ImageView backButton;
    public RelativeLayout rootLayout;
    public ProgressDialog progressDialog;
    public StickerAdapter stickerAdapter;
    public ArrayList<Sticker> stickerList;
    /**
     * POST target of the more-apps request queued in onCreate.
     */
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
    public static int setPageCount(StickerStoreActivity stickerStoreActivity, int i) {
        stickerStoreActivity.pageCount = i;
        return i;
    }

    public static ArrayList setMoreAppList(StickerStoreActivity stickerStoreActivity, ArrayList arrayList) {
        stickerStoreActivity.moreAppList = arrayList;
        return arrayList;
    }

    public static StickerAdapter setStickerAdapter(StickerStoreActivity stickerStoreActivity, StickerAdapter stickerAdapter) {
        stickerStoreActivity.stickerAdapter = stickerAdapter;
        return stickerAdapter;
    }

    public static ArrayList setStickerList(StickerStoreActivity stickerStoreActivity, ArrayList arrayList) {
        stickerStoreActivity.stickerList = arrayList;
        return arrayList;
    }

    public static void refreshStickers(StickerStoreActivity stickerStoreActivity) {
        stickerStoreActivity.startRefreshTimer();
    }

    public static ProgressDialog getProgressDialog(StickerStoreActivity stickerStoreActivity) {
        return stickerStoreActivity.progressDialog;
    }

    public static ArrayList getStickerList(StickerStoreActivity stickerStoreActivity) {
        return stickerStoreActivity.stickerList;
    }

    public static StickerAdapter getStickerAdapter(StickerStoreActivity stickerStoreActivity) {
        return stickerStoreActivity.stickerAdapter;
    }

    public static ArrayList getMoreAppList(StickerStoreActivity stickerStoreActivity) {
        return stickerStoreActivity.moreAppList;
    }

    public static int getPageCount(StickerStoreActivity stickerStoreActivity) {
        return stickerStoreActivity.pageCount;
    }

    /**
     * Post-increment: it returns the old value, so with pageCount 3 it returns 3 and leaves the
     * field at 4.
     */
    public static int incrementPageCount(StickerStoreActivity stickerStoreActivity) {
        int i = stickerStoreActivity.pageCount;
        stickerStoreActivity.pageCount = i + 1;
        return i;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker_store);
        rootLayout = (RelativeLayout) findViewById(R.id.root_Layout_store);
        stickerRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_store);
        // Two columns, laid out vertically.
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        stickerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        RequestQueue requestQueue = ConsentHelper.getRequestQueue(this);
        // Shown before the sticker request is queued; this class never dismisses it, and
        // getProgressDialog hands it to code that can.
        progressDialog.show();
        requestQueue.add(new StringRequest(Request.Method.GET, "https://appbackend.example/VideoMaker/getSticker.php", new StickerSuccessListener(this), new StickerErrorListener(this)));
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(new StickerBackClickListener(this));
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Both requests go to the queue from ConsentHelper, and their replies can arrive in either
        // order.
        ConsentHelper.getRequestQueue(this).add(new StickerMoreAppsRequest(this, Request.Method.POST, moreAppUrl, new StickerMoreAppsSuccessListener(this), new StickerMoreAppsErrorListener(this)));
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
        // super is not called, so back does not close the screen here, and setCancelable(false)
        // keeps the user from dismissing the dialog.
        AdDialog adsDialog = new AdDialog();
        adsDialog.setCancelable(false);
        adsDialog.show(getSupportFragmentManager(), "");
        InterstitialAd interstitialAd = new InterstitialAd(StickerStoreActivity.this, AdIds.facebookInterstitialId);
        // The listener receives this activity, the dialog and the ad itself before the load
        // starts.
        interstitialAd.setAdListener(new InterstitialCloseListener(this, adsDialog, interstitialAd));
        interstitialAd.loadAd();
    }

    /**
     * Each call makes a new Timer and cancels the old one, so repeated calls run one refresh loop.
     */
    public final void startRefreshTimer() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread.
        Handler handler = new Handler();
        StickerRefreshRunnable refreshRunnable = new StickerRefreshRunnable(this);
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        // The first run comes 250 ms after the call, then one every 2500 ms on the Timer's own
        // thread; the task gets the handler and runnable made above.
        refreshTimer.schedule(new StickerRefreshTask(this, handler, refreshRunnable), 250, 2500);
    }
}
