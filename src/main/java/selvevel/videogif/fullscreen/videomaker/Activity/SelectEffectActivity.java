/*
 * Turns one processed photo into an animated preview with looping music, then passes the rendering
 * work to ffmpeg. A chosen theme's numbered PNG frames play over the photo, and the user can add a
 * border overlay, stickers and text stickers. onCreate sets up in a fixed order: consent and ads,
 * unpacking the bundled theme and sticker archives, wiring views, saving a 400x400 copy of the
 * photo, starting the first theme and loading the audio. Listener objects built with this activity
 * reach its public fields and static get/set helpers, so shared state such as the pending ffmpeg
 * command, ad state and chosen border lives here. PlaybackController keeps frames, music and a
 * fading overlay in step, and results from other screens return through onActivityResult, keyed by
 * request code.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import consent.ConsentHelper;

import ads.AdRequest;
import ads.AdSize;
import ads.AdView;
import ads.InterstitialAd;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;
import selvevel.videogif.fullscreen.videomaker.TextStrickers.ClgSingleFingerView;
import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;

import util.UiHelper;

import listeners.AdTimeoutRunnable;
import listeners.AudioPreparedListener;
import listeners.EffectBackClickListener;
import listeners.BottomBarClickListener;
import listeners.ConsentCallback;
import listeners.FfmpegExecuteHandler;
import listeners.FileNameComparator;
import listeners.FilterTabClickListener;
import listeners.FrameTabClickListener;
import listeners.InterstitialListener;
import listeners.JoinAudioHandler;
import listeners.NativeAdListener;
import listeners.NextButtonClickListener;
import listeners.OverlayFfmpegHandler;
import listeners.PickerClickListener;
import listeners.PreviewListener;
import listeners.StickerButtonClickListener;
import listeners.StickerItemClickListener;
import listeners.StickerTabClickListener;
import listeners.BorderTabClickListener;
import listeners.TextTabClickListener;
import listeners.ThemeThumbClickListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.media.FilePathUtils;

import adapters.BorderAdapter;
import adapters.PreviewController;

import common.AdIds;
import common.AppDirectories;
import common.FrameSequenceLoader;
import common.PathUtils;
import common.StickerStore;
import common.TaskResult;
import common.ZipExtractor;

import model.AudioTrack;
import model.StickerCategory;
import model.ThemeItem;

import androidx.recyclerview.widget.DefaultItemAnimator;

import sticker.TagData;
import sticker.ViewIndex;

import media.AudioResource;

import ffmpeg.FfmpegExecutor;

public class SelectEffectActivity extends BaseActivity implements BorderAdapter.BorderSelectListener {

    public static final String TAG = SelectEffectActivity.class.getCanonicalName();
    public LayoutInflater inflater;
    public StickerAdapter stickerAdapter;
    public InterstitialAd interstitialAd;
    public String selectedEffectName;
    public LinearLayout pickerLayout;
    public RelativeLayout stickerButtonLayout;
    public String processedImagePath;
    public boolean isAdLoaded = false;
    public RecyclerView stickerGridRecycler, stickerRecycler, borderRecycler;
    public Bitmap filteredBitmap;
    /**
     * Index into themes of the theme on screen; it starts at 0, which onCreate selects first and
     * populateThemeThumbs marks as selected.
     */
    public int currentTheme = 0;
    public String selectedCategory;
    public ImageView nextButton, animationImageView, previewImageView, overlayPreview;
    public MyApplication app;
    public ArrayList<ThemeItem> themes;
    public ArrayList<String> themeFiles;
    // Bottom bar views
    public int selectedIndex;
    public int pendingIndex;
    public Bitmap selectedBorderBitmap;
    public String savedPicturePath;
    public File audioFile;
    public String outputPath;

    /**
     * Exposed to other classes through getPendingCommand and setPendingCommand; nothing in this
     * file reads it directly.
     */
    public String[] pendingCommand;
    public LinearLayout textToolLayout, borderTabLayout, stickerTabLayout, filterTabLayout, frameTabLayout;
    public RelativeLayout bottomBar;
    public ImageView borderIcon, stickerIcon, filterIcon, frameIcon, effectIcon;
    public TextView borderLabel, stickerLabel, filterLabel, frameLabel, effectLabel;
    public LinearLayout borderPanel, stickerPanel, filterPanel;
    public ImageView backButton;
    /**
     * Category list shared by StickerAdapter and onActivityResult; each entry's selected flag
     * decides the white highlight behind its thumbnail.
     */
    public ArrayList<StickerCategory> stickerCategories = new ArrayList<>();
    /**
     * Paths of the files in selectedCategory, except those containing thumb, refilled by
     * loadStickerFiles.
     */
    public ArrayList<String> stickerFiles = new ArrayList<>();
    public ProgressDialog progressDialog;
    public FrameLayout adContainer;
    public Dialog splashDialog;
    public AdView adView;
    /**
     * Theme file count divided by 20 in integer division, set by selectTheme; for example 45
     * frames give 2 and 19 frames give 0.
     */
    public int pageCount;
    /**
     * Both are created with the activity on the main thread, so the no-argument Handler posts its
     * ticks to the main looper.
     */
    public SelectEffectActivity.PlaybackController playbackController = new SelectEffectActivity.PlaybackController();
    public android.os.Handler playbackHandler = new android.os.Handler();
    /**
     * Multiplied by 30 and rounded to give the tick delay in milliseconds: 2.5 × 30 = 75.
     */
    public float playbackIntervalSeconds = 2.5f;

    public View overlayView;
    public MediaPlayer audioPlayer;
    public LinearLayout nativeAdView;
    public File audioListFile;
    public TextView splashStatusText;


    /**
     * adHandler runs adTimeoutTask 15000 ms after scheduleAdTimeout; isAwaitingAd marks that the
     * next border choice should try to show the interstitial first.
     */
    public Handler adHandler = new Handler();
    public boolean isSaving = false;

    public boolean isAwaitingAd = false;
    public Runnable adTimeoutTask = new AdTimeoutRunnable(this);
    public RelativeLayout loadingLayout;

    /**
     * Set to 2 when onBorderSelected shows the interstitial; any other value arrives only through
     * setAdState.
     */
    public int adState = 0;

    public NativeAd nativeAd;
    public NativeAdLayout nativeAdLayout;
    public FrameSequenceLoader.FrameSequencePlayer frameAnimator;

    public PreviewController previewController;

    public ClgSingleFingerView textStickerView;
    public FrameLayout stickerContainer;
    public ClgSingleFingerView currentStickerView;

    /**
     * Full-size decode of the file named by the processedImagePath extra, or null if that file
     * does not exist; SaveTempPictureTask scales it to 400x400.
     */
    public Bitmap sourceBitmap;

    /**
     * Builds a full-screen, transparent, non-cancelable dialog that plays splash.json and starts
     * loading a native ad whose listener fills nativeAdLayout inside this dialog. Because
     * setCancelable(false) is set, the back key cannot close it, so it has to be dismissed in
     * code.
     */
    public void showLoadingDialog() {
        splashDialog = new Dialog(SelectEffectActivity.this, R.style.Theme_AppCompat_Lightdialog);
        splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        splashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        splashDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        splashDialog.setContentView(R.layout.splashscreen);

        LottieAnimationView lottieAnimationView = splashDialog.findViewById(R.id.lotti);
        lottieAnimationView.setAnimation("splash.json");
        lottieAnimationView.playAnimation();

        splashDialog.setCancelable(false);
        splashStatusText = splashDialog.findViewById(R.id.splashStatusText);

        nativeAdLayout=splashDialog.findViewById(R.id.nativeAdLayout);
        nativeAd = new NativeAd(this, AdIds.facebookNativeId);
        NativeAdListener listener = new NativeAdListener(this);
        nativeAd.setAdListener(listener);
        nativeAd.loadAd();
    }
    /**
     * Posts adTimeoutTask for 15000 ms (15 s) later and starts the interstitial load immediately,
     * so the ad load and the timeout run side by side.
     */
    public void scheduleAdTimeout() {
        adHandler.postDelayed(adTimeoutTask, 15000);
        initInterstitialAd();
    }

    /**
     * Builds an ffmpeg concat list that repeats the current track's path, then joins it into temp
     * audio.mp3 by stream copy. The old list and output are deleted first, so the append-mode
     * FileWriter in the loop begins with an empty file and adds one line per pass.
     */
    public final void joinAudioTracks()
    {
        audioListFile = new File(AppDirectories.audioListDir, "audio.txt");
        audioFile = new File(AppDirectories.tempDir, "audio.mp3");
        audioFile.delete();
        audioListFile.delete();
        Log.e("in_joinAudio", "" + 10 + "_in_joinAudio");
        // append the track to the concat list until the total reaches 10000
        for (int i = 0; ; i++) {
            final String fileToWrite = String.format("file '%s'", app.getAudioTrack().path);
            if (!AppDirectories.audioListDir.exists()) {
                AppDirectories.audioListDir.mkdirs();
            }
            File file = new File(AppDirectories.audioListDir, "audio.txt");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                //BufferedWriter, true to set append to file flag
                BufferedWriter buf = new BufferedWriter(new FileWriter(file, true));
                buf.append(fileToWrite);
                buf.newLine();
                buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.e("audio", i + " is D  " + 10000.0f + "___" + app.getAudioTrack().duration * i);
            // When this check passes, i + 1 lines have been written. With duration 3000, the
            // products are 0, 3000, 6000, 9000 and 12000, so the list holds five copies when
            // ffmpeg starts.
            if (10000.0f <= app.getAudioTrack().duration * i) {
                Log.e("in_joinAudio1", "" + 10 + "in_joinAudio1");
                // -safe 0 lets the concat demuxer accept the absolute paths in the list, -c copy
                // joins the copies without re-encoding, and -y overwrites an existing audio.mp3.
                String[] command = {"-y", "-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", audioFile.getAbsolutePath()};
                if (FfmpegExecutor.getInstance(SelectEffectActivity.this).isSupported()) {
                    JoinAudioHandler handler = new JoinAudioHandler(SelectEffectActivity.this);
                    try {
                        FfmpegExecutor.getInstance(SelectEffectActivity.this).execute(command, handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure to start is passed to the same handler, so it follows the same
                        // path as a failed run.
                        handler.onFailure(e.toString());
                    }
                } else {
                    Toast.makeText(SelectEffectActivity.this, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
                }
                // The loop ends after the one ffmpeg launch or the unsupported-device toast.
                return;
            }
        }
    }

    /**
     * Rebuilds themes from scratch, with one ThemeItem per entry of the theme directory holding
     * its name, folder/thumb.png as icon and the folder path. If the directory is missing, themes
     * stays empty. Entries come in listFiles order, which is not guaranteed to be sorted.
     */
    public final void loadThemes() {
        themes.clear();
        File f = new File(PathUtils.getThemeDir(this));
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                themes.add(new ThemeItem(file.getAbsoluteFile().getName(), file.getAbsoluteFile() + "/thumb.png", String.valueOf(file.getAbsoluteFile())));
                for (int i = 0; i < themes.size(); i++) {
                    Log.e("loadThemes name = " + i, themes.get(i).name);
                    Log.e("loadThemes icon = " + i, themes.get(i).iconPath);
                    Log.e("loadThemes zip = " + i, themes.get(i).folderPath);
                }
            }
        }
    }

    /**
     * Creates a fresh interstitial on every call and loads it with the request from UiHelper; its
     * events go to InterstitialListener.
     */
    public void initInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(AdIds.interstitialId);
        InterstitialListener adListener = new InterstitialListener(this);
        interstitialAd.setAdListener(adListener);

        AdRequest adRequest = UiHelper.buildAdRequest();
        interstitialAd.adImpl.loadAd(adRequest.request);
    }

    /**
     * The choice is stored before anything else, so it is still available after an interstitial
     * closes. When isAwaitingAd is set and an ad is loaded, the ad is shown instead of the preview
     * and adState becomes 2. Otherwise index 0 clears the overlay and any other index shows the
     * bitmap. isAwaitingAd is cleared either way.
     */
    @Override
    public void onBorderSelected(int index, Bitmap bitmap) {
        this.selectedIndex = index;
        this.selectedBorderBitmap = bitmap;
        if (isAwaitingAd) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                adState = 2;
                interstitialAd.adImpl.show();
            } else {
                // No ad, apply bitmap directly
                if (index == 0) {
                    showPreview(null);
                } else {
                    showPreview(bitmap);
                }
            }
            isAwaitingAd = false;
        } else {
            // Not waiting, directly show preview
            if (index == 0) {
                showPreview(null);
            } else {
                showPreview(bitmap);
            }
        }
    }

    /**
     * Null clears the overlay. Any other bitmap is forced to 400x400 without filtering, so a
     * 200x100 border is stretched to fill the square.
     */
    public final void showPreview(Bitmap bitmap) {
        if (bitmap == null) {
            overlayPreview.setImageBitmap(null);
        } else {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
            overlayPreview.setImageBitmap(scaledBitmap);
        }
    }

    /**
     * Stops the running frame sequence before replacing it, so two players never drive
     * animationImageView at once. It collects the theme folder's files except paths containing
     * thumb, sorts them with FileNameComparator and starts a new player with the figure 20, the
     * same figure pageCount divides by.
     */
    public void selectTheme(int selected) {
        if (frameAnimator != null)
            frameAnimator.stop();
        currentTheme = selected;

        themeFiles = new ArrayList<String>();
        File file = new File(themes.get(selected).folderPath);
        Log.e("========>>>>>>",file.getAbsolutePath());
        File files[] = file.listFiles();
        Log.e("========>>>>>>",files[0].getAbsolutePath());
        for (File f : files) {
            if (!f.getAbsolutePath().contains("thumb")) {
                themeFiles.add(f.getAbsolutePath());
            }
        }
        Collections.sort(themeFiles, new FileNameComparator(this));
        ArrayList<String> images = new ArrayList<>();
        // Starts at 1 and builds names d1.png .. dn.png from the count only, one frame path for
        // each sorted file, and the names are not checked against the files actually present.
        for (int i = 1; i <= themeFiles.size(); i++) {
            images.add(file.getAbsolutePath() + "/d" + i + ".png");
        }
        pageCount = themeFiles.size() / 20;
        frameAnimator = FrameSequenceLoader.with(this).load(animationImageView, images, 20);
        frameAnimator.start();
    }

    /**
     * Music stops before the screen closes. MediaPlayer.stop() throws IllegalStateException in
     * some player states, and catching it lets back navigation still proceed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The self-reposting tick ends with the screen.
        playbackHandler.removeCallbacks(playbackController);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_effect);
        // Consent runs first; ConsentCallback receives its outcome.
        ConsentHelper.initialize(this, new ConsentCallback(this));

        adContainer = findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdUnitId(AdIds.bannerId);
        adContainer.addView(adView);

        // The banner request carries one test device id, which is used only for this request.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.requestParams.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width in dp: 1080 px at density 2.625 gives 411.43, which the int cast turns into
        // 411 before AdSize.forWidth picks a size for it.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.forWidth(this, adWidth);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);

        // Starts the 15 s ad timeout and the interstitial load.
        scheduleAdTimeout();


        // The progress dialog must exist before SaveTempPictureTask runs, because its onPreExecute
        // shows this dialog.
        progressDialog = new ProgressDialog(SelectEffectActivity.this);
        progressDialog.setTitle("Please Wait");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        app = MyApplication.instance;
        inflater = LayoutInflater.from(this);
        themes = new ArrayList<>();

        // The bundled theme1 archive is unpacked once, and later launches find the folder and skip
        // this step. If unpacking fails, the error is only logged and selectTheme below depends on
        // whatever the theme directory already holds.
        File file = new File(PathUtils.getThemeDir(this) + "/theme1");
        if (!file.exists()) {
            try {
                ZipExtractor.unzip(getAssets().open("theme1.zip"),
                        PathUtils.getThemeDir(this) + "/theme1");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("loadStaticZip: ", e.getMessage());
            }
        }

        // initViews has to run before the sticker recycler, nextButton and overlayPreview are used
        // further down.
        initViews();

        // processedImagePath starts as the path from the intent and is replaced by the saved
        // 400x400 copy when SaveTempPictureTask succeeds.
        processedImagePath = getIntent().getStringExtra("processedImagePath");

        File imageFile = new File(processedImagePath);
        if (imageFile.exists()) {
            sourceBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
        } else {
            sourceBitmap = null;
        }

        // Runs in the background while the rest of onCreate continues; if the save fails, it
        // finishes the activity.
        new SaveTempPictureTask().execute();


        // The preview uses its own ARGB_8888 decode of the same file, separate from sourceBitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap preview_bitmap = BitmapFactory.decodeFile(processedImagePath, options);
        previewImageView = (ImageView) findViewById(R.id.previewImageView);  // image
        previewImageView.setImageBitmap(preview_bitmap);

        // animationImageView must be looked up before selectTheme, which hands it to the frame
        // player.
        animationImageView = (ImageView) findViewById(R.id.animationImageView);  // frame

        // Fills themes, starts theme 0 playing, then builds the thumbnail strip with that theme
        // marked selected.
        loadThemes();
        selectTheme(currentTheme);
        populateThemeThumbs();

        backButton = (ImageView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new EffectBackClickListener(SelectEffectActivity.this));

        pickerLayout = (LinearLayout) findViewById(R.id.pickerLayout);
        pickerLayout.setOnClickListener(new PickerClickListener(this));
        // The splash dialog and its native ad load open only after the theme and views are ready.
        showLoadingDialog();

        stickerButtonLayout = (RelativeLayout) findViewById(R.id.stickerButtonLayout);
        stickerButtonLayout.setOnClickListener(new StickerButtonClickListener(this));

        // The bundled sticker archive follows the same unpack-once pattern, into the stiker
        // folder.
        file = new File(PathUtils.getStickerDir(this) + "/stiker");
        if (!file.exists()) {
            try {
                ZipExtractor.unzip(getAssets().open("stiker.zip"),
                        PathUtils.getStickerDir(this) + "/stiker");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        loadStickerCategories();
        loadStickerFiles("stiker");
        // Highlights the first category; this needs at least one entry in the sticker directory.
        stickerCategories.get(0).selected = true;

        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerAdapter = new StickerAdapter();
        stickerRecycler.setAdapter(stickerAdapter);

        nextButton.setOnClickListener(new NextButtonClickListener(this));

        // Audio starts last, once overlayView from initViews exists, because resume() animates
        // that view.
        playBackgroundAudio();

        loadingLayout = findViewById(R.id.rl_done);

    }

    /**
     * Looks up the tool views, gives the sticker grid five columns and builds border thumbnails
     * from every file in the Border assets folder.
     */
    public void initViews() {

        stickerContainer = findViewById(R.id.stickerContainer);

        overlayView = findViewById(R.id.overlayLayout);


        textToolLayout = findViewById(R.id.textToolLayout);

        borderTabLayout = findViewById(R.id.borderTabLayout);
        stickerTabLayout = findViewById(R.id.stickerTabLayout);
        filterTabLayout = findViewById(R.id.filterTabLayout);
        frameTabLayout = findViewById(R.id.frameTabLayout);

        borderIcon = findViewById(R.id.borderIcon);
        stickerIcon = findViewById(R.id.stickerIcon);
        filterIcon = findViewById(R.id.filterIcon);
        frameIcon = findViewById(R.id.frameIcon);
        effectIcon = findViewById(R.id.effectIcon);

        borderLabel = findViewById(R.id.borderLabel);
        stickerLabel = findViewById(R.id.stickerLabel);
        filterLabel = findViewById(R.id.filterLabel);
        frameLabel = findViewById(R.id.frameLabel);
        effectLabel = findViewById(R.id.effectLabel);

        borderPanel = findViewById(R.id.borderPanel);
        stickerPanel = findViewById(R.id.stickerPanel);
        filterPanel = findViewById(R.id.filterPanel);
        stickerRecycler = (RecyclerView) findViewById(R.id.stickerRecyclerView);
        stickerGridRecycler = (RecyclerView) findViewById(R.id.filterRecyclerView);
        stickerGridRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        nextButton = findViewById(R.id.nextBtn);

        // Border thumbnails from assets
        borderRecycler = (RecyclerView) findViewById(R.id.borderRecyclerView);
        borderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each border asset is decoded in listing order, and a file that is not an image decodes
        // to null and is still added. Any exception while listing or opening stops the scan
        // silently and keeps the thumbnails read so far.
        List<Bitmap> borderIcons = new ArrayList<>();
        try {
            String[] files = getAssets().list("Border");
            for (String fileName : files) {
                try (InputStream in = getAssets().open("Border" + File.separator + fileName)) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    borderIcons.add(b);
                }
            }
        } catch (Exception exception) {
        }
        BorderAdapter adapter = new BorderAdapter(this, borderIcons);
        borderRecycler.setAdapter(adapter);

        borderRecycler.setItemAnimator(new DefaultItemAnimator());
        overlayPreview = findViewById(R.id.overlayPreview);

        textToolLayout.setOnClickListener(new TextTabClickListener(this));
        borderTabLayout.setOnClickListener(new BorderTabClickListener(this));
        stickerTabLayout.setOnClickListener(new StickerTabClickListener(this));
        filterTabLayout.setOnClickListener(new FilterTabClickListener(this));
        frameTabLayout.setOnClickListener(new FrameTabClickListener(this));

        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnClickListener(new BottomBarClickListener(this));

    }

    /**
     * When adDismissed is set, the existing player is resumed. Otherwise the theme's raw audio is
     * copied on a worker thread and playback starts once that finishes. adDismissed comes from the
     * result extra of request 101.
     */
    public void playBackgroundAudio() {
        if (app.adDismissed == true)
            playbackController.resume();
        else new SelectEffectActivity.AudioLoadThread().start();
    }

    /**
     * Runs off the main thread because it copies a raw resource to disk and prepares a player
     * synchronously. It always ends by posting AudioStartRunnable, even after an exception.
     */
    public class AudioLoadThread extends Thread {
        @Override
        public void run() {
            AudioResource audioResource = app.theme;
            InputStream in_s;
            int count;
            try {
                if (!AppDirectories.audioDir.exists()) {
                    AppDirectories.audioDir.mkdirs();
                }
                File tempAudioFile = new File(AppDirectories.audioDir, "temp.mp3");
                if (tempAudioFile.exists()) {
                    AppDirectories.deleteFile(tempAudioFile);
                }
                in_s = getResources().openRawResource(audioResource.resourceId());
                // The try-with-resources closes both the resource stream and the file. read
                // returns -1 at the end of the stream, so count <= 0 ends the copy, and each chunk
                // of up to 1024 bytes is written as it is read.
                try (in_s; OutputStream out_s = new FileOutputStream(tempAudioFile)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        count = in_s.read(buffer);
                        if (count <= 0) {
                            break;
                        }
                        out_s.write(buffer, 0, count);
                    }
                }
                // This local player is prepared but never started: its prepared listener records
                // the track's length and releases it; playback uses the player made later in
                // prepareMediaPlayer from the path recorded here.
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(tempAudioFile.getAbsolutePath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // get Stream Music
                AudioTrack audioTrack = new AudioTrack();
                audioTrack.path = tempAudioFile.getAbsolutePath();
                mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this, audioTrack));
                mediaPlayer.prepare();
                // The track is stored on the app only if prepare() succeeded; an exception leaves
                // the app's previous track in place.
                app.setAudioTrack(audioTrack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            runOnUiThread(new AudioStartRunnable());
        }

        /**
         * Posted to the UI thread because it builds the looping player and starts overlay
         * animations through resume().
         */
        class AudioStartRunnable implements Runnable {
            public AudioStartRunnable() { }

            @Override
            public void run() {
                prepareMediaPlayer();
                playbackController.resume();
            }
        }
    }

    /**
     * The name is built from the current local time: PhotoEffect_, then year, English month
     * abbreviation, day, hour, minute and second joined by underscores, then .mp4. Two calls
     * within the same second give the same name.
     */
    public final String buildOutputFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
        return "PhotoEffect_" + sdf.format(new Date()) + ".mp4";
    }

    /**
     * Writes the bitmap as PNG into the app-private directory that getDir creates on demand with
     * an app_ prefix, and returns the file path. The quality value 100 has no effect because PNG
     * is lossless. Errors are logged and rethrown to the caller.
     */
    public static String saveBitmapToDir(Context context, Bitmap bitmapImage, String folderName, String fileName) throws Exception {
        FileOutputStream fos;
        Log.i(TAG, "Start to save image to internal storage (mode private)...");
        File outFile = new File(new ContextWrapper(context).getDir(folderName, Context.MODE_PRIVATE), fileName);
        try {
            fos = new FileOutputStream(outFile);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            Log.e(TAG, "Error while closing file output stream!", e);
            throw e;
        } catch (Exception e) {
            Log.e(TAG, "Error while saving image to internal storage!", e);
            throw e;
        }
        return outFile.getPath();
    }

    /**
     * Draws bm into a new width×height ARGB_8888 bitmap with separate x and y factors, so the
     * aspect ratio is not kept: a 1000x500 source scaled to 400x400 uses 0.4 and 0.8. The filter
     * flag smooths the result, and a null bm throws at getWidth.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int width, int height) {
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float ratioX = width / (float) bm.getWidth();
        float ratioY = height / (float) bm.getHeight();

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bm, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * Does nothing while the app has no track. Otherwise it releases the old player and builds a
     * looping one for the track path. Exceptions from the extra prepare() after MediaPlayer.create
     * are only logged.
     */
    public final void prepareMediaPlayer() {
        AudioTrack audioTrack = this.app.getAudioTrack();
        if (audioTrack != null) {
            // The earlier player is released before it is replaced, so it cannot go on sounding.
            if (this.audioPlayer != null) {
                this.audioPlayer.release();
            }
            this.audioPlayer = MediaPlayer.create(this, Uri.parse(audioTrack.path));
            this.audioPlayer.setLooping(true);
            try {
                audioPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the frame animation, the music and the overlay fade in step; paused tells run()
     * whether to post the next tick.
     */
    public class PlaybackController implements Runnable {
        public boolean paused = false;

        @Override
        public void run() {
            // Reposts itself every 75 ms (2.5 × 30) while not paused, so setting paused ends the
            // chain at the next tick.
            if (!paused) {
                playbackHandler.postDelayed(playbackController, Math.round(playbackIntervalSeconds * 30f));
            }
        }

        public void pause() {
            // frameAnimator is null until selectTheme first runs, hence the null checks in pause
            // and resume.
            if (getFrameAnimator(SelectEffectActivity.this) != null) {
                getFrameAnimator(SelectEffectActivity.this).stop();
            }
            paused = true;
            pauseAudio(SelectEffectActivity.this);
            // Fades overlayView in over 500 ms, and fillAfter keeps it fully shown after the fade
            // ends.
            Animation animation = new AlphaAnimation(0.f, 1.f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            overlayView.startAnimation(animation);
            animation.setAnimationListener(new OverlayShowListener());
        }

        public void resume() {
            if (getFrameAnimator(SelectEffectActivity.this) != null) {
                getFrameAnimator(SelectEffectActivity.this).start();
            }
            paused = false;
            resumeAudio(SelectEffectActivity.this);
            // A tick already posted is taken back first, so calling resume() twice without a
            // pause still leaves one tick chain.
            playbackHandler.removeCallbacks(playbackController);
            playbackHandler.postDelayed(playbackController, Math.round(playbackIntervalSeconds * 30f));
            // Fades the overlay out over 500 ms; OverlayHideListener makes it invisible at the end
            // so it no longer covers the preview.
            Animation animation = new AlphaAnimation(1.f, 0.f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new OverlayHideListener());
            overlayView.startAnimation(animation);
        }

        /**
         * A stopped MediaPlayer cannot start again until it is prepared, so prepareMediaPlayer
         * replaces it with a new player and the next resume() plays from the start.
         */
        public void stop() {
            pause();
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
            prepareMediaPlayer();
        }

        /**
         * Makes the overlay visible as the fade-in starts, and it stays visible afterwards.
         */
        class OverlayShowListener implements Animation.AnimationListener {
            public OverlayShowListener() {
            }

            public void onAnimationStart(Animation animation) {
                overlayView.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        }

        class OverlayHideListener implements Animation.AnimationListener {
            public OverlayHideListener() {
            }

            /**
             * The overlay is visible during the fade-out and hidden when the fade ends.
             */
            public void onAnimationStart(Animation animation) {
                overlayView.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
                overlayView.setVisibility(View.INVISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {

            }
        }
    }

    /**
     * Each helper is idempotent: start() runs only when the player is not playing, pause() only
     * when it is, and both do nothing when there is no player.
     */
    public static void resumeAudio(SelectEffectActivity activity) {
        if (activity.audioPlayer != null && !activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.start();
        }
    }

    public static void pauseAudio(SelectEffectActivity activity) {
        if (activity.audioPlayer != null && activity.audioPlayer.isPlaying()) {
            activity.audioPlayer.pause();
        }
    }

    /**
     * Saves a 400x400 copy of sourceBitmap as temp/tempPic.jpg behind the progress dialog, then
     * makes that copy the processed image.
     */
    class SaveTempPictureTask extends AsyncTask<Void, Integer, TaskResult> {
        public SaveTempPictureTask() {
        }

        protected void onPreExecute() {
            getProgressDialog(SelectEffectActivity.this).show();
            super.onPreExecute();
        }

        protected TaskResult doInBackground(Void... params) {
            TaskResult taskResult = new TaskResult();
            try {
                // saveBitmapToDir writes PNG data despite the .jpg name; its returned path is
                // stored in savedPicturePath and later becomes processedImagePath. A null
                // source bitmap throws inside scaleBitmap and is only logged.
                setSavedPicturePath(SelectEffectActivity.this, SelectEffectActivity.saveBitmapToDir(SelectEffectActivity.this, scaleBitmap(SelectEffectActivity.getSourceBitmap(SelectEffectActivity.this), 400, 400), "temp", "tempPic.jpg"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                // publishProgress(100) is reached even when the save failed, so error stays null
                // and a failure shows up as a null savedPicturePath instead.
                publishProgress(100);
            } catch (Exception e) {
                taskResult.error = e;
                publishProgress(1);
            }
            return taskResult;
        }

        protected void onProgressUpdate(Integer... values) {
        }

        /**
         * With no saved path, the user sees an error toast and the activity finishes.
         */
        protected void onPostExecute(TaskResult taskResult) {
            getProgressDialog(SelectEffectActivity.this).dismiss();
            if (taskResult.error == null) {
                if (getSavedPicturePath(SelectEffectActivity.this) != null) {
                    setProcessedImagePath(SelectEffectActivity.this, getSavedPicturePath(SelectEffectActivity.this));

                    return;
                }
            }
            Toast.makeText(SelectEffectActivity.this, "ERROR: Cannot manipulate the selected photo!", Toast.LENGTH_SHORT).show();
            SelectEffectActivity.this.finish();
        }
    }

    /**
     * Greys all five tool icons and labels and hides the three panels; the caller then colours the
     * chosen tab, as request 101 does for stickers.
     */
    public void resetToolViews() {

        UiHelper.applyColor(this, R.color.grey_400, borderIcon);
        UiHelper.applyColor(this, R.color.grey_400, stickerIcon);
        UiHelper.applyColor(this, R.color.grey_400, filterIcon);
        UiHelper.applyColor(this, R.color.grey_400, frameIcon);
        UiHelper.applyColor(this, R.color.grey_400, effectIcon);

        UiHelper.applyColor(this, R.color.grey_400, borderLabel);
        UiHelper.applyColor(this, R.color.grey_400, stickerLabel);
        UiHelper.applyColor(this, R.color.grey_400, filterLabel);
        UiHelper.applyColor(this, R.color.grey_400, frameLabel);
        UiHelper.applyColor(this, R.color.grey_400, effectLabel);

        borderPanel.setVisibility(View.GONE);
        stickerPanel.setVisibility(View.GONE);
        filterPanel.setVisibility(View.GONE);
    }

    /**
     * unregisterView clears any earlier binding before the ad is bound again. The ad unit is
     * inflated into nativeAdLayout, the ad-choices view replaces the contents of ad_choice, and
     * the text fields are filled. Only the title and the call-to-action button are registered as
     * clickable, and INVISIBLE keeps the button's space when there is no call to action.
     */
    public final void inflateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        LinearLayout linearLayout = findViewById(R.id.ad_choice);
        AdOptionsView adChoicesView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        linearLayout.removeAllViews();
        linearLayout.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = (AdIconView) nativeAdView.findViewById(R.id.nativead_icon);
        TextView nativeAdTitle = nativeAdView.findViewById(R.id.nativead_title);
        MediaView nativeAdMedia = (MediaView) nativeAdView.findViewById(R.id.nativead_media);
        TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.nativead_social_context);
        TextView nativeAdBody = nativeAdView.findViewById(R.id.nativead_body);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.nativead_sponsored_label);
        Button nativeAdCallButton = (Button) nativeAdView.findViewById(R.id.nativead_call);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallButton.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallButton);
        nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * Static accessors: each one reads one field or calls one method on the given activity, and
     * each setter returns the value it stored.
     */
    public static String getProcessedImagePath(SelectEffectActivity activity) {
        return activity.processedImagePath;
    }

    public static int getCurrentTheme(SelectEffectActivity activity) {
        return activity.currentTheme;
    }

    public static String getOutputFileName(SelectEffectActivity activity) {
        return activity.buildOutputFileName();
    }

    public static File getAudioFile(SelectEffectActivity activity) {
        return activity.audioFile;
    }

    public static InterstitialAd getInterstitialAd(SelectEffectActivity activity) {
        return activity.interstitialAd;
    }

    public static PreviewController getPreviewController(SelectEffectActivity activity) {
        return activity.previewController;
    }

    public static int getPendingIndex(SelectEffectActivity activity) {
        return activity.pendingIndex;
    }

    public static NativeAd getNativeAd(SelectEffectActivity activity) {
        return activity.nativeAd;
    }

    public static int getPageCount(SelectEffectActivity activity) {
        return activity.pageCount;
    }

    public static boolean isSaveInProgress(SelectEffectActivity activity) {
        return activity.isSaving;
    }

    public static ProgressDialog getProgressDialog(SelectEffectActivity activity) {
        return activity.progressDialog;
    }

    public static String getSavedPicturePath(SelectEffectActivity activity) {
        return activity.savedPicturePath;
    }

    public static Bitmap getSourceBitmap(SelectEffectActivity activity) {
        return activity.sourceBitmap;
    }

    public static int getSelectedIndex(SelectEffectActivity activity) {
        return activity.selectedIndex;
    }

    public static void prepareAudioPlayer(SelectEffectActivity activity) {
        activity.prepareMediaPlayer();
    }

    public static Bitmap getSelectedBorderBitmap(SelectEffectActivity activity) {
        return activity.selectedBorderBitmap;
    }

    public static String getSelectedEffectName(SelectEffectActivity activity) {
        return activity.selectedEffectName;
    }

    public static String[] getPendingCommand(SelectEffectActivity activity) {
        return activity.pendingCommand;
    }

    /* ===========
    PROCESSED CAPTURED BITMAP
    =========== */
    public Bitmap captureSquareBitmap(View view) {
        // The new layout params take effect only at the next layout pass. The size read below is
        // the last measured one, and it must be nonzero or createBitmap throws.
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();

        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(returnedBitmap));

        int inputSizeX = returnedBitmap.getWidth();
        int inputSizeY = returnedBitmap.getHeight();

        float outputSize = 800;
        // Scaling by the larger ratio makes the image cover the 800x800 square, with the overflow
        // cropped evenly. A 1080x1350 view gives 0.7407 and is drawn at 800x1000 with a y offset
        // of -100, so 100 px is cut from the top and from the bottom.
        float scale = Math.max(outputSize / inputSizeX, outputSize / inputSizeY);
        float xOffset = (outputSize - (inputSizeX * scale)) / 2;
        float yOffset = (outputSize - (inputSizeY * scale)) / 2;
        RectF destination = new RectF(xOffset, yOffset, xOffset + inputSizeX * scale, yOffset + inputSizeY * scale);

        Bitmap outputBitmap = Bitmap.createBitmap((int) outputSize, (int) outputSize, returnedBitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        canvas.drawBitmap(returnedBitmap, null, destination, null);
        return outputBitmap;
    }

    /**
     * Any active network counts, whether or not it reaches the internet; getActiveNetworkInfo
     * returns null when no network is active.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    public static int setAdState(SelectEffectActivity activity, int state) {
        activity.adState = state;
        return state;
    }

    public static void applyTempBitmap(SelectEffectActivity activity, Bitmap bitmapCapture) {
        activity.saveTempBitmap(bitmapCapture);
    }

    public static void attachPreviewListener(SelectEffectActivity activity) {
        activity.previewController.listener = new PreviewListener(activity);
    }

    public static void populateNativeAd(SelectEffectActivity activity, NativeAd nativeAd) {
        activity.inflateNativeAd(nativeAd);
    }

    public static boolean isAwaitingAd(SelectEffectActivity activity) {
        return activity.isAwaitingAd;
    }

    public static boolean setAwaitingAd(SelectEffectActivity activity, boolean val) {
        activity.isAwaitingAd = val;
        return val;
    }

    public static String[] setPendingCommand(SelectEffectActivity activity, String[] val) {
        activity.pendingCommand = val;
        return val;
    }

    public static int getAdState(SelectEffectActivity activity) {
        return activity.adState;
    }

    /**
     * Returns index unchanged and does not read the activity argument.
     */
    public static int passThroughIndex(SelectEffectActivity activity, int index) {
        return index;
    }

    public static String setSavedPicturePath(SelectEffectActivity activity, String path) {
        activity.savedPicturePath = path;
        return path;
    }

    public static void showPreviewBitmap(SelectEffectActivity activity, Bitmap resource) {
        activity.showPreview(resource);
    }

    public static boolean setSaveInProgress(SelectEffectActivity activity, boolean val) {
        activity.isSaving = val;
        return val;
    }

    public static RelativeLayout getDoneLayout(SelectEffectActivity activity) {
        return activity.loadingLayout;
    }

    public static Bitmap setFilteredBitmap(SelectEffectActivity activity, Bitmap bitmap) {
        activity.filteredBitmap = bitmap;
        return bitmap;
    }

    public static String setSelectedEffectName(SelectEffectActivity activity, String name) {
        activity.selectedEffectName = name;
        return name;
    }

    public static FrameSequenceLoader.FrameSequencePlayer getFrameAnimator(SelectEffectActivity activity) {
        return activity.frameAnimator;
    }

    public static String setOutputPath(SelectEffectActivity activity, String path) {
        activity.outputPath = path;
        return path;
    }

    public static void runJoinAudio(SelectEffectActivity activity) {
        activity.joinAudioTracks();
    }

    public static String getOutputPath(SelectEffectActivity activity) {
        return activity.outputPath;
    }

    public static Bitmap getFilteredBitmap(SelectEffectActivity activity) {
        return activity.filteredBitmap;
    }

    public static String setProcessedImagePath(SelectEffectActivity activity, String path) {
        activity.processedImagePath = path;
        return path;
    }

    public static PreviewController setPreviewController(SelectEffectActivity activity, PreviewController controller) {
        activity.previewController = controller;
        return controller;
    }

    /**
     * Overwrites tempDir/bitmap_temp.png with a PNG of the capture. The folder is not created
     * here, so a missing tempDir gives FileNotFoundException, which is only logged.
     */
    public final void saveTempBitmap(Bitmap capturedBitmap) {
        File file = new File(AppDirectories.tempDir, "bitmap_temp.png");
        try {
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one ffmpeg command when the device supports the binary, and shows a toast otherwise.
     */
    public void runFfmpegCommand(String[] command, String outputName) {
        if (FfmpegExecutor.getInstance(SelectEffectActivity.this).isSupported()) {
            // The handler receives outputName to finish the job; a failure to start is reported
            // to it as a failed run.
            FfmpegExecuteHandler handler = new FfmpegExecuteHandler(SelectEffectActivity.this, outputName);
            try {
                FfmpegExecutor.getInstance(SelectEffectActivity.this).execute(command, handler);
            } catch (Exception e) {
                handler.onFailure(e.toString());
            }
        } else {
            Toast.makeText(SelectEffectActivity.this, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like runFfmpegCommand, except the handler also receives the command and output path; a
     * failure to start is logged and passed to that handler.
     */
    public void runFfmpegOverlay(String[] command, String outputPath) {
        if (FfmpegExecutor.getInstance(SelectEffectActivity.this).isSupported()) {
            OverlayFfmpegHandler handler = new OverlayFfmpegHandler(SelectEffectActivity.this, command, outputPath);
            try {
                FfmpegExecutor.getInstance(SelectEffectActivity.this).execute(command, handler);
            } catch (Exception e) {
                Log.e("tag", "execFFmpegBinary_overlay: " + e.getMessage());
                handler.onFailure(e.toString());
            }
        } else {
            Toast.makeText(SelectEffectActivity.this, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One horizontal cell per sticker category, showing its thumb.png; StickerItemClickListener
     * receives the adapter and the cell's position.
     */
    public class StickerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.sticker_thumb, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            StickerViewHolder h = (StickerViewHolder) holder;
            // The thumbnail is decoded from disk on every bind, on the main thread; a missing file
            // gives a null bitmap and an empty cell.
            File file = new File(stickerCategories.get(pos).thumbPath);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            h.thumbnail.setImageBitmap(bitmap);
            h.thumbnail.setBackgroundColor(Color.TRANSPARENT);
            h.itemView.setOnClickListener(new StickerItemClickListener(this, pos));

            // Recycled holders can carry an old highlight, so the background is reset from the
            // selected flag on every bind.
            if (stickerCategories.get(pos).selected) {
                h.thumbnail.setBackgroundColor(Color.WHITE);
            } else {
                h.thumbnail.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public int getItemCount() {
            return stickerCategories.size();
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public StickerViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The request codes are 100 for a theme, 444 for a
        // sticker category, 5555 for a sticker from TextnewActivity, 101 from the audio cutter and
        // 102 for a picked track.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                loadThemes();
                // After themes are reloaded, the returned name is matched case-insensitively. Each
                // match rebuilds the strip, selects that theme and restarts playback; with no
                // match, the current theme stays.
                String themeName = data.getStringExtra("result");
                themeName = themeName.toLowerCase();
                for (int i = 0; i < themes.size(); i++) {
                    if (themes.get(i).name.equalsIgnoreCase(themeName)) {
                        populateThemeThumbs();
                        selectTheme(i);
                        playbackController.resume();
                    }
                }
            } else if (requestCode == 444) {
                loadStickerCategories();
                String categoryName = data.getStringExtra("result");
                for (int i = 0; i < stickerCategories.size(); i++) {
                    // The category whose thumb path contains the returned name is chosen: all
                    // highlights are cleared, that category is marked and its files are reloaded.
                    // previewController must already be set when a 444 result arrives, because it
                    // is notified here.
                    if (stickerCategories.get(i).thumbPath.contains(categoryName)) {
                        for (int j = 0; j < stickerCategories.size(); j++) {
                            stickerCategories.get(j).selected = false;
                        }
                        stickerCategories.get(i).selected = true;
                        loadStickerFiles(categoryName);
                        previewController.notifyDataSetChanged();
                        stickerAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == 5555) {
                // With a root given, inflate attaches the layout to stickerContainer and returns
                // the container itself, so its last child is the sticker just added.
                FrameLayout stickerHolder = (FrameLayout) inflater.inflate(R.layout.sticker_view, stickerContainer);
                currentStickerView = (ClgSingleFingerView) stickerHolder.getChildAt(stickerHolder.getChildCount() - 1);
                // The tag and the list entry share the index equal to size() before the add; with
                // two stickers already stored, the new one gets 2.
                currentStickerView.setTag(new TagData(StickerStore.views.size(), ""));
                StickerStore.views.add(new ViewIndex(currentStickerView, StickerStore.views.size()));

                // The drawable wraps the static bitmap that TextnewActivity leaves behind.
                BitmapDrawable sticker = new BitmapDrawable(getResources(), TextnewActivity.savedBitmap);
                currentStickerView.setDrawable(sticker);

                // Deactivates every sticker, including the one just added, then shows the new
                // one's controls, so it alone is in the edit state.
                for (int i = 0; i < StickerStore.views.size(); i++) {
                    StickerStore.views.get(i).view.hideControls();
                }
                currentStickerView.showControls();
            } else if (requestCode == 101) {
                // adDismissed from the result decides whether a later playBackgroundAudio resumes
                // the player or reloads the theme audio.
                app.adDismissed = data.getBooleanExtra("result", false);
                Log.e("onActivityResult: ", app.getAudioTrack().path);
                // Rebuilds the looping player from the path of the app's current track.
                prepareMediaPlayer();

                resetToolViews();
                UiHelper.applyColor(this, R.color.grey_100, stickerLabel);
                UiHelper.applyColor(this, R.color.colorStickerSelected, stickerIcon);
            } else if (requestCode == 102) {
                // 102 returns the track picked in the system audio picker; the cutter opens on its
                // file and answers with 101.
                startActivityForResult(new Intent(this, Crop_cutteraudio_activity.class).putExtra("pos", FilePathUtils.getPathFromUri(this, data.getData())).putExtra("name", data.getData().getLastPathSegment()), 101);
            }
        }
    }

    /**
     * Creates one unselected category per entry in the sticker directory, each known only by
     * folder/thumb.png; clearing the list first drops the earlier highlights.
     */
    public final void loadStickerCategories() {
        stickerCategories.clear();
        File stickerDir = new File(PathUtils.getStickerDir(this));
        for (File file : stickerDir.listFiles()) {
            stickerCategories.add(new StickerCategory(file.getAbsolutePath() + "/thumb.png", false));
            Log.e("loadStickerCategory: ", file.getAbsolutePath() + "/thumb.png");
        }
    }

    /**
     * Records the category and lists its files, except those whose absolute path contains thumb; a
     * missing folder leaves the list empty.
     */
    public void loadStickerFiles(String category) {
        selectedCategory = category;
        stickerFiles.clear();

        File f = new File(PathUtils.getStickerDir(this) + "/" + selectedCategory);
        if (f.isDirectory()) {
            for (File file : f.listFiles()) {
                if (!file.getAbsolutePath().contains("thumb")) {
                    stickerFiles.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Rebuilds the theme strip from the theme directory, with one cell per folder showing its
     * thumb.png, or a null bitmap if that file is missing. Only the cell at currentTheme is marked
     * selected. Every listener shares previewThumbs, which holds all the thumbnails once the loop
     * ends, so any click sees the full list.
     */
    public final void populateThemeThumbs() {
        final LinearLayout themeStrip = findViewById(R.id.filterStrip);
        themeStrip.removeAllViews();

        LayoutInflater mInflater = getLayoutInflater();
        List<Bitmap> thumbBitmaps = new ArrayList<>();
        File[] themeDirs = new File(PathUtils.getThemeDir(this)).listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < themeDirs.length; i++) {
            Log.e("============>>>>>>>>>", themeDirs[i].getAbsolutePath() + "/thumb.png");
            Bitmap bitmap = BitmapFactory.decodeFile(themeDirs[i].getAbsolutePath() + "/thumb.png", options);
            thumbBitmaps.add(bitmap);
        }

        final List<ImageView> previewThumbs = new ArrayList<>(thumbBitmaps.size());
        for (int i = 0; i < thumbBitmaps.size(); i++) {
            View themeCell = mInflater.inflate(R.layout.photo_effect_theme_thumb, themeStrip, false);
            final ImageView thumbView = themeCell.findViewById(R.id.themeThumbnail);
            thumbView.setImageBitmap(thumbBitmaps.get(i));

            if (i == currentTheme) {
                thumbView.setSelected(true);
            }
            thumbView.setOnClickListener(new ThemeThumbClickListener(this, previewThumbs, thumbView, i));
            previewThumbs.add(thumbView);
            // Only the container view from the inflated cell is added to the strip.
            themeStrip.addView(themeCell.findViewById(R.id.container));
        }
    }

}
