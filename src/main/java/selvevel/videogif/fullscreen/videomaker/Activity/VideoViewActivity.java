/*
 * Plays a finished video, lets the user share it to other apps, and on a normal visit shows an
 * interstitial and a rating prompt. onCreate reads the file path and a back-press flag from the
 * intent, sets up the player and thumbnail, and clears the temporary video folder. It then either
 * shows a loaded ad or starts playback. Share clicks go through onClick to shareVideoToApp or a
 * chooser, both switching between file and content URIs at API 24. The flag also decides whether
 * back simply finishes or reopens MainActivity and clears the task, and onPause releases the
 * player each time the screen leaves the foreground.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;

import ads.AdRequest;
import ads.InterstitialAd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import base.BaseActivity;

import cn.jzvd.JZVideoPlayerStandard;

import selvevel.videogif.fullscreen.videomaker.R;

import listener.VideoAdCallback;
import listener.ImageClickListener;
import listener.TiktokClickListener;
import listener.RateYesListener;
import listener.RateNoListener;

import java.io.File;

import common.AdIds;

import com.bumptech.glide.Glide;

import util.UiHelper;

public class VideoViewActivity extends BaseActivity implements View.OnClickListener {

    public JZVideoPlayerStandard videoPlayer;
    public String filePath;
    /**
     * Set from the "backpressed" extra; when true the ad and rating dialog are skipped, playback
     * starts at once and back only finishes this screen.
     */
    public boolean fromBackPressed = false;

    public LinearLayout whatsappButton, facebookButton, instagramButton, moreButton, tiktokButton;

    /**
     * Static accessor for the player field; it returns null before onCreate has bound it.
     */
    public static JZVideoPlayerStandard getVideoPlayer(VideoViewActivity activity) {
        return activity.videoPlayer;
    }

    /**
     * Stores the flag that onCreate reads with a default of true, so the rating dialog keeps
     * appearing until false is saved here.
     */
    public static void saveRateDialogShown(Activity activity, Boolean showAgain) {

        SharedPreferences prefs = activity.getSharedPreferences("Rate_As", MODE_PRIVATE);
        prefs.edit().putBoolean("checkRateas", showAgain).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videoview);

        // The "filepath" extra is required, because new File(null) throws NullPointerException.
        File f = new File(getIntent().getStringExtra("filepath"));
        filePath = f.getAbsolutePath();

        fromBackPressed = getIntent().getBooleanExtra("backpressed", false);

        AdIds.loadBanner(this, (LinearLayout) findViewById(R.id.lladview5));

        whatsappButton = findViewById(R.id.wtsapsharebutton);
        facebookButton = findViewById(R.id.fbsharebutton);
        instagramButton = findViewById(R.id.instasharebutton);
        moreButton = findViewById(R.id.moresharebutton);
        tiktokButton = findViewById(R.id.tiktoksaharebutton);


        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        videoPlayer = findViewById(R.id.videoplayer);
        videoPlayer.setUp(filePath, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        Glide.with(this).load(filePath).into(videoPlayer.thumbImageView);

        // Static hook, so the latest logger receives every player event. The logger is a static
        // class, so the hook does not keep this screen alive after it closes.
        JZVideoPlayer.setJzUserAction(new UserEventLogger());

        String userBase = "/";
        String appName = getString(R.string.app_name);

        // The temporary folder is the external storage root, then "/", then the app name, with
        // ".Temp_videos" inside; for root /storage/emulated/0 and name App it is
        // /storage/emulated/0/App/.Temp_videos.
        String mBase = UiHelper.joinBuilder(Environment.getExternalStorageDirectory().getAbsolutePath(), userBase).append(appName).toString();
        File myDirt = new File(mBase, ".Temp_videos");
        if (myDirt.exists()) {
            File[] dirFiles = myDirt.listFiles();
            // Only plain files and empty folders go away; File.delete returns false for a
            // non-empty subdirectory, and failed deletes are ignored.
            for (int ii = 0; ii < dirFiles.length; ii++) {
                File myF = dirFiles[ii];
                myF.delete();
            }    // usuń wszystkie tymczasowe pliki.
        }


        // On a normal visit a loaded interstitial is shown and its callback receives this
        // activity, so playback is not started here; otherwise a new ad starts loading into the
        // shared static field and the video plays at once.
        if (!fromBackPressed) {


            if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {


                SplashActivity.interstitialAd.setAdListener(new VideoAdCallback(this));
                SplashActivity.interstitialAd.adImpl.show();
            } else {
                SplashActivity.interstitialAd = new InterstitialAd(VideoViewActivity.this.getApplicationContext());
                SplashActivity.interstitialAd.setAdUnitId(AdIds.interstitialId);
                InterstitialAd interstitialAd = SplashActivity.interstitialAd;
                AdRequest adRequest = UiHelper.buildAdRequest();
                interstitialAd.adImpl.loadAd(adRequest.request);
                videoPlayer.startVideo();
            }

        }
        // Back-press visits start playback directly, with no ad involved.
        if (fromBackPressed) {
            videoPlayer.startVideo();
        }

        // These four share buttons route to onClick below; the back button and tiktokButton have
        // their own listeners.
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);


        ImageView cancel = findViewById(R.id.BT_back);
        cancel.setOnClickListener(new ImageClickListener(this));
        tiktokButton.setOnClickListener(new TiktokClickListener(this));

        SharedPreferences prefs = this.getSharedPreferences("Rate_As", MODE_PRIVATE);
        Boolean flag = prefs.getBoolean("checkRateas", true);

        // The prompt shows only while the stored flag is still true and this is not a back-press
        // visit; its yes and no listeners receive the dialog itself.
        if (flag && fromBackPressed != true) {
            Dialog rateas = new Dialog(this);
            rateas.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateas.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateas.setContentView(R.layout.rateas);

            rateas.findViewById(R.id.bt_rate_yes).setOnClickListener(new RateYesListener(this, rateas));
            rateas.findViewById(R.id.bt_rate_no).setOnClickListener(new RateNoListener(this, rateas));

            rateas.show();
        }
    }

    public void shareVideoToApp(File fl, String packageName) {

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;

        try {

            if (currentApiVersion < android.os.Build.VERSION_CODES.N) {
                Intent sendVideoIntent = new Intent(Intent.ACTION_SEND);
                sendVideoIntent.setType("video/*");
                sendVideoIntent.setPackage(packageName);

                sendVideoIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fl));
                sendVideoIntent.putExtra(Intent.EXTRA_TEXT, "Downlaod App :https://play.google.com/store/apps/details?id=" + this.getPackageName());
                this.startActivity(sendVideoIntent);


            } else {

                // The authority must match a provider declared in the manifest, and getUriForFile
                // throws IllegalArgumentException when the file lies outside that provider's
                // configured paths; that exception is not caught here.
                Uri fileUri = FileProvider.getUriForFile(this, "selvevel.videogif.fullscreen.videomaker.fileprovider", fl);

                Intent sendVideoIntent = new Intent(Intent.ACTION_SEND);
                sendVideoIntent.setType("video/*");
                sendVideoIntent.setPackage(packageName);
                sendVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendVideoIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                sendVideoIntent.putExtra(Intent.EXTRA_TEXT, "Downlaod App :https://play.google.com/store/apps/details?id=" + this.getPackageName());
                this.startActivity(sendVideoIntent);
            }
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "This App is not installed ", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }


    public void shareVideoWithText(File fl, String packageName, String textToShareMessage) {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        textToShareMessage += "https://play.google.com/store/apps/details?id=selvevel.videogif.fullscreen.videomaker";

        try {
            Intent sendVideoIntent = new Intent(Intent.ACTION_SEND);
            sendVideoIntent.putExtra(Intent.EXTRA_TEXT, textToShareMessage);
            sendVideoIntent.setType("video/*");
            sendVideoIntent.setPackage(packageName);
            sendVideoIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fl));
            startActivity(sendVideoIntent);
        } catch (android.content.ActivityNotFoundException ex) {

            Toast.makeText(getApplicationContext(), "Tiktok Not installed..", Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Tiktok Not installed..", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // backPress returns true when the player consumed the press itself, e.g. by leaving
        // fullscreen; only otherwise are the players released and the screen left.
        if (!JZVideoPlayer.backPress()) {
            JZVideoPlayer.releaseAllVideos();

            if (fromBackPressed) {
                finish();
            } else {
                // A normal visit opens a fresh MainActivity, and finishAffinity closes this
                // activity and those below it in the task, so back does not return to earlier
                // screens.
                Intent a = new Intent(this, MainActivity.class);
                startActivity(a);
                finish();
                finishAffinity();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Every click builds a File from the stored absolute path; the three app buttons differ
        // only in the package name passed on.
        File fl = new File(filePath);
        String pkgName;

        switch (v.getId()) {
            case R.id.wtsapsharebutton:
                pkgName = "com.whatsapp";
                shareVideoToApp(fl, pkgName);
                break;

            case R.id.fbsharebutton:
                pkgName = "com.facebook.katana";
                shareVideoToApp(fl, pkgName);
                break;

            case R.id.instasharebutton:
                pkgName = "com.instagram.android";
                shareVideoToApp(fl, pkgName);
                break;

            // The generic share goes through a chooser with the same API 24 split between file and
            // content URIs; the shared text differs between the two branches, and a missing
            // handler is only logged.
            case R.id.moresharebutton:
                int currentApiVersion = android.os.Build.VERSION.SDK_INT;
                try {
                    if (currentApiVersion < android.os.Build.VERSION_CODES.N) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);

                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fl));

                        //  sending  app link
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download App :  https://play.google.com/store/apps/details?id=" + this.getPackageName() + "\n\n");

                        VideoViewActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video using"));

                    } else {

                        Uri fileUri = FileProvider.getUriForFile(VideoViewActivity.this, "selvevel.videogif.fullscreen.videomaker.fileprovider", fl);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

                        String textToShareMessage = "\n" + getResources().getString(R.string.app_name) + ", Present Your Creativity\n\n ";

                        String textToShareLink = "Download Now :  https://play.google.com/store/apps/details?id=" + VideoViewActivity.this.getPackageName() + "\n\n";
                        String textToShare = textToShareMessage + textToShareLink;
                        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);

                        VideoViewActivity.this.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                    }

                } catch (android.content.ActivityNotFoundException ex) {

                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Releasing on every pause stops playback whenever another screen comes forward, including
        // a share target.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Maps each known player event code to its constant name and logs it with the first extra
     * argument, or "" when there is none; unknown codes log one generic line and return without
     * details.
     */
    public static class UserEventLogger implements JZUserAction {
        @Override
        public void onEvent(int event, Object url, int screen, Object... objects) {
            String title = "";
            Object obj;
            if (objects.length == 0) {
                obj = "";
            } else {
                obj = objects[0];
            }
            switch (event) {
                case ON_CLICK_START_ICON:
                    title = "ON_CLICK_START_ICON";
                    break;
                case ON_CLICK_START_ERROR:
                    title = "ON_CLICK_START_ERROR";
                    break;
                case ON_CLICK_START_AUTO_COMPLETE:
                    title = "ON_CLICK_START_AUTO_COMPLETE";
                    break;
                case ON_CLICK_PAUSE:
                    title = "ON_CLICK_PAUSE";
                    break;
                case ON_CLICK_RESUME:
                    title = "ON_CLICK_RESUME";
                    break;
                case ON_SEEK_POSITION:
                    title = "ON_SEEK_POSITION";
                    break;
                case ON_AUTO_COMPLETE:
                    title = "ON_AUTO_COMPLETE";
                    break;
                case ON_ENTER_FULLSCREEN:
                    title = "ON_ENTER_FULLSCREEN";
                    break;
                case ON_QUIT_FULLSCREEN:
                    title = "ON_QUIT_FULLSCREEN";
                    break;
                case ON_ENTER_TINYSCREEN:
                    title = "ON_ENTER_TINYSCREEN";
                    break;
                case ON_QUIT_TINYSCREEN:
                    title = "ON_QUIT_TINYSCREEN";
                    break;
                case ON_TOUCH_SCREEN_SEEK_VOLUME:
                    title = "ON_TOUCH_SCREEN_SEEK_VOLUME";
                    break;
                case ON_TOUCH_SCREEN_SEEK_POSITION:
                    title = "ON_TOUCH_SCREEN_SEEK_POSITION";
                    break;
                case JZUserActionStandard.ON_CLICK_START_THUMB:
                    title = "ON_CLICK_START_THUMB";
                    break;
                case JZUserActionStandard.ON_CLICK_BLANK:
                    title = "ON_CLICK_BLANK";
                    break;
                default:
                    Log.i("USER_EVENT", "unknow");
                    return;
            }
            Log.i("USER_EVENT", title + " title is : " + obj + " url is : " + url + " screen is : " + screen);
        }
    }
}
