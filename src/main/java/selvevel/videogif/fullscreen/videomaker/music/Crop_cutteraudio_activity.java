/*
 * Lets the user pick a time range of an audio file on a scrollable, zoomable waveform, play it and
 * cut it into a new file. onCreate reads the source path from the launching intent, wires the
 * views and calls loadFile, which starts the decode and load threads. The load is finished in
 * onSoundFileLoaded, which places the start and end markers. After that, touch, key and fling
 * callbacks change mStartPos, mEndPos and mOffset, all in waveform pixels at the current zoom, and
 * updateLayout moves the view toward them one step per draw. playFrom plays a slice of the file,
 * cutAudio hands the selected range to a cutting thread, and saveAudio registers the result in
 * MediaStore and returns it to the caller.
 */
package selvevel.videogif.fullscreen.videomaker.music;

import ads.AdRequest;
import ads.AdSize;
import ads.AdView;
import ads.InterstitialAd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.SoundFile;

import base.BaseActivity;

import common.AdIds;
import common.AppDirectories;

import consent.ConsentHelper;

import crop.AudioCutThread;
import crop.AudioDecodeThread;
import crop.BackClickListener;
import crop.CloseClickListener;
import crop.CompletionListener;
import crop.ConsentCallback;
import crop.DialogDismissListener;
import crop.ErrorOkListener;
import crop.ExitHelper;
import crop.InterstitialCallback;
import crop.LeftClickListener;
import crop.LoadCallback;
import crop.PlayClickListener;
import crop.PositionUpdater;
import crop.ProgressCancelListener;
import crop.ResetLayoutRunnable;
import crop.RightClickListener;
import crop.RootClickListener;
import crop.ScrollListener;
import crop.SecondBackClickListener;
import crop.ShowEndMarker;
import crop.ShowStartMarker;
import crop.SoundFileLoadThread;
import crop.SoundFileProgress;
import crop.TimeTextWatcher;
import crop.TouchListener;
import crop.TrackInfo;
import crop.ZoomInClickListener;
import crop.ZoomOutClickListener;

import selvevel.videogif.fullscreen.videomaker.Activity.SplashActivity;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;

import util.UiHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import model.AudioTrack;

/**
 * Receives marker and waveform callbacks directly. Its fields are public and mirrored by static
 * accessors, so code that holds only an activity reference can read and change the editing state.
 */
public class Crop_cutteraudio_activity extends BaseActivity implements MarkerViewCutter.MarkerListener, WaveformView.WaveformListener   {
    /**
     * When true, onSoundFileLoaded starts playback from the start marker as soon as the waveform
     * is ready.
     */
    public static boolean autoStart;

    public FrameLayout adContainer;
    public RelativeLayout progressLayout;
    public AdView adView;

    /**
     * Milliseconds added to the player's position to get a file position. It is nonzero only after
     * playFrom has loaded a byte range, which makes the player's clock start at the range start.
     */
    public int mPlayStartOffset;
    // Whether the player may be fed only the selected byte range of the file
    public boolean mIsRangePlayback;
    /**
     * Set to the current wall-clock time in loadFile and exposed through the static accessors.
     */
    public long mLoadingLastUpdateTime;
    /**
     * Set true in loadFile and false in onDestroy, so anything polling it during a load can tell
     * that the screen has gone away.
     */
    public boolean mLoadingKeepGoing;
    public AlertDialog alertDialog;
    public ProgressDialog mProgressDialog;
    public SoundFile soundFile;
    public File audioFile;
    public String filePath;
    public String artist;
    public String title;

    public WaveformView mWaveformView;
    public MarkerViewCutter mStartMarker;
    public MarkerViewCutter mEndMarker;
    public TextView mStartText;
    public TextView mEndText;
    public String sourcePath;

    public ImageView playButton;
    public ImageView zoomInButton;
    public ImageView zoomOutButton;

    public boolean mKeyDown;
    public int mWidth;
    /**
     * Largest waveform pixel position at the current zoom, taken from WaveformView.maxPos; clamp
     * and the offset limits use it as their upper bound.
     */
    public int mMaxPos;
    /**
     * Selection bounds in waveform pixels, so they change meaning on zoom and are re-read from the
     * view in zoomIn and zoomOut.
     */
    public int mStartPos;
    public int mEndPos;
    public boolean mStartVisible;
    public boolean mEndVisible;
    /**
     * Value -1 marks that nothing has been displayed yet; onCreate and onSoundFileLoaded reset it.
     */
    public int mLastDisplayedStartPos;
    public int mLastDisplayedEndPos;
    /**
     * Current scroll offset in pixels; updateLayout eases it toward mOffsetGoal, or moves it by
     * mFlingVelocity while a fling lasts.
     */
    public int mOffset;
    public int mOffsetGoal;
    public int mFlingVelocity;
    /**
     * Playback window in file milliseconds; updateLayout pauses once the position reaches
     * mPlayEndMsec.
     */
    public int mPlayStartMsec;
    public int mPlayEndMsec;
    public Handler mHandler;
    public boolean mIsPlaying;
    public MediaPlayer mPlayer;
    /**
     * While true, updateLayout neither animates the offset nor lets setOffsetGoalNoUpdate change
     * the goal, so a finger drag owns the scroll.
     */
    public boolean mTouchDragging;
    public float mTouchStart;
    public int mTouchInitialOffset;
    public Context context;
    public int mTouchInitialStartPos;
    public ExitHelper exitHelper;
    public int mTouchInitialEndPos;
    /**
     * Touch start in milliseconds from System.nanoTime, which is monotonic; waveformTouchEnd
     * compares against it to detect a tap.
     */
    public long mWaveformTouchStartMsec;
    public float mDensity;
    /**
     * Ten density-independent pixels, used as the start marker's top margin.
     */
    public int mMarkerTopOffset;

    public ImageView backButton;
    public ImageView closeButton;
    public ImageView toolbarView;
    public ImageView leftButton;
    public ImageView rightButton;
    public TextView nameText;
    public TextView infoText;

    /**
     * Summary line built in onSoundFileLoaded: type, sample rate, bitrate and length.
     */
    public String info = "";
    /**
     * True only while onCreate runs its setup block.
     */
    public boolean initializing = false;
    /**
     * Posted on mHandler 100 ms after onCreate sets up the screen.
     */
    public Runnable mRunnable = new PositionUpdater(this);
    public View.OnClickListener mPlayListener = new PlayClickListener(this);
    public View.OnClickListener mZoomInListener = new ZoomInClickListener(this);
    public View.OnClickListener mZoomOutListener = new ZoomOutClickListener(this);
    public TextWatcher mTextWatcher = new TimeTextWatcher(this);

    public Crop_cutteraudio_activity() {
        new ScrollListener(this);
        new TouchListener(this);
    }

    /**
     * Cuts from the start marker to the end marker. Both marker positions are turned into whole
     * seconds: they are formatted to two decimals, parsed back, floored and multiplied by 1000.
     * For example, 12.78 s becomes "12.78", then 12, then 12000 ms, so any fraction of a second at
     * either end is dropped. The result goes through pixels and seconds to frame indexes.
     * AudioCutThread receives the output path, the frame range and the duration (endMsec -
     * startMsec).
     */
    public static void cutAudio(Crop_cutteraudio_activity activity) {
        double startSecond = activity.mWaveformView.pixelsToSeconds(activity.mStartPos);
        double endSecond = activity.mWaveformView.pixelsToSeconds(activity.mEndPos);

        String doubleStart = String.format(Locale.US, "%.2f", startSecond);
        String doubleEnd = String.format(Locale.US, "%.2f", endSecond);

        double startTime = Double.parseDouble(doubleStart);
        double endTime = Double.parseDouble(doubleEnd);
        startTime = Math.floor(startTime);
        endTime = Math.floor(endTime);
        startTime = startTime * 1000;
        endTime = endTime * 1000;

        int startMsec = (int) startTime;
        int endMsec = (int) endTime;
        SoundFileProgress progressListener = new SoundFileProgress(activity);

        // The file is decoded again from sourcePath. If create throws IOException, the trace is
        // printed and the earlier soundFile stays in place, so the view keeps its old data.
        activity.filePath = activity.sourcePath;
        activity.audioFile = new File(activity.filePath);

        try {
            activity.soundFile = SoundFile.create(activity.audioFile.getAbsolutePath(), progressListener);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (activity.soundFile != null) {
            activity.mWaveformView.setSoundFile(activity.soundFile);
        }
        // The path must contain a dot. The extension taken here keeps the dot, for example ".mp3",
        // so the output becomes temp.mp3.
        String extension = activity.filePath.substring(activity.filePath.lastIndexOf('.'),
                activity.filePath.length());

        AppDirectories.outputDir.mkdirs();

        // The output always has the same name in outputDir, and any earlier copy is deleted first,
        // so each cut replaces the last one.
        File outFile = new File(AppDirectories.outputDir, "temp" + extension);
        boolean fileExists = outFile.exists();
        if (fileExists) {
            AppDirectories.deleteFile(outFile);
        }

        String LocalFilePath = outFile.getAbsolutePath();

        if (LocalFilePath == null) {
            activity.showError(new Exception(), R.string.external_storage_full);
        } else {
            // The millisecond bounds go back through pixels to seconds to frames, so the frames
            // match the rounded times rather than the raw marker pixels.
            int start = activity.mWaveformView.millisecsToPixels(startMsec);
            int end = activity.mWaveformView.millisecsToPixels(endMsec);

            double startSeconds = activity.mWaveformView.pixelsToSeconds(start);
            double endSeconds = activity.mWaveformView.pixelsToSeconds(end);

            int startFrame = activity.mWaveformView.secondsToFrames(startSeconds);
            int endFrame = activity.mWaveformView.secondsToFrames(endSeconds);

            new AudioCutThread(activity, LocalFilePath, startFrame, endFrame,
                    (endMsec - startMsec)).start();
        }
    }

    /**
     * Finishes a load. It hands the decoded file to the view and applies screen density before
     * reading maxPos, because maxPos depends on both. It then resets scroll, fling and drag state,
     * selects the whole file, shows the info line and lays out the markers.
     */
    public static void onSoundFileLoaded(Crop_cutteraudio_activity activity) {
        activity.mWaveformView.setSoundFile(activity.soundFile);
        activity.mWaveformView.updateDensity(activity.mDensity);
        activity.mMaxPos = activity.mWaveformView.maxPos();
        activity.mLastDisplayedStartPos = -1;
        activity.mLastDisplayedEndPos = -1;

        activity.mTouchDragging = false;

        activity.mOffset = 0;
        activity.mOffsetGoal = 0;
        activity.mFlingVelocity = 0;
        activity.mStartPos = activity.mWaveformView.secondsToPixels(0.0);
        // The end position is computed from mMaxPos and then capped at mMaxPos, so the end marker
        // never lies past the end of the waveform.
        activity.mEndPos = activity.mWaveformView.secondsToPixels((double) activity.mMaxPos);
        if (activity.mEndPos > activity.mMaxPos) {
            activity.mEndPos = activity.mMaxPos;
        }

        activity.info = activity.soundFile.getFileType() + ", " + activity.soundFile.getSampleRate() + " Hz, "
                + activity.soundFile.getAvgBitrateKbps() + " kbps, " + activity.formatTime(activity.mMaxPos) + " "
                + activity.getResources().getString(R.string.time_seconds);
        activity.infoText.setText(activity.info);
        activity.updateLayout();
        if (autoStart) {
            activity.playFrom(activity.mStartPos);
        }
    }

    /**
     * Centers the view on the end marker: the goal is the marker position minus half the view
     * width. It then lays out at once.
     */
    public final void setOffsetGoalEnd() {
        setOffsetGoalNoUpdate(mEndPos - (mWidth / 2));
        updateLayout();
    }

    public final void setOffsetGoalStart() {
        setOffsetGoalNoUpdate(mStartPos - (mWidth / 2));
        updateLayout();
    }

    /**
     * Registers the cut file in MediaStore with its path, title, size, duration, a MIME type
     * looked up from the extension, and the artist name string resource. The insert URI becomes
     * the activity result, and the file is also stored as the app's current AudioTrack. What
     * happens next depends on whether an interstitial is already loaded.
     */
    public final void saveAudio(CharSequence title, String filePath,
                           File outFile, int duration) {
        long fileSize;

        fileSize = outFile.length();

        String artist = String.valueOf(
                getResources().getText(R.string.artist_name));

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, filePath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        // The extension is taken after the last dot, for example "mp3", because MimeTypeMap
        // expects it without the dot.
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf('.') + 1)));
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);
        Uri newUri = getContentResolver().insert(uri, values);
        setResult(RESULT_OK, new Intent().setData(newUri));

        AudioTrack newTrack = new AudioTrack();
        newTrack.path = filePath;
        newTrack.duration = duration;
        MyApplication.instance.setAudioTrack(newTrack);
        // With a loaded interstitial, this branch sets the listener and shows the ad, and the
        // result set above stays. This method does not call finish on that branch.
        if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {

            SplashActivity.interstitialAd.setAdListener(new InterstitialCallback(this));

            SplashActivity.interstitialAd.adImpl.show();
        } else {
            // With no ad ready, a new interstitial is created and starts loading for a later
            // screen. The result is replaced with an intent carrying "result" = true, and the
            // activity finishes at once.
            SplashActivity.interstitialAd = new InterstitialAd(getApplicationContext());
            SplashActivity.interstitialAd.setAdUnitId(AdIds.interstitialId);

            AdRequest adRequest = UiHelper.buildAdRequest();
            // Start loading the interstitial ad in the background.

            SplashActivity.interstitialAd.adImpl.loadAd(adRequest.request);
            Intent in = new Intent();
            in.putExtra("result", true);
            setResult(RESULT_OK, in);
            finish();
        }
    }

    @Override
    public void markerFocus(MarkerViewCutter markerViewCutter) {
        this.mKeyDown = false;
        if (markerViewCutter == this.mStartMarker) {
            this.setOffsetGoalNoUpdate(this.mStartPos - this.mWidth / 2);
        } else {
            this.setOffsetGoalNoUpdate(this.mEndPos - this.mWidth / 2);
        }
        this.mHandler.postDelayed(new ResetLayoutRunnable(this), 100L);
    }

    /**
     * Turns a pixel position into seconds with two decimals, rounding the hundredths half up. A
     * carry to 100 moves into the seconds: 12.996 s gives 12 and 100, then 13 and 0, shown as
     * "13.00". A value of 3.05 s gives 5 hundredths, padded to "3.05". It returns an empty string
     * until the waveform is initialized.
     */
    public final String formatTime(int pixels) {
        if (mWaveformView != null && mWaveformView.isInitialized()) {
            double currentTime = mWaveformView.pixelsToSeconds(pixels);
            int seconds = (int) currentTime;
            int hundredths = (int) ((currentTime - seconds) * 100.0 + 0.5);

            if (hundredths >= 100) {
                seconds++;
                hundredths -= 100;
                if (hundredths < 10)
                    hundredths = hundredths * 10;
            }
            if (hundredths < 10)
                return seconds + ".0" + hundredths;
            else
                return seconds + "." + hundredths;
        }
        return "";
    }

    /**
     * Called the first time we're run
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.crop_activity);
        initializing = true;
        context = this;
        // Consent is started before the banner ad loads.
        ConsentHelper.initialize(this, new ConsentCallback(this));

        adContainer = (FrameLayout)findViewById(R.id.adContainer);
        adView = new AdView(this);
        adView.setAdUnitId(AdIds.bannerId);
        adContainer.addView(adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.requestParams.testDevices.add("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The banner width is given in dp: screen pixels divided by density. For example, 1080 px
        // at density 3.0 gives a 360 dp adaptive banner.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.forWidth(this, adWidth);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);

        // All view setup runs inside this try. If, for example, the intent has no extras, the
        // exception is printed and the rest of the setup is skipped.
        try {

            Intent intent = getIntent();
            // The intent carries the source path under "pos" and the display name under "name".
            String path = intent.getExtras().getString("pos");
            String title = intent.getExtras().getString("name");

            this.progressLayout = (RelativeLayout) findViewById(R.id.l_Progressbar);
            this.progressLayout.setOnClickListener(new RootClickListener(this));

            backButton = (ImageView)findViewById(R.id.back);
            infoText = (TextView)findViewById(R.id.offset_text);
            leftButton = (ImageView)findViewById(R.id.left);
            rightButton = (ImageView)findViewById(R.id.right);
            toolbarView = (ImageView)findViewById(R.id.toolbar);
            nameText = (TextView)findViewById(R.id.name);
            nameText.setText(title);

            closeButton = (ImageView)findViewById(R.id.close);
            closeButton.setOnClickListener(new CloseClickListener(this));
            leftButton.setOnClickListener(new LeftClickListener(this));
            rightButton.setOnClickListener(new RightClickListener(this));

            backButton.setOnClickListener(new BackClickListener(this));
            this.mPlayer = null;
            this.mIsPlaying = false;
            this.soundFile = null;
            this.mKeyDown = false;
            this.mHandler = new Handler();
            // mHandler must exist before anything posts to it; updateLayout and markerFocus post
            // runnables on it later.
            this.mHandler.postDelayed(this.mRunnable, 100L);

            ImageView backButton = (ImageView)findViewById(R.id.back);
            // A view holds only one click listener, so this replaces the BackClickListener set on
            // the same back view above.
            backButton.setOnClickListener(new SecondBackClickListener(this));

            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            this.mDensity = metrics.density;
            this.mMarkerTopOffset = (int) (this.mDensity * 10.0F);
            this.mStartText = (TextView) findViewById(R.id.starttext);
            this.mStartText.addTextChangedListener(this.mTextWatcher);
            this.mEndText = (TextView) findViewById(R.id.endtext);
            this.mEndText.addTextChangedListener(this.mTextWatcher);
            this.playButton = (ImageView)findViewById(R.id.play);
            this.playButton.setOnClickListener(mPlayListener);
            this.zoomInButton = (ImageView)findViewById(R.id.zoom_in);
            this.zoomInButton.setOnClickListener(mZoomInListener);
            this.zoomOutButton = (ImageView)findViewById(R.id.zoom_out);
            this.zoomOutButton.setOnClickListener(mZoomOutListener);
            this.updatePlayIcon();
            this.mWaveformView = (WaveformView) findViewById(R.id.waveform);
            this.mWaveformView.setListener(this);
            this.mMaxPos = 0;
            this.mLastDisplayedStartPos = -1;
            this.mLastDisplayedEndPos = -1;
            if (this.soundFile != null) {
                this.mWaveformView.setSoundFile(this.soundFile);
                this.mWaveformView.updateDensity(mDensity);
                this.mMaxPos = this.mWaveformView.maxPos();
            }
            // Marker ids 0 and 1 tell the start marker from the end marker. Both start fully
            // opaque and visible, matching mStartVisible and mEndVisible.
            this.mStartMarker = (MarkerViewCutter) findViewById(R.id.startmarker);
            this.mStartMarker.setListener(this);
            this.mStartMarker.setAlpha(255);
            this.mStartMarker.setFocusable(true);
            this.mStartMarker.setFocusableInTouchMode(true);
            this.mStartMarker.setMarkerId(0);
            this.mStartVisible = true;
            this.mEndMarker = (MarkerViewCutter) findViewById(R.id.endmarker);
            this.mEndMarker.setListener(this);
            this.mEndMarker.setAlpha(255);
            this.mEndMarker.setFocusable(true);
            this.mEndMarker.setFocusableInTouchMode(true);
            this.mEndMarker.setMarkerId(1);
            this.mEndVisible = true;
            this.updateLayout();
            toolbarView.setBackgroundColor(getResources().getColor(R.color.crop_back));
            progressLayout.setVisibility(View.GONE);
            initializing = false;

            // The source path is stored before loading because cutAudio later decodes from
            // sourcePath, not from filePath.
            sourcePath = path;
            // With playback stopped, position -1 makes playFrom return without starting anything.
            this.playFrom(-1);
            loadFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts loading a file. Title and artist come from TrackInfo, and the window title becomes
     * "title - artist" when an artist is known. A horizontal progress dialog is shown and can be
     * cancelled through ProgressCancelListener. The two worker threads start only after the
     * loading flags and dialog exist, so they can use them from the start.
     */
    public void loadFile(String filename) {
        filePath = filename;
        audioFile = new File(filePath);
        TrackInfo trackInfo = new TrackInfo(this, filePath);
        title = trackInfo.title;
        artist = trackInfo.artist;

        String titleLabel = title;
        if (artist != null && artist.length() > 0) {
            titleLabel = title + " - " + artist;
        }
        this.setTitle(titleLabel);
        mLoadingLastUpdateTime = System.currentTimeMillis();
        mLoadingKeepGoing = true;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.progress_dialog_loading);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(
                new ProgressCancelListener(this));
        mProgressDialog.show();

        final LoadCallback progressListener = new LoadCallback(this);

        // Range playback stays off until something enables it through setRangePlayback after this
        // load starts.
        mIsRangePlayback = false;
        new AudioDecodeThread(this).start();
        new SoundFileLoadThread(this, progressListener).start();
    }

    /**
     * Shows a dialog that cannot be dismissed without its OK button. A non-null exception means
     * failure: the message and full stack trace go to the log, the failure title is used and the
     * result is set to RESULT_CANCELED. Null means success and is logged verbosely. cutAudio
     * passes a new Exception, so its storage error always takes the failure path.
     */
    public final void showError(Exception exception, final int errorMessage) {
        CharSequence message = this.getResources().getText(errorMessage);
        CharSequence alertTitle;
        if (exception != null) {
            Log.e("Ringdroid", "Error: " + message);
            StringWriter writer = new StringWriter();
            exception.printStackTrace(new PrintWriter(writer));
            Log.e("Ringdroid", writer.toString());
            alertTitle = this.getResources().getText(R.string.alert_title_failure);
            this.setResult(RESULT_CANCELED, new Intent());
        } else {
            Log.v("Ringdroid", "Success: " + message);
            alertTitle = this.getResources().getText(R.string.alert_title_success);
        }

        new AlertDialog.Builder(this.context).setTitle(alertTitle).setMessage(message).setPositiveButton(R.string.alert_ok_button, new ErrorOkListener(this)).setCancelable(false).show();
    }

    @Override
    public void waveformTouchStart(float x) {
        if (this.mIsPlaying) {
            this.pausePlayback();
        }
        this.mTouchDragging = true;
        this.mTouchStart = x;
        this.mTouchInitialOffset = this.mOffset;
        this.mFlingVelocity = 0;
        this.mWaveformTouchStartMsec = System.nanoTime() / 1000000L;
    }

    /**
     * Static accessors for the activity's fields. Each setter stores its value and returns it
     * unchanged.
     */
    public static int getStartPos(Crop_cutteraudio_activity activity) {
        return activity.mStartPos;
    }

    public static int setStartPos(Crop_cutteraudio_activity activity, int startPos) {
        activity.mStartPos = startPos;
        return startPos;
    }

    public static long setLoadingLastUpdateTime(Crop_cutteraudio_activity activity, long time) {
        activity.mLoadingLastUpdateTime = time;
        return time;
    }

    public static MediaPlayer setPlayer(Crop_cutteraudio_activity activity, MediaPlayer player) {
        activity.mPlayer = player;
        return player;
    }

    public static SoundFile setSoundFile(Crop_cutteraudio_activity activity, SoundFile soundFile) {
        activity.soundFile = soundFile;
        return soundFile;
    }

    /**
     * Forwards to the instance reportError.
     */
    public static void reportError(Crop_cutteraudio_activity activity, CharSequence title,
            CharSequence message, Exception exception) {
        activity.reportError(title, message, exception);
    }

    public static void saveAudio(Crop_cutteraudio_activity activity, CharSequence title, String filePath,
            File outFile, int duration) {
        activity.saveAudio(title, filePath, outFile, duration);
    }

    public static boolean setStartVisible(Crop_cutteraudio_activity activity, boolean visible) {
        activity.mStartVisible = visible;
        return visible;
    }

    public static int getLastDisplayedStartPos(Crop_cutteraudio_activity activity) {
        return activity.mLastDisplayedStartPos;
    }

    public static int setLastDisplayedStartPos(Crop_cutteraudio_activity activity, int pos) {
        activity.mLastDisplayedStartPos = pos;
        return pos;
    }

    public static boolean setEndVisible(Crop_cutteraudio_activity activity, boolean visible) {
        activity.mEndVisible = visible;
        return visible;
    }

    public static MediaPlayer getPlayer(Crop_cutteraudio_activity activity) {
        return activity.mPlayer;
    }

    public static String formatTime(Crop_cutteraudio_activity activity, int pixels) {
        return activity.formatTime(pixels);
    }

    public static boolean setLoadingKeepGoing(Crop_cutteraudio_activity activity, boolean keepGoing) {
        activity.mLoadingKeepGoing = keepGoing;
        return keepGoing;
    }

    public static int getPlayStartMsec(Crop_cutteraudio_activity activity) {
        return activity.mPlayStartMsec;
    }

    public static int setEndPos(Crop_cutteraudio_activity activity, int endPos) {
        activity.mEndPos = endPos;
        return endPos;
    }

    public static boolean setRangePlayback(Crop_cutteraudio_activity activity, boolean rangePlayback) {
        activity.mIsRangePlayback = rangePlayback;
        return rangePlayback;
    }

    public static int setLastDisplayedEndPos(Crop_cutteraudio_activity activity, int pos) {
        activity.mLastDisplayedEndPos = pos;
        return pos;
    }

    public static MarkerViewCutter getStartMarker(Crop_cutteraudio_activity activity) {
        return activity.mStartMarker;
    }

    public static int getPlayEndMsec(Crop_cutteraudio_activity activity) {
        return activity.mPlayEndMsec;
    }

    public static MarkerViewCutter getEndMarker(Crop_cutteraudio_activity activity) {
        return activity.mEndMarker;
    }

    public static WaveformView getWaveformView(Crop_cutteraudio_activity activity) {
        return activity.mWaveformView;
    }

    public static void updateLayout(Crop_cutteraudio_activity activity) {
        activity.updateLayout();
    }

    public static void pausePlayback(Crop_cutteraudio_activity activity) {
        activity.pausePlayback();
    }

    public static void showHelpDialog(Crop_cutteraudio_activity activity) {
        activity.showHelpDialog();
    }

    public static String getSourcePath(Crop_cutteraudio_activity activity) {
        return activity.sourcePath;
    }

    public static TextView getStartText(Crop_cutteraudio_activity activity) {
        return activity.mStartText;
    }

    public static SoundFile getSoundFile(Crop_cutteraudio_activity activity) {
        return activity.soundFile;
    }

    public static boolean isLoadingKeepGoing(Crop_cutteraudio_activity activity) {
        return activity.mLoadingKeepGoing;
    }

    public static long getLoadingLastUpdateTime(Crop_cutteraudio_activity activity) {
        return activity.mLoadingLastUpdateTime;
    }

    public static ProgressDialog getProgressDialog(Crop_cutteraudio_activity activity) {
        return activity.mProgressDialog;
    }

    public static File getAudioFile(Crop_cutteraudio_activity activity) {
        return activity.audioFile;
    }

    public static int getEndPos(Crop_cutteraudio_activity activity) {
        return activity.mEndPos;
    }

    public static int getLastDisplayedEndPos(Crop_cutteraudio_activity activity) {
        return activity.mLastDisplayedEndPos;
    }

    public static TextView getEndText(Crop_cutteraudio_activity activity) {
        return activity.mEndText;
    }

    public static Runnable getRunnable(Crop_cutteraudio_activity activity) {
        return activity.mRunnable;
    }

    public static Handler getHandler(Crop_cutteraudio_activity activity) {
        return activity.mHandler;
    }

    public static boolean isPlaying(Crop_cutteraudio_activity activity) {
        return activity.mIsPlaying;
    }

    /**
     * Runs once per frame while anything is moving. It updates the playback cursor, advances the
     * scroll offset by fling or easing, then places both markers. It is synchronized with
     * pausePlayback and playFrom so player state is not changed mid-frame. Any exception inside is
     * printed and that frame's layout is skipped.
     */
    public final synchronized void updateLayout() {
        try {

            if (mIsPlaying) {
                // The player's position plus mPlayStartOffset gives the file time. The cursor
                // follows it and the view stays centered on it.
                int now = mPlayer.getCurrentPosition() + mPlayStartOffset;
                int frames = mWaveformView.millisecsToPixels(now);
                mWaveformView.setPlayback(frames);
                setOffsetGoalNoUpdate(frames - (mWidth / 2));
                if (now >= mPlayEndMsec) {
                    pausePlayback();
                }
            }

            if (!mTouchDragging) {
                int offsetDelta;

                // A fling moves the offset by velocity/30 per frame and slows by 80 each frame.
                // From 500 that gives a step of 16, then velocity 420, and so on until the
                // velocity is within ±80 and becomes zero. Hitting either end stops the fling.
                if (mFlingVelocity != 0) {
                    offsetDelta = mFlingVelocity / 30;
                    if (mFlingVelocity > 80) {
                        mFlingVelocity -= 80;
                    } else if (mFlingVelocity < -80) {
                        mFlingVelocity += 80;
                    } else {
                        mFlingVelocity = 0;
                    }

                    mOffset += offsetDelta;

                    if (mOffset + (mWidth / 2) > mMaxPos) {
                        mOffset = mMaxPos - (mWidth / 2);
                        mFlingVelocity = 0;
                    }
                    if (mOffset < 0) {
                        mOffset = 0;
                        mFlingVelocity = 0;
                    }
                    // The goal follows the fling so the easing branch does not pull the view back
                    // when the fling ends.
                    mOffsetGoal = mOffset;
                } else {
                    // Without a fling, the offset eases toward the goal by a tenth of the gap, and
                    // by at least one pixel. A gap of 250 moves 25 this frame; a gap of 7 moves 1.
                    offsetDelta = mOffsetGoal - mOffset;

                    if (offsetDelta > 10)
                        offsetDelta = offsetDelta / 10;
                    else if (offsetDelta > 0)
                        offsetDelta = 1;
                    else if (offsetDelta < -10)
                        offsetDelta = offsetDelta / 10;
                    else if (offsetDelta < 0)
                        offsetDelta = -1;
                    else
                        offsetDelta = 0;
                    mOffset += offsetDelta;
                }
            }
            mWaveformView.setParameters(mStartPos, mEndPos, mOffset);
            mWaveformView.invalidate();
            mStartMarker.setContentDescription(
                    getResources().getText(R.string.start_marker) + " " +
                            formatTime(mStartPos));
            mEndMarker.setContentDescription(
                    getResources().getText(R.string.end_marker) + " " +
                            formatTime(mEndPos));

            // A marker's screen x is its waveform position minus the scroll offset. Once it is
            // scrolled wholly off the left edge, the marker is made transparent and pinned at 0.
            // It is shown again through a posted runnable when it comes back.
            int startX = mStartPos - mOffset;

            if (startX + mStartMarker.getWidth() < 0) {
                if (mStartVisible) {
                    mStartMarker.setAlpha(0);
                    mStartVisible = false;
                }
                startX = 0;
            } else {
                if (!mStartVisible) {
                    // Delay this to avoid flicker
                    this.mHandler.postDelayed(new ShowStartMarker(this), 0L);
                }
            }

            // The end marker's x subtracts its own width, so its right edge lines up with the end
            // position.
            int endX = mEndPos - mOffset - mEndMarker.getWidth();
            if (endX + mEndMarker.getWidth() < 0) {
                if (mEndVisible) {
                    mEndMarker.setAlpha(0);
                    mEndVisible = false;
                }
                endX = 0;
            } else {
                if (!mEndVisible) {
                    // Delay this to avoid flicker
                    this.mHandler.postDelayed(new ShowEndMarker(this), 0L);
                }
            }

            RelativeLayout.LayoutParams paramsStart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The ±45 pixel shifts move the start marker left and the end marker right of their
            // computed x. The end marker sits at the bottom of the waveform, 2 pixels above its
            // measured height.
            startX=startX-45;
            paramsStart.setMargins(startX, mMarkerTopOffset, -mStartMarker.getWidth(), -mStartMarker.getHeight());
            mStartMarker.setLayoutParams(paramsStart);

            RelativeLayout.LayoutParams paramsEnd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            endX=endX+45;
            paramsEnd.setMargins(endX, mWaveformView.getMeasuredHeight() -
                    mEndMarker.getHeight() - 2
                    , -mStartMarker.getWidth(), -mStartMarker.getHeight());
            mEndMarker.setLayoutParams(paramsEnd);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Zooming rescales every pixel position, so start, end, max and offset are read back from the
     * view. The goal is set equal to the offset so no easing animation follows the zoom.
     */
    public void zoomIn(){
        mWaveformView.zoomIn();
        mStartPos = mWaveformView.getStart();
        mEndPos = mWaveformView.getEnd();
        mMaxPos = mWaveformView.maxPos();
        mOffset = mWaveformView.getOffset();
        mOffsetGoal = mOffset;
        updateLayout();
    }

    public void zoomOut(){
        mWaveformView.zoomOut();
        mStartPos = mWaveformView.getStart();
        mEndPos = mWaveformView.getEnd();
        mMaxPos = mWaveformView.maxPos();
        mOffset = mWaveformView.getOffset();
        mOffsetGoal = mOffset;
        updateLayout();
    }

    @Override
    public void markerDraw(MarkerViewCutter markerViewCutter) {
    }

    @Override
    public void markerTouchMove(MarkerViewCutter markerViewCutter, float x) {
        float delta = x - this.mTouchStart;
        if (markerViewCutter == this.mStartMarker) {
            this.mStartPos = this.clamp((int) (this.mTouchInitialStartPos + delta));
            this.mEndPos = this.clamp((int) (this.mTouchInitialEndPos + delta));
        } else {
            this.mEndPos = this.clamp((int) (this.mTouchInitialEndPos + delta));
            if (this.mEndPos < this.mStartPos) {
                this.mEndPos = this.mStartPos;
            }
        }
        this.updateLayout();
    }

    @Override
    public void markerLeft(MarkerViewCutter markerViewCutter, int pos) {
        this.mKeyDown = true;
        if (markerViewCutter == this.mStartMarker) {
            int oldStartPos = this.mStartPos;
            this.mStartPos = this.clamp(oldStartPos - pos);
            this.mEndPos = this.clamp(this.mEndPos - (oldStartPos - this.mStartPos));
            this.setOffsetGoalStart();
        }
        if (markerViewCutter == this.mEndMarker) {
            if (this.mEndPos == this.mStartPos) {
                this.mStartPos = this.mEndPos = this.clamp(this.mStartPos - pos);
            } else {
                this.mEndPos = this.clamp(this.mEndPos - pos);
            }
            this.setOffsetGoalEnd();
        }
        this.updateLayout();
    }

    public final void reportError(final CharSequence title, final CharSequence message, final Exception exception) {
    }

    @Override
    public void waveformFling(float velocityX) {
        this.mTouchDragging = false;
        this.mOffsetGoal = this.mOffset;
        this.mFlingVelocity = (int) (-velocityX);
        this.updateLayout();
    }

    @Override
    public void markerTouchStart(MarkerViewCutter markerViewCutter, float x) {
        if (this.mIsPlaying) {
            this.pausePlayback();
        }
        this.mTouchDragging = true;
        this.mTouchStart = x;
        this.mTouchInitialStartPos = this.mStartPos;
        this.mTouchInitialEndPos = this.mEndPos;
    }

    @Override
    public void markerRight(MarkerViewCutter markerViewCutter, int velocity) {
        this.mKeyDown = true;
        if (markerViewCutter == this.mStartMarker) {
            int oldStartPos = this.mStartPos;
            this.mStartPos += velocity;
            if (this.mStartPos > this.mMaxPos) {
                this.mStartPos = this.mMaxPos;
            }
            this.mEndPos += this.mStartPos - oldStartPos;
            if (this.mEndPos > this.mMaxPos) {
                this.mEndPos = this.mMaxPos;
            }
            this.setOffsetGoalStart();
        }
        if (markerViewCutter == this.mEndMarker) {
            this.mEndPos += velocity;
            if (this.mEndPos > this.mMaxPos) {
                this.mEndPos = this.mMaxPos;
            }
            this.setOffsetGoalEnd();
        }
        this.updateLayout();
    }

    @Override
    public void waveformTouchMove(float x) {
        if (this.mIsPlaying) {
            this.pausePlayback();
        }
        // The offset is the initial offset plus how far the finger has moved left, so dragging
        // right by 50 px lowers it by 50. It is clamped to 0..mMaxPos.
        this.mOffset = this.clamp((int) (this.mTouchStart - x + this.mTouchInitialOffset));
        this.updateLayout();
    }

    @Override
    public void markerTouchEnd(MarkerViewCutter markerViewCutter) {
        this.mTouchDragging = false;
        if (markerViewCutter == this.mStartMarker) {
            this.setOffsetGoalStart();
            return;
        }
        this.setOffsetGoalEnd();
    }

    /**
     * If playback is running, this call only pauses, so the same call acts as play/pause.
     * Otherwise it needs a player and a position other than -1. Playing from inside the selection
     * stops at the end marker. From before the start marker it stops at the start marker, and from
     * past the end marker it runs to the end of the file.
     */
    public void playFrom(int position) {
        synchronized (this) {
            if (mIsPlaying) {
                pausePlayback();
                return;
            }

            if (mPlayer == null || position == -1) {
                return;
            }

            try {
                mPlayStartMsec = mWaveformView.pixelsToMillisecs(position);
                mPlayEndMsec = (position < mStartPos) ? mWaveformView.pixelsToMillisecs(mStartPos) : ((position > mEndPos) ? mWaveformView.pixelsToMillisecs(mMaxPos) : mWaveformView.pixelsToMillisecs(mEndPos));
                mPlayStartOffset = 0;

                int startFrame = mWaveformView.secondsToFrames(0.001 * mPlayStartMsec);
                int endFrame = mWaveformView.secondsToFrames(0.001 * mPlayEndMsec);
                // Byte offsets of the nearest seekable frames. Negative values mean none was
                // found, and then the whole-file path is used.
                int startByte = soundFile.getSeekableFrameOffset(startFrame);
                int endByte = soundFile.getSeekableFrameOffset(endFrame);

                if (mIsRangePlayback && startByte >= 0 && endByte >= 0) {
                    try {
                        mPlayer.reset();
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        FileInputStream subsetInputStream = new FileInputStream(audioFile.getAbsolutePath());
                        // The player is given only the bytes between the two offsets, so its clock
                        // starts at zero at mPlayStartMsec. Storing that time in mPlayStartOffset
                        // lets updateLayout turn player time back into file time.
                        mPlayer.setDataSource(subsetInputStream.getFD(), startByte, (endByte - startByte));
                        subsetInputStream.close();
                        mPlayer.prepare();
                        mPlayStartOffset = mPlayStartMsec;
                    } catch (Exception e) {
                        System.out.println("Exception trying to play file subset");
                        mPlayer.reset();
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mPlayer.setDataSource(audioFile.getAbsolutePath());
                        mPlayer.prepare();
                        mPlayStartOffset = 0;
                    }
                }

                mPlayer.setOnCompletionListener(new CompletionListener(this));
                mIsPlaying = true;

                if (mPlayStartOffset == 0) {
                    mPlayer.seekTo(mPlayStartMsec);
                }
                mPlayer.start();
                updateLayout();
                updatePlayIcon();
            } catch (Exception e) {
                showError(e, R.string.play_error);
            }

        }
    }

    /**
     * Sets the scroll goal without laying out. It is ignored during a drag and kept within
     * 0..mMaxPos - mWidth/2. With mMaxPos 1000 and width 600, a goal of 900 becomes 700. A
     * waveform narrower than half the view drives the goal to 0.
     */
    public final void setOffsetGoalNoUpdate(int offset) {
        if (mTouchDragging) {
            return;
        }

        mOffsetGoal = offset;
        if (mOffsetGoal + (mWidth / 2) > mMaxPos)
            mOffsetGoal = mMaxPos - (mWidth / 2);
        if (mOffsetGoal < 0)
            mOffsetGoal = 0;
    }

    /**
     * Limits a pixel position to 0..mMaxPos.
     */
    public final int clamp(int n) {
        if (n < 0) {
            return 0;
        } else if (n > mMaxPos) {
            return mMaxPos;
        } else {
            return n;
        }
    }

    @Override
    public void waveformTouchEnd() {
        if (this.mIsPlaying) {
            this.pausePlayback();
        }
        this.mTouchDragging = false;
        this.mOffsetGoal = this.mOffset;
        // A short touch counts as a tap
        if (System.nanoTime() / 1000000L - this.mWaveformTouchStartMsec < 300L) {
            if (this.mIsPlaying) {
                int touchMsec = this.mWaveformView.pixelsToMillisecs((int) (this.mTouchStart + (float) this.mOffset));
                if (touchMsec < this.mPlayStartMsec || touchMsec >= this.mPlayEndMsec) {
                    this.pausePlayback();
                } else {
                    this.mPlayer.seekTo(touchMsec - this.mPlayStartOffset);
                }
            } else {
                this.playFrom((int) (this.mTouchStart + (float) this.mOffset));
            }
        }
    }

    @Override
    public void waveformDraw() {
        this.mWidth = this.mWaveformView.getMeasuredWidth();
        if (this.mOffsetGoal != this.mOffset && !this.mKeyDown || this.mIsPlaying || this.mFlingVelocity != 0) {
            this.updateLayout();
        }
    }

    @Override
    public void waveformZoomIn() {
    }

    @Override
    public void waveformZoomOut() {
        this.mKeyDown = false;
        this.updateLayout();
    }

    @Override
    public void onBackPressed() {

        try {
            // Any pending exit work is cancelled before the normal back handling.
            // IllegalStateException from cancel is printed and does not stop the back press.
            if (this.exitHelper != null)
                this.exitHelper.cancel();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Loading is told to stop first, then dialogs are dismissed so their windows do not
        // outlive the activity. The player is stopped if running and released.
        mLoadingKeepGoing = false;
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Chooses the button image from mIsPlaying; playFrom and pausePlayback call it after changing
     * that flag.
     */
    public final void updatePlayIcon() {
        if (mIsPlaying) {
            playButton.setImageResource(R.drawable.ic_av_play_over_video);
        } else {
            playButton.setImageResource(R.drawable.ic_av_pause_over_video);
        }
    }

    /**
     * Works with a null player too: it still clears the cursor, the playing flag and the icon.
     */
    public final synchronized void pausePlayback() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
        mWaveformView.setPlayback(-1);
        mIsPlaying = false;
        updatePlayIcon();
    }

    /**
     * The no-title feature is requested before setContentView, as Android requires. A tap anywhere
     * on the help layout closes the dialog through DialogDismissListener.
     */
    public final void showHelpDialog(){
        final Dialog previewDialog = new Dialog(context);
        // Window features must be requested before setContentView.
        previewDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        previewDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        previewDialog.setContentView(R.layout.help_dialog);
        LinearLayout help = (LinearLayout)previewDialog.findViewById(R.id.help);
        previewDialog.show();
        help.setOnClickListener(new DialogDismissListener(this, previewDialog));
    }
}
