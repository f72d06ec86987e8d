/*
 * Drives a preview screen for a photo slideshow: frames listed in app.cachedPaths are shown one by
 * one by a PlaybackController tick posted on mainHandler, while a looping MediaPlayer plays the
 * chosen track. The seek bar counts 30 ticks per photo after the first, its secondary progress
 * tracks how many frames are listed, and frameIndex, frameDuration and userSeeking are shared by
 * the tick, the seek callbacks and the result handler. The frame list is cleared each time
 * ImageCreatorService is started here, so the timeline refills as frames arrive. Themes and
 * stickers are read from folders unzipped from assets on first run, and onActivityResult reacts to
 * the theme, audio, sticker, photo and text screens by request code. exportVideo captures the
 * overlay container into the static frameBitmap, sets the theme frame pattern and hands over to an
 * interstitial listener.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdRequest;
import ads.AdSize;
import ads.AdView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import selvevel.videogif.fullscreen.videomaker.Extra.CheckedTextViewC;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;
import selvevel.videogif.fullscreen.videomaker.TextStrickers.ClgSingleFingerView;
import selvevel.videogif.fullscreen.videomaker.music.Crop_cutteraudio_activity;
import selvevel.videogif.fullscreen.videomaker.service.ImageCreatorService;

import adapters.BorderAdapter;
import adapters.EffectAdapter;
import adapters.PreviewController;

import util.UiHelper;

import listeners.ShareClickListener;
import listeners.EffectsClickListener;
import listeners.SpeedClickListener;
import listeners.BackClickListener;
import listeners.PreviewPreDrawListener;
import listeners.LoadingPanelClickListener;
import listeners.NameComparator;
import listeners.ThemeClickListener;
import listeners.ControllerListener;
import listeners.ExitYesListener;
import listeners.ExitNoListener;
import listeners.NativeAdListener;
import listeners.OverlayClickListener;
import listeners.DoneClickListener;
import listeners.NextClickListener;
import listeners.FrameLoadListener;
import listeners.InterstitialListener;
import listeners.ResetTask;
import listeners.ResetDelayedTask;
import listeners.RestartTask;
import listeners.ConsentCallback;
import listeners.ThemeZipTask;
import listeners.CropClickListener;
import listeners.RotateClickListener;
import listeners.FlipClickListener;
import listeners.FilterClickListener;
import listeners.AddTextClickListener;
import listeners.AddStickerClickListener;
import listeners.AddMusicClickListener;
import listeners.SpeedSelectListener;
import listeners.AudioPreparedListener;
import listeners.StickerSelectListener;
import listeners.ScanCompleteListener;

import app.media.FilePathUtils;
import consent.ConsentHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import media.AudioResource;
import media.TimingConstants;

import model.AudioTrack;
import mc.ImageItem;
import model.StickerCategory;
import model.ThemeItem;

import sticker.TagData;
import sticker.ViewIndex;

import common.AdIds;
import common.AdDialog;
import common.AppDirectories;
import common.FrameSequenceLoader;
import common.PathUtils;
import common.StickerStore;
import common.ZipExtractor;

/**
 * Acts as its own seek bar listener, as the click listener for the play button and back_layout,
 * and as the border picker's callback, so those three paths all land in methods below.
 */
public class PreviewActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, BorderAdapter.BorderSelectListener {
    /**
     * Overlay snapshot taken by exportVideo, scaled to MyApplication.defaultWidth by
     * defaultHeight; being static it is shared by every instance rather than kept per screen.
     */
    public static Bitmap frameBitmap;
    /**
     * Loading panel: shown by restartCreator and hidden by showNextFrame as soon as a listed frame
     * can be shown; static like frameBitmap.
     */
    public static View loadingOverlay;
    public TextView redoLabel;
    public RecyclerView themeGrid;
    public TextView shareLabel;
    public ImageView thumbnailImage;
    public TextView closeLabel;
    public LinearLayout effectPanel;
    public LinearLayout addTextButton;
    public LinearLayout toolPanel;
    public String selectedCategory;
    public LinearLayout addStickerButton;
    public PreviewController stickerGridAdapter;
    public LinearLayout addMusicButton;
    public ImageView shareButton;
    public LinearLayout effectsButton;
    public LinearLayout speedButton;
    public ImageView trimIcon;
    public RelativeLayout backButton;
    public ImageView addTextIcon;
    public FrameLayout adContainer;
    public ImageView addStickerIcon;
    public AdView bannerAd;
    public ImageView addMusicIcon;
    public ImageView effectsIcon;
    /**
     * Animates the chosen theme's frames into themeThumbnail; selectTheme stops the old one before
     * replacing it, and starting or pausing playback starts or stops it.
     */
    public FrameSequenceLoader.FrameSequencePlayer frameLoader;
    public TextView trimLabel;
    /**
     * Absolute paths of the selected theme folder's files other than the thumbnail, sorted;
     * rebuilt on each selectTheme.
     */
    public ArrayList<String> frameFiles;
    public TextView addTextLabel;
    public ImageView themeThumbnail;
    public TextView addStickerLabel;
    public ImageView playButton;
    public TextView addMusicLabel;
    public NativeAdLayout nativeAdLayout;
    public TextView effectsLabel;
    public LinearLayout nativeAdView;
    public LinearLayout textPanel;
    public NativeAd nativeAd;
    public MyApplication app;
    public TextView totalTimeText;
    public TextView currentTimeText;
    public SeekBar timelineSeekBar;
    public RecyclerView effectList;
    public RecyclerView speedList;
    public RecyclerView borderList;
    public RequestManager imageLoader;
    public LayoutInflater inflater;
    /**
     * Photo list as last applied to the timeline; onActivityResult compares it with the
     * application's list to decide whether frames must be regenerated.
     */
    public ArrayList<ImageItem> selectedItems;
    public ImageView previewImage;
    public MediaPlayer mediaPlayer;
    /**
     * Sticker views whose on-screen controls exportVideo hides before capture so they don't appear
     * in the snapshot; currentStickerView is the one last added from the text screen.
     */
    public ClgSingleFingerView lastStickerView;
    public ClgSingleFingerView currentStickerView;
    public RelativeLayout captureContainer;
    /**
     * Last non-null border bitmap passed to showPreview; clearing the preview with null leaves it
     * unchanged.
     */
    public Bitmap lastBitmap;
    public LottieAnimationView splashAnimation;
    public LinearLayout trimPanel;
    public LinearLayout cropButton;
    public LinearLayout mainPanel;
    public LinearLayout rotateButton;
    public ProgressBar loadingSpinner;
    public LinearLayout flipButton;
    public FrameLayout stickerContainer;
    public LinearLayout filterButton;
    public RelativeLayout doneButton;
    public ImageView undoIcon;
    public ImageView nextButton;
    public ImageView redoIcon;
    public ImageView shareIcon;
    public ImageView closeIcon;
    public StickerAdapter stickerCategoryAdapter;
    public TextView undoLabel;
    public RecyclerView stickerCategoryList;
    /**
     * Seconds each photo lasts; replaced in onCreate by the application's photo duration, and it
     * sets both the tick delay and the times shown.
     */
    public float frameDuration = 2.5f;
    public PlaybackController playbackController = new PlaybackController();
    /**
     * Position on the seek bar in ticks, 30 per photo after the first; showNextFrame uses it,
     * modulo the listed frame count, as an index into app.cachedPaths.
     */
    public int frameIndex = 0;
    public Handler mainHandler = new Handler();
    /**
     * True while a finger is on the seek bar; then onProgressChanged drives frame display and the
     * tick does not move the bar.
     */
    public boolean userSeeking = false;
    /**
     * Per-photo durations in seconds offered by SpeedAdapter, each shown as for example 2.5 Sec.;
     * the one equal to frameDuration is checked.
     */
    public Float[] speedOptions = {1f, 1.5f, 2f, 2.5f, 3f, 4f};
    public ArrayList<StickerCategory> stickerCategories = new ArrayList<>();
    public ArrayList<String> stickerFiles = new ArrayList<>();
    /**
     * Index into themesList; loadThemeThumbnails marks the thumbnail at this position as selected.
     */
    public int selectedThemeIndex = 0;
    /**
     * One entry per folder in the theme directory, in listFiles order, rebuilt by loadThemes.
     */
    public ArrayList<ThemeItem> themesList = new ArrayList<>();

    /**
     * Starts the track only if a player exists and is not already playing, so starting playback
     * with no music loaded does nothing here.
     */
    public static void playMusic(PreviewActivity activity) {
        MediaPlayer player = activity.mediaPlayer;
        if (player != null && !player.isPlaying()) {
            activity.mediaPlayer.start();
        }
    }

    /**
     * Mirror of playMusic: pauses only a player that is playing.
     */
    public static void pauseMusic(PreviewActivity activity) {
        MediaPlayer player = activity.mediaPlayer;
        if (player != null && player.isPlaying()) {
            activity.mediaPlayer.pause();
        }
    }

    /**
     * stickerGridAdapter must already be set, for example through setStickerGridAdapter, or this
     * throws a NullPointerException.
     */
    public static void attachStickerListener(PreviewActivity activity) {
        activity.stickerGridAdapter.listener = new ControllerListener(activity);
    }

    public static void exportVideo(PreviewActivity activity) {
        // Sticker controls are hidden first so their handles are not drawn into the captured
        // bitmap.
        ClgSingleFingerView currentStickerView = activity.currentStickerView;
        if (currentStickerView != null) {
            currentStickerView.hideControls();
        }
        ClgSingleFingerView lastStickerView = activity.lastStickerView;
        if (lastStickerView != null) {
            lastStickerView.hideControls();
        }
        // The capture resets captureContainer's layout params and scales the result to the default
        // output size.
        frameBitmap = activity.captureFrame(activity.captureContainer);
        // For example a theme folder /x/theme1 gives /x/theme1/d%d.png, the same d1 to dn naming
        // that selectTheme reads.
        PathUtils.framePattern = activity.themesList.get(activity.selectedThemeIndex).folderPath + "/d%d.png";
        Log.e("spiderloadProgress: ", PathUtils.framePattern);
        // Removes the pending tick so frames stop advancing behind the dialog; the interstitial
        // listener then receives the dialog and the ad.
        activity.mainHandler.removeCallbacks(activity.playbackController);
        AdDialog dialog = new AdDialog();
        // setCancelable(false) keeps back presses and outside touches from closing the dialog.
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), "");
        InterstitialAd ad = new InterstitialAd(activity, AdIds.facebookInterstitialId);
        ad.setAdListener(new InterstitialListener(activity, dialog, ad));
        ad.loadAd();
    }

    /**
     * Rebuilds themesList from the theme directory: each entry becomes a ThemeItem named after the
     * folder, with thumb.png inside it as icon and the folder itself as path. A path that is not a
     * directory leaves the list empty; the index order is whatever listFiles returns, the same
     * listing loadThemeThumbnails uses for its positions.
     */
    public final void loadThemes() {
        themesList.clear();
        File dir = new File(PathUtils.getThemeDir(this));
        if (dir.isDirectory()) {
            for (File item : dir.listFiles()) {
                themesList.add(new ThemeItem(item.getAbsoluteFile().getName(), item.getAbsoluteFile() + "/thumb.png",
                        String.valueOf(item.getAbsoluteFile())));
                // This logging loop sits inside the outer one, so the whole list so far is logged
                // after every added theme.
                for (int i = 0; i < themesList.size(); i++) {
                    Log.e("loadThemes name = " + i, themesList.get(i).name);
                    Log.e("loadThemes icon = " + i, themesList.get(i).iconPath);
                    Log.e("loadThemes zip = " + i, themesList.get(i).folderPath);
                }
            }
        }
    }

    /**
     * Switches the generator to app.theme: stops ImageCreatorService, drops Glide's memory cache
     * and the old frame paths, unpacks the theme on ThemeZipTask's thread, saves the choice and
     * stops the music, then leaves the rest to RestartTask one second later while the loading
     * panel covers the preview.
     */
    public final void restartCreator() {
        stopService(new Intent(this, ImageCreatorService.class));
        imageLoader = Glide.with(this);
        Glide.get(this).clearMemory();
        String themeName = app.theme.toString();
        new ThemeZipTask(this, themeName).start();
        // Emptied so showNextFrame finds no frames of the previous theme; its secondary progress
        // drops to zero on the next tick.
        app.cachedPaths.clear();
        app.saveTheme(app.theme.toString());
        loadingOverlay.setVisibility(View.VISIBLE);
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            player.stop();
        }
        new Handler().postDelayed(new RestartTask(this), 1000L);
    }

    /**
     * Clears every generated frame and starts generation again for the current theme. The paths
     * are copied into an array for the media scan before the list is cleared, the cache files are
     * deleted each on its own thread, the service is started, and only then is playback stopped
     * and reset. ResetTask runs on a new thread at once and ResetDelayedTask after five seconds.
     */
    public void resetProject() {
        MyApplication.ready = false;
        ArrayList cachedPaths = app.cachedPaths;
        MediaScannerConnection.scanFile(this, (String[]) cachedPaths.toArray(new String[cachedPaths.size()]), null, new ScanCompleteListener(this));
        app.cachedPaths.clear();
        // A new list replaces the cleared one, so anything still holding the old reference sees it
        // empty.
        app.cachedPaths = new ArrayList<>();
        File[] files = AppDirectories.cacheDir.listFiles();
        for (File file : files) {
            new AppDirectories.FileDeleter(file).start();
        }
        Log.e("reset: ", "1111111111112222222222222223333333333333333333");
        Intent creator = new Intent(app, ImageCreatorService.class);
        creator.putExtra("selected_theme", app.getCurrentTheme());
        app.startService(creator);
        mainHandler.removeCallbacks(playbackController);
        playbackController.resetPlayback();
        Glide.get(this).clearMemory();
        new Thread(new ResetTask(this)).start();
        imageLoader = Glide.with(this);
        new Handler().postDelayed(new ResetDelayedTask(this), 5000L);
    }

    /**
     * Position 0 of the border list clears the preview; any other position shows its bitmap scaled
     * to the default size.
     */
    @Override
    public void onBorderSelected(int position, Bitmap bitmap) {
        if (position == 0) {
            showPreview((Bitmap) null);
        } else {
            showPreview(bitmap);
        }
    }

    /**
     * Makes the theme at index current and starts its frame animation in themeThumbnail. The
     * folder must hold at least one file, as the log reads the first entry; paths containing thumb
     * are skipped and the rest counted. With three frame files, for example, it plays d1.png,
     * d2.png and d3.png from that folder.
     */
    public void selectTheme(int index) {
        FrameSequenceLoader.FrameSequencePlayer player = frameLoader;
        if (player != null) {
            player.stop();
        }
        selectedThemeIndex = index;
        frameFiles = new ArrayList<>();
        File file = new File(themesList.get(index).folderPath);
        Log.e("========>>>>>>", file.getAbsolutePath());
        File[] listFiles = file.listFiles();
        Log.e("========>>>>>>", listFiles[0].getAbsolutePath());
        for (File item : listFiles) {
            if (!item.getAbsolutePath().contains("thumb")) {
                frameFiles.add(item.getAbsolutePath());
            }
        }
        Collections.sort(frameFiles, new NameComparator(this));
        ArrayList frames = new ArrayList<>();
        // The paths are rebuilt from the count as d1 to dn instead of taking the sorted names, so
        // the frame files have to follow that naming.
        for (int i = 1; i <= frameFiles.size(); i++) {
            frames.add(file.getAbsolutePath() + "/d" + i + ".png");
        }
        frameLoader = FrameSequenceLoader.with(this).load(themeThumbnail, frames, 20);
        frameLoader.start();
    }

    /**
     * Dispatches by request code: 100 theme picker, 101 audio cutter, 102 system audio picker, 444
     * sticker category picker, 4444 photo selection, 5555 text sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        app.loading = false;
        // Cancelled results change nothing except the loading flag above.
        if (resultCode == RESULT_OK) {
            // The nested tests read as: not 100, then 101, else not 444, then not 4444 with 5555
            // and 102 inside; 444 and 4444 fall to the else branches further down.
            if (requestCode != 100) {
                if (requestCode == 101) {
                    // adDismissed makes later startMusicLoad calls reload the app's current track
                    // through loadMusicPlayer rather than running AudioLoader.
                    app.adDismissed = true;
                    frameIndex = 0;
                    loadMusicPlayer();
                    resetTextPanel();
                    // resetTextPanel has just greyed the share icon and label; they are recoloured
                    // here to mark this action.
                    UiHelper.applyColor(this, R.color.red, shareLabel);
                    UiHelper.applyColor(this, R.color.blue, shareIcon);
                } else if (requestCode != 444) {
                    if (requestCode != 4444) {
                        if (requestCode == 5555) {
                            hideEffectPanel();
                            UiHelper.applyColor(this, R.color.blue, trimIcon);
                            UiHelper.applyColor(this, R.color.red, trimLabel);
                            playbackController.resetPlayback();
                            // inflate with a root attaches the new sticker_view to
                            // stickerContainer and returns the container, so the new sticker is
                            // its last child.
                            FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.sticker_view, stickerContainer);
                            currentStickerView = (ClgSingleFingerView) frameLayout.getChildAt(frameLayout.getChildCount() - 1);
                            // The tag and the ViewIndex both take the store size before the add,
                            // so the new sticker's index equals its position in
                            // StickerStore.views; for example the third sticker gets 2.
                            currentStickerView.setTag(new TagData(StickerStore.views.size(), ""));
                            StickerStore.views.add(new ViewIndex(currentStickerView, StickerStore.views.size()));
                            // The bitmap comes from TextnewActivity's static savedBitmap, so it
                            // must have been set before this result arrives.
                            currentStickerView.setDrawable(new BitmapDrawable(getResources(), TextnewActivity.savedBitmap));
                            // This loop also reaches the sticker just added, because it is already
                            // in StickerStore, so its controls are shown after it.
                            for (int i = 0; i < StickerStore.views.size(); i++) {
                                StickerStore.views.get(i).view.hideControls();
                            }
                            currentStickerView.showControls();
                        } else if (requestCode == 102) {
                            // 102 returns the track picked in the system audio picker; the cutter
                            // opens on its file and answers with 101.
                            String path = FilePathUtils.getPathFromUri(this, intent.getData());
                            startActivityForResult(new Intent(this, Crop_cutteraudio_activity.class).putExtra("pos", path).putExtra("name", intent.getData().getLastPathSegment()), 101);
                        }
                    } else {
                        // Photo selection result; this loop only logs the new paths.
                        for (int i = 0; i < app.getSelectedItems().size(); i++) {
                            Log.e("spider-after", ((ImageItem) app.getSelectedItems().get(i)).path);
                        }
                        // Frames are regenerated if the list shrank or any old position now holds
                        // another path; pure appends keep them. For example old a,b with new a,b,c
                        // keeps them, while new b,a or just a regenerates.
                        boolean needRestart = false;
                        if (selectedItems.size() <= app.getSelectedItems().size()) {
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if (!selectedItems.get(i).path.equals(((ImageItem) app.getSelectedItems().get(i)).path)) {
                                    MyApplication.ready = true;
                                    needRestart = true;
                                    break;
                                }
                            }
                        } else {
                            MyApplication.ready = true;
                            Log.e("isNeedRestart", "isNeedRestart size");
                            needRestart = true;
                        }
                        if (needRestart) {
                            // The service is stopped now and RestartServiceTask starts it one
                            // second later with an emptied frame list.
                            stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                            playbackController.resetPlayback();
                            timelineSeekBar.postDelayed(new RestartServiceTask(), 1000L);
                            selectedItems = app.getSelectedItems();
                            // For example 5 photos at 2.5 s give a bar of 4 x 30 = 120 ticks and
                            // (int) 10.0 = 10 s, shown as 00:10.
                            int total = (int) ((selectedItems.size() - 1) * frameDuration);
                            timelineSeekBar.setMax((app.getSelectedItems().size() - 1) * 30);
                            totalTimeText.setText(String.format("%02d:%02d", Integer.valueOf(total / 60), Integer.valueOf(total % 60)));
                        } else {
                            // After a pure append, a running generator is started again with its
                            // limit raised to Integer.MAX_VALUE and an emptied frame list, and the
                            // bar returns to 0; if it is not running nothing is regenerated.
                            if (ImageCreatorService.running) {
                                MyApplication.ready = false;
                                app.cachedPaths.clear();
                                app.limit = Integer.MAX_VALUE;
                                Intent creator = new Intent(getApplicationContext(), ImageCreatorService.class);
                                creator.putExtra("selected_theme", app.getCurrentTheme());
                                startService(creator);
                                timelineSeekBar.setProgress(0);
                            }
                            selectedItems = app.getSelectedItems();
                            int total = (int) ((selectedItems.size() - 1) * frameDuration);
                            timelineSeekBar.setMax((app.getSelectedItems().size() - 1) * 30);
                            totalTimeText.setText(String.format("%02d:%02d", Integer.valueOf(total / 60), Integer.valueOf(total % 60)));
                        }
                    }
                } else {
                    // Sticker category result: the returned name is matched as a substring of each
                    // category's thumb path, and each match becomes the only selected category and
                    // loads its stickers. If several paths contain it, the last match stays
                    // selected.
                    loadStickerCategories();
                    String categoryName = intent.getStringExtra("result");
                    for (int i = 0; i < stickerCategories.size(); i++) {
                        if (stickerCategories.get(i).thumbPath.contains(categoryName)) {
                            for (int j = 0; j < stickerCategories.size(); j++) {
                                stickerCategories.get(j).selected = false;
                            }
                            stickerCategories.get(i).selected = true;
                            loadStickers(categoryName);
                            stickerGridAdapter.notifyDataSetChanged();
                            stickerCategoryAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Theme result: the name is lowercased and matched ignoring case against folder
                // names; a match rebuilds the thumbnail strip, selects the theme and starts
                // playback.
                loadThemes();
                String themeName = intent.getStringExtra("result").toLowerCase();
                for (int i = 0; i < themesList.size(); i++) {
                    if (themesList.get(i).name.equalsIgnoreCase(themeName)) {
                        loadThemeThumbnails();
                        selectTheme(i);
                        playbackController.startPlayback();
                    }
                }
            }
        }
    }

    /**
     * Ids other than back_layout and play_button are ignored; play toggles on the controller's
     * paused flag and back opens the exit dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.back_layout) {
            if (id == R.id.play_button) {
                if (playbackController.paused) {
                    playbackController.startPlayback();
                } else {
                    playbackController.pausePlayback();
                }
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Sets everything up in one pass: ads, view lookups, built-in theme and sticker packs unzipped
     * from assets on first run, the theme list and animation, the frame generator service, the
     * timeline and adapters, and the music. It needs at least one selected photo, since the first
     * photo is loaded as thumbnail, and at least one sticker folder, since the first category is
     * marked selected.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_preview);
        // The default output size used by captureFrame and showScaledPreview is fixed at 400 by
        // 400 here, before anything draws.
        MyApplication.defaultWidth = 400;
        MyApplication.defaultHeight = 400;
        ConsentHelper.initialize(this, new ConsentCallback(this));
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        bannerAd = new AdView(this);
        bannerAd.setAdUnitId(AdIds.bannerId);
        adContainer.addView(bannerAd);
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.requestParams.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = requestBuilder.build();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The adaptive banner takes the screen width in dp; for example 1080 px at density 2.75
        // gives 392 dp.
        AdSize adSize = AdSize.forWidth(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
        cropButton = (LinearLayout) findViewById(R.id.ll_crop);
        rotateButton = (LinearLayout) findViewById(R.id.ll_rotate);
        flipButton = (LinearLayout) findViewById(R.id.ll_flip);
        filterButton = (LinearLayout) findViewById(R.id.ll_filter);
        undoIcon = (ImageView) findViewById(R.id.icon_undo);
        redoIcon = (ImageView) findViewById(R.id.icon_redo);
        shareIcon = (ImageView) findViewById(R.id.icon_share);
        closeIcon = (ImageView) findViewById(R.id.icon_close);
        undoLabel = (TextView) findViewById(R.id.text_undo);
        redoLabel = (TextView) findViewById(R.id.text_redo);
        shareLabel = (TextView) findViewById(R.id.text_share);
        closeLabel = (TextView) findViewById(R.id.text_close);
        addTextButton = (LinearLayout) findViewById(R.id.ll_text);
        addStickerButton = (LinearLayout) findViewById(R.id.ll_sticker);
        addMusicButton = (LinearLayout) findViewById(R.id.ll_music);
        effectsButton = (LinearLayout) findViewById(R.id.ll_effect);
        speedButton = (LinearLayout) findViewById(R.id.ll_speed);
        trimIcon = (ImageView) findViewById(R.id.icon_trim);
        addTextIcon = (ImageView) findViewById(R.id.icon_text);
        addStickerIcon = (ImageView) findViewById(R.id.icon_sticker);
        addMusicIcon = (ImageView) findViewById(R.id.icon_music);
        effectsIcon = (ImageView) findViewById(R.id.icon_effect);
        trimLabel = (TextView) findViewById(R.id.text_trim);
        addTextLabel = (TextView) findViewById(R.id.text_text);
        addStickerLabel = (TextView) findViewById(R.id.text_sticker);
        addMusicLabel = (TextView) findViewById(R.id.text_music);
        effectsLabel = (TextView) findViewById(R.id.text_effect);
        textPanel = (LinearLayout) findViewById(R.id.text_panel);
        stickerContainer = (FrameLayout) findViewById(R.id.sticker_container);
        captureContainer = (RelativeLayout) findViewById(R.id.layout_square);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        borderList = (RecyclerView) findViewById(R.id.sticker_category_list);
        loadingOverlay = findViewById(R.id.loading_panel);
        nativeAd = new NativeAd(this, AdIds.facebookNativeId);
        nativeAd.setAdListener(new NativeAdListener(this));
        nativeAd.loadAd();
        splashAnimation = (LottieAnimationView) findViewById(R.id.splash_animation);
        splashAnimation.setAnimation("splash.json");
        splashAnimation.playAnimation();
        loadingOverlay.setOnClickListener(new OverlayClickListener(this));
        trimPanel = (LinearLayout) findViewById(R.id.trim_panel);
        mainPanel = findViewById(R.id.main_pannel);
        loadingSpinner = (ProgressBar) findViewById(R.id.progress);
        mainPanel.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.GONE);
        effectPanel = (LinearLayout) findViewById(R.id.effect_panel);
        toolPanel = (LinearLayout) findViewById(R.id.tool_panel);
        doneButton = (RelativeLayout) findViewById(R.id.back_layout2);
        doneButton.setOnClickListener(new DoneClickListener(this));
        nextButton = (ImageView) findViewById(R.id.next);
        nextButton.setOnClickListener(new NextClickListener(this));
        stickerCategoryList = (RecyclerView) findViewById(R.id.themeRecycle);
        themeGrid = (RecyclerView) findViewById(R.id.themeRecycleGrid);
        themeGrid.setLayoutManager(new GridLayoutManager(this, 5));
        themeThumbnail = (ImageView) findViewById(R.id.theme_thumbnail1);
        // The built-in theme1 pack is unpacked only when its folder is missing, so later starts
        // reuse it; a failed unzip is logged and loadThemes then sees whatever exists.
        String themeDir = PathUtils.getThemeDir(this) + "/theme1";
        if (!new File(themeDir).exists()) {
            try {
                ZipExtractor.unzip(getAssets().open("theme1.zip"), PathUtils.getThemeDir(this) + "/theme1");
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("loadStaticZip: ", e.getMessage());
            }
        }
        // loadThemes must run before selectTheme, which indexes themesList; selectedThemeIndex is
        // 0 at this point.
        loadThemes();
        selectTheme(selectedThemeIndex);
        loadThemeThumbnails();
        cropButton.setOnClickListener(new CropClickListener(this));
        rotateButton.setOnClickListener(new RotateClickListener(this));
        flipButton.setOnClickListener(new FlipClickListener(this));
        filterButton.setOnClickListener(new FilterClickListener(this));
        addTextButton.setOnClickListener(new AddTextClickListener(this));
        addStickerButton.setOnClickListener(new AddStickerClickListener(this));
        addMusicButton.setOnClickListener(new AddMusicClickListener(this));
        shareButton = (ImageView) findViewById(R.id.btn_mobile_log);
        shareButton.setOnClickListener(new ShareClickListener(this));
        effectsButton.setOnClickListener(new EffectsClickListener(this));
        speedButton.setOnClickListener(new SpeedClickListener(this));
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new BackClickListener(this));
        // app is first assigned here; the theme steps above don't use it, but everything below
        // does.
        app = MyApplication.instance;
        app.cachedPaths.clear();
        // Frame state is cleared before the generator service is started, so the timeline fills
        // from zero with the current theme.
        MyApplication.ready = false;
        Context applicationContext = getApplicationContext();
        Intent creator = new Intent(applicationContext, ImageCreatorService.class);
        creator.putExtra("selected_theme", app.getCurrentTheme());
        startService(creator);
        thumbnailImage = (ImageView) findViewById(R.id.imageview);
        timelineSeekBar = (SeekBar) findViewById(R.id.seekBar);
        totalTimeText = (TextView) findViewById(R.id.time_total);
        currentTimeText = (TextView) findViewById(R.id.time_current);
        effectList = (RecyclerView) findViewById(R.id.recycle_effect);
        speedList = (RecyclerView) findViewById(R.id.recycle_speed);
        borderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ArrayList<Bitmap> borders = new ArrayList<>();
        try {
            // Each border asset is decoded in listing order and the first one acts as the
            // no-border entry in onBorderSelected; any failure stops the loop silently, keeping
            // the borders decoded so far.
            for (String name : getAssets().list("Border")) {
                try (InputStream in = getAssets().open("Border" + File.separator + name)) {
                    borders.add(BitmapFactory.decodeStream(in));
                }
            }
        } catch (Exception unused) {
        }
        borderList.setAdapter(new BorderAdapter(this, borders));
        borderList.setItemAnimator(new DefaultItemAnimator());
        thumbnailImage.getViewTreeObserver().addOnPreDrawListener(new PreviewPreDrawListener(this));
        // frameDuration is read only here, after selectTheme; the timeline figures below depend on
        // it.
        frameDuration = app.getPhotoDuration();
        inflater = LayoutInflater.from(this);
        imageLoader = Glide.with(this);
        app = MyApplication.instance;
        selectedItems = app.getSelectedItems();
        // One photo gives a max of 0, and every tick then resets playback because frameIndex is
        // never below it.
        timelineSeekBar.setMax((selectedItems.size() - 1) * 30);
        int size = (int) ((selectedItems.size() - 1) * frameDuration);
        totalTimeText.setText(String.format("%02d:%02d", Integer.valueOf(size / 60), Integer.valueOf(size % 60)));
        EffectAdapter effectAdapter = new EffectAdapter(this);
        effectList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        effectList.setItemAnimator(new DefaultItemAnimator());
        effectList.setAdapter(effectAdapter);
        speedList.setHasFixedSize(true);
        speedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        speedList.setAdapter(new SpeedAdapter(null));
        imageLoader.load(((ImageItem) app.getSelectedItems().get(0)).path).into(thumbnailImage);
        // startMusicLoad either reloads the current track or copies the theme audio first; both
        // paths end by starting playback.
        startMusicLoad();
        playButton = (ImageView) findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        timelineSeekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.back_layout).setOnClickListener(this);
        // The sticker pack is unzipped to a stiker folder under the sticker directory on first
        // run, and that folder name is then loaded as the initial category.
        String stickerDir = PathUtils.getStickerDir(this) + "/stiker";
        if (!new File(stickerDir).exists()) {
            try {
                ZipExtractor.unzip(getAssets().open("stiker.zip"), PathUtils.getStickerDir(this) + "/stiker");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        loadStickerCategories();
        loadStickers("stiker");
        // The first listed category is marked selected, which need not be the stiker folder loaded
        // above when the directory holds several.
        stickerCategories.get(0).selected = true;
        stickerCategoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerCategoryAdapter = new StickerAdapter(null);
        stickerCategoryList.setAdapter(stickerCategoryAdapter);
        mainPanel.setOnClickListener(new LoadingPanelClickListener(this));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        frameIndex = progress;
        if (userSeeking) {
            // A drag can't pass the listed frames: the progress is clamped to the secondary
            // progress, the count of frames listed so far.
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            showNextFrame();
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                try {
                    // Music position is frameIndex / 30 photos times frameDuration seconds, in ms,
                    // wrapped by the track length: tick 60 at 2.5 s gives 5000 ms, or 1000 ms on a
                    // 4000 ms track. IllegalStateException from a player in the wrong state is
                    // only printed.
                    player.seekTo((int) (frameIndex / 30.0F * frameDuration * 1000.0F) % player.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows one frame and advances frameIndex, called by every tick and by user drags. At the end
     * of the bar playback is reset to the start and paused; otherwise a frame is shown only while
     * progress is below the listed frame count, so playback waits for frames to be listed.
     */
    public final synchronized void showNextFrame() {
        try {
            if (frameIndex >= timelineSeekBar.getMax()) {
                frameIndex = 0;
                timelineSeekBar.setProgress(0);
                playbackController.resetPlayback();
            } else {
                // Music starts once frames move while the loading panel is still visible.
                if (frameIndex > 0 && loadingOverlay.getVisibility() == View.VISIBLE && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                // frames created so far by the service
                timelineSeekBar.setSecondaryProgress(app.cachedPaths.size());
                if (timelineSeekBar.getProgress() < timelineSeekBar.getSecondaryProgress()) {
                    loadingOverlay.setVisibility(View.GONE);
                    // The modulo can't divide by zero: reaching it needs progress below a positive
                    // frame count. For example with 50 frames listed, index 52 wraps to 2.
                    frameIndex %= app.cachedPaths.size();
                    RequestBuilder<Bitmap> requestBuilder = imageLoader.asBitmap();
                    requestBuilder = requestBuilder.load((String) app.cachedPaths.get(frameIndex));
                    // With both Glide caches off, each frame is read from disk afresh;
                    // FrameLoadListener receives the bitmap.
                    requestBuilder.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(new FrameLoadListener(this));
                    frameIndex++;
                    if (!userSeeking) {
                        timelineSeekBar.setProgress(frameIndex);
                    }
                    // Elapsed time treats TimingConstants.frameRate + 5 ticks as one photo
                    // duration and truncates to whole seconds.
                    int current = (int) (frameIndex / (TimingConstants.frameRate + 5.0F) * frameDuration);
                    int minutes = current / 60;
                    int seconds = current % 60;
                    currentTimeText.setText(String.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)));
                    int total = (int) ((selectedItems.size() - 1) * frameDuration);
                    totalTimeText.setText(String.format("%02d:%02d", Integer.valueOf(total / 60), Integer.valueOf(total % 60)));
                } else {
                    Log.e("displayImage", "displayImage");
                }
            }
        } catch (Exception e) {
            imageLoader = Glide.with(this);
        }
    }

    /**
     * Static helpers taking the activity as an argument give access to its fields and to its
     * frame, music, restart and ad steps; identity returns its argument unchanged.
     */
    public static int identity(PreviewActivity activity, int i) {
        return i;
    }

    public static LinearLayout getToolPanel(PreviewActivity activity) {
        return activity.toolPanel;
    }

    public static PreviewController setStickerGridAdapter(PreviewActivity activity, PreviewController controller) {
        activity.stickerGridAdapter = controller;
        return controller;
    }

    public static void setPreviewBitmap(PreviewActivity activity, Bitmap bitmap) {
        activity.showScaledPreview(bitmap);
    }

    public static void bindNativeAdStatic(PreviewActivity activity, NativeAd ad) {
        activity.bindNativeAdView(ad);
    }

    public static PreviewController getStickerGridAdapter(PreviewActivity activity) {
        return activity.stickerGridAdapter;
    }

    public static void reloadMusic(PreviewActivity activity) {
        activity.loadMusicPlayer();
    }

    public static void showNextFrameStatic(PreviewActivity activity) {
        activity.showNextFrame();
    }

    public static FrameSequenceLoader.FrameSequencePlayer getFrameLoader(PreviewActivity activity) {
        return activity.frameLoader;
    }

    public static void triggerRestart(PreviewActivity activity) {
        activity.restartCreator();
    }

    public static LinearLayout getEffectPanel(PreviewActivity activity) {
        return activity.effectPanel;
    }

    public static ImageView getThumbnailImage(PreviewActivity activity) {
        return activity.thumbnailImage;
    }

    public static NativeAd getNativeAd(PreviewActivity activity) {
        return activity.nativeAd;
    }

    /**
     * Greys the undo, redo, share, trim and close icons and labels and hides the text, trim and
     * tool panels; callers recolour what they want marked afterwards.
     */
    public void resetTextPanel() {
        UiHelper.applyColor(this, R.color.gray, undoIcon);
        UiHelper.applyColor(this, R.color.gray, redoIcon);
        UiHelper.applyColor(this, R.color.gray, shareIcon);
        UiHelper.applyColor(this, R.color.gray, trimIcon);
        UiHelper.applyColor(this, R.color.gray, closeIcon);
        UiHelper.applyColor(this, R.color.gray, undoLabel);
        UiHelper.applyColor(this, R.color.gray, redoLabel);
        UiHelper.applyColor(this, R.color.gray, shareLabel);
        UiHelper.applyColor(this, R.color.gray, trimLabel);
        UiHelper.applyColor(this, R.color.gray, closeLabel);
        textPanel.setVisibility(View.GONE);
        trimPanel.setVisibility(View.GONE);
        toolPanel.setVisibility(View.GONE);
    }

    /**
     * Loads the chosen track as a looping player, in place of the earlier one, which is released.
     * With no track it does nothing and leaves any existing player as it is.
     */
    public final void loadMusicPlayer() {
        AudioTrack audioTrack = app.getAudioTrack();
        if (audioTrack != null) {
            try {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // MediaPlayer.create returns an already prepared player, or null on failure, in
                // which case setLooping throws, the catch below prints it and mediaPlayer stays
                // null.
                mediaPlayer = MediaPlayer.create(this, Uri.parse(audioTrack.path));
                mediaPlayer.setLooping(true);
                try {
                    // Being prepared already, the player throws IllegalStateException here, which
                    // is ignored.
                    mediaPlayer.prepare();
                } catch (IllegalStateException | IOException ignored) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * adDismissed is set by an audio cutter result; until then the theme's bundled track is copied
     * out by AudioLoader before playback starts.
     */
    public void startMusicLoad() {
        if (app.adDismissed) {
            frameIndex = 0;
            loadMusicPlayer();
            playbackController.startPlayback();
        } else {
            new AudioLoader().start();
        }
    }

    /**
     * Greys the text, sticker, music and effect tools and hides the speed and effect panels.
     */
    public void hideEffectPanel() {
        UiHelper.applyColor(this, R.color.gray, addTextIcon);
        UiHelper.applyColor(this, R.color.gray, addStickerIcon);
        UiHelper.applyColor(this, R.color.gray, addMusicIcon);
        UiHelper.applyColor(this, R.color.gray, effectsIcon);
        UiHelper.applyColor(this, R.color.gray, addTextLabel);
        UiHelper.applyColor(this, R.color.gray, addStickerLabel);
        UiHelper.applyColor(this, R.color.gray, addMusicLabel);
        UiHelper.applyColor(this, R.color.gray, effectsLabel);
        speedList.setVisibility(View.GONE);
        effectPanel.setVisibility(View.GONE);
    }

    /**
     * Draws the view at its measured size, then scales it to cover MyApplication.defaultWidth by
     * defaultHeight, centred and cropped. For example an 800 by 600 view into 400 by 400 scales by
     * max(0.5, 0.667) = 0.667 to 533 by 400, placed at left -66.7, so about 67 px are cut from
     * each side. The view must already be measured, since Bitmap.createBitmap throws on a zero
     * size.
     */
    public Bitmap captureFrame(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap viewBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(viewBitmap));
        int targetWidth = MyApplication.defaultWidth;
        int targetHeight = MyApplication.defaultHeight;
        float width = viewBitmap.getWidth();
        float height = viewBitmap.getHeight();
        // scale to cover the target size, centred
        float max = Math.max(((float) targetWidth) / width, ((float) targetHeight) / height);
        float scaledWidth = width * max;
        float scaledHeight = max * height;
        float left = (((float) targetWidth) - scaledWidth) / 2.0f;
        float top = (((float) targetHeight) - scaledHeight) / 2.0f;
        RectF rectF = new RectF(left, top, scaledWidth + left, scaledHeight + top);
        Bitmap scaledBitmap = Bitmap.createBitmap(targetWidth, targetHeight, viewBitmap.getConfig());
        new Canvas(scaledBitmap).drawBitmap(viewBitmap, null, rectF, null);
        return scaledBitmap;
    }

    public final void showPreview(Bitmap bitmap) {
        if (bitmap == null) {
            previewImage.setImageBitmap(null);
            return;
        }
        lastBitmap = bitmap;
        showScaledPreview(bitmap);
    }

    /**
     * Builds the native ad: drops any earlier registration, inflates ad_unit_one into
     * native_ad_container, puts the ad choices view first in its slot, fills the texts and
     * registers the unit with only title and call to action as click targets. Each call adds
     * another inflated unit to the container.
     */
    public final void bindNativeAdView(NativeAd ad) {
        ad.unregisterView();
        nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        nativeAdView = (LinearLayout) layoutInflater.inflate(R.layout.ad_unit_one, nativeAdLayout, false);
        nativeAdLayout.addView(nativeAdView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView iconView = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView titleView = nativeAdView.findViewById(R.id.native_ad_title);
        MediaView mediaView = nativeAdView.findViewById(R.id.native_ad_media);
        TextView socialContextView = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView bodyView = nativeAdView.findViewById(R.id.native_ad_body);
        TextView sponsoredView = nativeAdView.findViewById(R.id.sponsored_label);
        Button callToActionButton = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        titleView.setText(ad.getAdvertiserName());
        bodyView.setText(ad.getAdBodyText());
        socialContextView.setText(ad.getAdSocialContext());
        // The button is hidden but keeps its space when the ad has no call to action.
        callToActionButton.setVisibility(!ad.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
        callToActionButton.setText(ad.getAdCallToAction());
        sponsoredView.setText(ad.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(titleView);
        clickableViews.add(callToActionButton);
        ad.registerViewForInteraction(nativeAdView, mediaView, iconView, clickableViews);
    }

    /**
     * True when any active network exists, without checking that it reaches the internet.
     */
    public boolean isNetworkAvailable(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Scaled without filtering to the default size, ignoring aspect ratio; null does nothing.
     */
    public final void showScaledPreview(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        previewImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, MyApplication.defaultWidth, MyApplication.defaultHeight, false));
    }

    /**
     * Fills stickerFiles with the category folder's files except thumbnails; an absent folder
     * leaves it empty, yet selectedCategory is still updated.
     */
    public void loadStickers(String category) {
        selectedCategory = category;
        stickerFiles.clear();
        File file = new File(PathUtils.getStickerDir(this) + "/" + selectedCategory);
        if (file.isDirectory()) {
            for (File item : file.listFiles()) {
                if (!item.getAbsolutePath().contains("thumb")) {
                    stickerFiles.add(item.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Back never finishes directly: it shows the exit dialog and leaves the choice to its yes and
     * no listeners.
     */
    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.exit_dialod);
        dialog.findViewById(R.id.tv_yes).setOnClickListener(new ExitYesListener(this, dialog));
        dialog.findViewById(R.id.tv_no).setOnClickListener(new ExitNoListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pausePlayback doesn't remove the posted tick, so one more frame is shown before the
        // chain ends on the paused flag.
        playbackController.pausePlayback();
    }

    @Override
    public void onResume() {
        // The main panel is shown again whenever the screen comes back.
        mainPanel.setVisibility(View.VISIBLE);
        loadingSpinner.setVisibility(View.GONE);
        super.onResume();
    }

    /**
     * userSeeking brackets a drag, letting onProgressChanged tell it apart from programmatic
     * moves.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
    }

    /**
     * Rebuilds the theme strip from thumb.png in each theme folder, in listFiles order, so
     * position i matches themesList only while both listings agree. A missing thumbnail decodes to
     * null and shows an empty image. Each click listener gets the shared thumbnails list, complete
     * once the loop ends, and its own index.
     */
    public final void loadThemeThumbnails() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.theme_panel);
        layout.removeAllViews();
        LayoutInflater layoutInflater = getLayoutInflater();
        List<Bitmap> bitmaps = new ArrayList<>();
        File[] files = new File(PathUtils.getThemeDir(this)).listFiles();
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < files.length; i++) {
            Log.e("============>>>>>>>>>", files[i].getAbsolutePath() + "/thumb.png");
            bitmaps.add(BitmapFactory.decodeFile(files[i].getAbsolutePath() + "/thumb.png", options));
        }
        List<ImageView> thumbnails = new ArrayList<>(bitmaps.size());
        for (int i = 0; i < bitmaps.size(); i++) {
            View view = layoutInflater.inflate(R.layout.theme_item, layout, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.theme_thumbnail);
            imageView.setImageBitmap(bitmaps.get(i));
            if (i == selectedThemeIndex) {
                imageView.setSelected(true);
            }
            imageView.setOnClickListener(new ThemeClickListener(this, thumbnails, imageView, i));
            thumbnails.add(imageView);
            // Only the view with id divider from each inflated item is added to the panel.
            layout.addView(view.findViewById(R.id.divider));
        }
    }

    /**
     * Each entry in the sticker directory becomes an unselected category whose thumbnail is
     * thumb.png inside it, in listFiles order.
     */
    public final void loadStickerCategories() {
        stickerCategories.clear();
        for (File file : new File(PathUtils.getStickerDir(this)).listFiles()) {
            stickerCategories.add(new StickerCategory(file.getAbsolutePath() + "/thumb.png", false));
            Log.e("loadStickerCategory: ", file.getAbsolutePath() + "/thumb.png");
        }
    }

    /**
     * Lists sticker categories from stickerCategories, reading the list live so
     * notifyDataSetChanged picks up reloads; the constructor argument is not used.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        public StickerAdapter(ScanCompleteListener scanListener) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
            // The thumbnail is decoded from disk on every bind, on the UI thread.
            Bitmap thumbBitmap = BitmapFactory.decodeFile(new File(PreviewActivity.this.stickerCategories.get(position).thumbPath).getAbsolutePath());
            stickerViewHolder.thumbnail.setImageBitmap(thumbBitmap);
            stickerViewHolder.thumbnail.setBackgroundColor(Color.TRANSPARENT);
            stickerViewHolder.itemView.setOnClickListener(new StickerSelectListener(this, position));
            // The selected category gets a grey background and all others a transparent one.
            if (PreviewActivity.this.stickerCategories.get(position).selected) {
                stickerViewHolder.thumbnail.setBackgroundColor(Color.parseColor("#b5b5b5"));
            } else {
                stickerViewHolder.thumbnail.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new StickerViewHolder(PreviewActivity.this.inflater.inflate(R.layout.sticker_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return PreviewActivity.this.stickerCategories.size();
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public StickerViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.imageView1);
            }
        }
    }

    /**
     * Lists speedOptions as duration labels; the click listener receives the value and holder of
     * its row.
     */
    public class SpeedAdapter extends RecyclerView.Adapter {
        public SpeedAdapter(ScanCompleteListener scanListener) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            SpeedViewHolder speedViewHolder = (SpeedViewHolder) viewHolder;
            float duration = PreviewActivity.this.speedOptions[position];
            CheckedTextView label = speedViewHolder.label;
            boolean checked = true;
            label.setText(String.format("%.1f Sec.", Float.valueOf(duration)));
            CheckedTextView checkedTextView = speedViewHolder.label;
            PreviewActivity activity = PreviewActivity.this;
            // Exact float comparison: a frameDuration not among the options leaves every item
            // unchecked.
            if (duration != activity.frameDuration) {
                checkedTextView.setTextColor(activity.getResources().getColor(R.color.gray));
                checked = false;
            } else {
                checkedTextView.setTextColor(activity.getResources().getColor(R.color.red));
            }
            checkedTextView.setChecked(checked);
            speedViewHolder.label.setOnClickListener(new SpeedSelectListener(this, duration, speedViewHolder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new SpeedViewHolder(PreviewActivity.this.inflater.inflate(R.layout.speed_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return PreviewActivity.this.speedOptions.length;
        }

        public class SpeedViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextViewC label;

            public SpeedViewHolder(View view) {
                super(view);
                label = (CheckedTextViewC) view.findViewById(R.id.checked_view);
            }
        }
    }

    /**
     * Holds the paused flag and the tick: startPlayback posts it, run shows a frame and reposts
     * while not paused, and pausePlayback only sets the flag. The delay is frameDuration x 30 ms,
     * for example 75 ms at 2.5 s.
     */
    public class PlaybackController implements Runnable {
        public boolean paused;

        public PlaybackController() {
            paused = false;
        }

        public void pausePlayback() {
            if (PreviewActivity.getFrameLoader(PreviewActivity.this) != null) {
                PreviewActivity.getFrameLoader(PreviewActivity.this).stop();
            }
            paused = true;
            PreviewActivity.pauseMusic(PreviewActivity.this);
            PreviewActivity activity = PreviewActivity.this;
            activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.play));
        }

        public void startPlayback() {
            if (PreviewActivity.getFrameLoader(PreviewActivity.this) != null) {
                PreviewActivity.getFrameLoader(PreviewActivity.this).start();
            }
            paused = false;
            PreviewActivity.playMusic(PreviewActivity.this);
            PreviewActivity activity = PreviewActivity.this;
            // A tick already posted is taken back first, so only one tick chain runs.
            activity.mainHandler.removeCallbacks(activity.playbackController);
            activity.mainHandler.postDelayed(activity.playbackController, Math.round(activity.frameDuration * 30.0F));
            activity.playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.pause));
        }

        /**
         * Stops and rebuilds the music player, since a stopped MediaPlayer must be prepared again
         * before it can start, and returns time and bar to zero; paused stays true, and
         * setProgress(0) also passes through onProgressChanged.
         */
        public void resetPlayback() {
            pausePlayback();
            PreviewActivity activity = PreviewActivity.this;
            activity.frameIndex = 0;
            MediaPlayer player = activity.mediaPlayer;
            if (player != null) {
                player.stop();
            }
            PreviewActivity.reloadMusic(PreviewActivity.this);
            PreviewActivity.this.currentTimeText.setText(String.format("%02d:%02d", Integer.valueOf(0), Integer.valueOf(0)));
            activity.timelineSeekBar.setProgress(activity.frameIndex);
        }

        @Override
        public void run() {
            PreviewActivity.showNextFrameStatic(PreviewActivity.this);
            if (!paused) {
                PreviewActivity activity = PreviewActivity.this;
                activity.mainHandler.postDelayed(activity.playbackController, Math.round(activity.frameDuration * 30.0F));
            }
        }
    }

    /**
     * Copies the theme's raw audio to temp.mp3 in tempDir on a background thread, prepares it,
     * stores it as the app's track, then resumes on the UI thread. The UI step runs even after a
     * failure, so frames still play, without music if no track was ever set.
     */
    public class AudioLoader extends Thread {
        @Override
        public void run() {
            AudioResource audioResource = PreviewActivity.this.app.theme;
            try {
                AppDirectories.tempDir.mkdirs();
                File outputFile = new File(AppDirectories.tempDir, "temp.mp3");
                // An existing temp.mp3 is deleted first so the copy starts from an empty file.
                if (outputFile.exists()) {
                    AppDirectories.deleteFile(outputFile);
                }
                try (InputStream inputStream = PreviewActivity.this.getResources().openRawResource(audioResource.resourceId());
                     FileOutputStream fileOutputStream = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at the end of the stream, ending the loop.
                    while ((length = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, length);
                    }
                }
                MediaPlayer tempPlayer = new MediaPlayer();
                tempPlayer.setDataSource(outputFile.getAbsolutePath());
                tempPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                AudioTrack audioTrack = new AudioTrack();
                audioTrack.path = outputFile.getAbsolutePath();
                tempPlayer.setOnPreparedListener(new AudioPreparedListener(this, audioTrack));
                tempPlayer.prepare();
                // The track is stored only if the copy and prepare succeed; otherwise the app
                // keeps its earlier track.
                PreviewActivity.this.app.setAudioTrack(audioTrack);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PreviewActivity.this.runOnUiThread(new AudioLoadedTask());
        }

        class AudioLoadedTask implements Runnable {
            public AudioLoadedTask() {
            }

            @Override
            public void run() {
                PreviewActivity.reloadMusic(PreviewActivity.this);
                PreviewActivity.this.playbackController.startPlayback();
            }
        }
    }

    /**
     * Starts generation afresh one second after the photo-list branch stopped the service: ready
     * is dropped, the frame list emptied, the limit raised to Integer.MAX_VALUE, and the current
     * theme passed to the service.
     */
    class RestartServiceTask implements Runnable {
        public RestartServiceTask() {
        }

        @Override
        public void run() {
            MyApplication.ready = false;
            PreviewActivity.this.app.cachedPaths.clear();
            PreviewActivity activity = PreviewActivity.this;
            activity.app.limit = Integer.MAX_VALUE;
            Intent creator = new Intent(activity.getApplicationContext(), ImageCreatorService.class);
            creator.putExtra("selected_theme", PreviewActivity.this.app.getCurrentTheme());
            PreviewActivity.this.startService(creator);
        }
    }
}
