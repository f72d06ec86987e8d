/*
 * Home screen. It wires each card and button to its own listener class, starts loading a native ad
 * that bindNativeAd later places in native_ad_container, and sends the result of request 444 to
 * VideoViewActivity as a file path. The static helpers give the listener classes access, through
 * an activity reference, to the ad, the ad binding, the permission dialog and the settings screen.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import selvevel.videogif.fullscreen.videomaker.R;

import ic.ExitClickListener;
import ic.CancelPermissionListener;
import ic.CutClickListener;
import ic.EditClickListener;
import ic.GifClickListener;
import ic.HistoryClickListener;
import ic.MergeClickListener;
import ic.HomeNativeAdListener;
import ic.OpenSettingsListener;
import ic.RateClickListener;
import ic.SettingsClickListener;
import ic.ShareClickListener;

import java.util.ArrayList;
import java.util.List;

import common.AdIds;

import app.media.FilePathUtils;

public class MainActivity extends BaseActivity {

    public RelativeLayout cardThree;
    public LinearLayout cardOne;
    public LinearLayout cardTwo;
    public RelativeLayout cardFour;
    public LinearLayout firstButton;
    public LinearLayout secondButton;
    public TextView rateText;
    public RelativeLayout thirdLayout;
    public RelativeLayout fourthLayout;

    public NativeAd nativeAd;
    public NativeAdLayout adContainer;
    public LinearLayout adView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // The ad loads asynchronously. HomeNativeAdListener is expected to call showNativeAd once it
        // arrives.
        this.nativeAd = new NativeAd(this, AdIds.facebookNativeId);
        this.nativeAd.setAdListener(new HomeNativeAdListener(this));
        this.nativeAd.loadAd();
        // Must run before the card listeners below are set, since it is what fills the card
        // fields.
        initViews();
        this.firstButton = findViewById(R.id.first_button);
        this.firstButton.setOnClickListener(new SettingsClickListener(this));
        this.secondButton = findViewById(R.id.second_button);
        this.secondButton.setOnClickListener(new ShareClickListener(this));
        this.rateText = findViewById(R.id.rate_text);
        this.rateText.setOnClickListener(new RateClickListener(this));
        this.cardThree.setOnClickListener(new CutClickListener(this));
        this.cardOne.setOnClickListener(new MergeClickListener(this));
        this.cardTwo.setOnClickListener(new GifClickListener(this));
        this.cardFour.setOnClickListener(new EditClickListener(this));
        this.thirdLayout = (RelativeLayout) findViewById(R.id.third_button);
        this.thirdLayout.setOnClickListener(new HistoryClickListener(this));
        this.fourthLayout = (RelativeLayout) findViewById(R.id.close);
        this.fourthLayout.setOnClickListener(new ExitClickListener(this));
    }

    // Accessors used by the listeners.
    public static NativeAd getNativeAd(MainActivity activity) {
        return activity.nativeAd;
    }

    public static void showNativeAd(MainActivity activity, NativeAd ad) {
        activity.bindNativeAd(ad);
    }

    public static void openPermissionDialog(MainActivity activity) {
        activity.showPermissionDialog();
    }

    public static void openSettings(MainActivity activity) {
        activity.openAppSettings();
    }

    /**
     * Inflates ad_unit_one and adds it to the container on each call, fills its text from the ad,
     * and registers it for clicks. unregisterView runs first, so the ad is detached from any view
     * it was registered with before.
     */
    public final void bindNativeAd(NativeAd ad) {
        ad.unregisterView();
        this.adContainer = findViewById(R.id.native_ad_container);
        this.adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ad_unit_one, this.adContainer, false);
        this.adContainer.addView(this.adView);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, this.adContainer);
        // Clearing first leaves a single options view in that container.
        linearLayout.removeAllViews();
        linearLayout.addView(adOptionsView, 0);
        AdIconView adIconView = (AdIconView) this.adView.findViewById(R.id.native_ad_icon);
        TextView titleView = this.adView.findViewById(R.id.native_ad_title);
        MediaView mediaView = (MediaView) this.adView.findViewById(R.id.native_ad_media);
        TextView socialContextView = this.adView.findViewById(R.id.native_ad_social_context);
        TextView bodyView = this.adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = this.adView.findViewById(R.id.sponsored_label);
        Button button = (Button) this.adView.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(ad.getAdvertiserName());
        bodyView.setText(ad.getAdBodyText());
        socialContextView.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout.
        button.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        button.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // Only the title and the call-to-action button are registered as clickable parts of the
        // ad.
        List<View> arrayList = new ArrayList<>();
        arrayList.add(titleView);
        arrayList.add(button);
        ad.registerViewForInteraction(this.adView, mediaView, adIconView, arrayList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 444 is the one whose returned Uri is resolved to a file
        // path and opened in VideoViewActivity. A null path does nothing.
        if (resultCode == RESULT_OK && requestCode == 444) {
            try {
                String path = FilePathUtils.getPathFromUri(this, intent.getData());
                if (path != null) {
                    Intent intent2 = new Intent(this, VideoViewActivity.class);
                    intent2.putExtra("filepath", path);
                    startActivity(intent2);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opens BackActivity and does not call super, so back alone does not close this screen.
        startActivity(new Intent(this, BackActivity.class));
    }

    public void initViews() {
        this.cardThree = findViewById(R.id.cut_card);
        this.cardOne = findViewById(R.id.merge_card);
        this.cardTwo = findViewById(R.id.gif_card);
        this.cardFour = findViewById(R.id.editor_card);
    }

    /**
     * Opens this app's details page in system settings. onActivityResult does nothing for request
     * code 101 beyond the super call.
     */
    public final void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 101);
    }

    /**
     * Asks before sending the user to settings; OpenSettingsListener and CancelPermissionListener
     * handle the two buttons.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new OpenSettingsListener(this));
        builder.setNegativeButton("Cancel", new CancelPermissionListener(this));
        builder.show();
    }
}
