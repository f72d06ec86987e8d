/*
 * Turns a SoundFile's frame gains into column heights at five zoom levels, draws the stretch of
 * the current level that starts at pixel offset with the selection, its borders and the playback
 * line, and forwards touches, flings and pinch steps to one WaveformListener. Selection, offset
 * and playback are pixel indexes at the current level, so zoomIn and zoomOut rescale them. heights
 * caches the current level scaled to the view's height; it is cleared when the level or the sound
 * file changes and onDraw rebuilds it. Until setSoundFile runs, onDraw draws nothing.
 */
package selvevel.videogif.fullscreen.videomaker.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import audio.SoundFile;

/**
 * The cutter's waveform: the sound file's frame gains at five zoom levels (level 0 has two pixels
 * per frame, each further level half as many), the selection, the playback line, and the pixel,
 * time and frame conversions.
 */
public class WaveformView extends View {
    public Paint selectedPaint = new Paint();
    public Paint unselectedPaint = new Paint();
    public Paint backgroundPaint = new Paint();
    public Paint borderPaint = new Paint();
    public Paint playbackPaint = new Paint();
    public SoundFile soundFile;
    public int sampleRate;
    public int samplesPerFrame;
    /**
     * Values run from 0 to 1, one per pixel column; level 1 has one per frame.
     */
    public double[][] valuesByZoomLevel;
    public int[] heights;
    public int zoomLevel;
    public int offset;
    public int selectionStart;
    public int selectionEnd;
    /**
     * While offset is 0 or more, -1 matches no drawn column, so no playback line shows.
     */
    public int playbackPos = -1;
    public float initialScaleSpan;
    public boolean initialized;
    public WaveformListener listener;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleGestureDetector;

    /** What the cutter does on touches, flings, pinches and each draw of the waveform. */
    public interface WaveformListener {
        void waveformTouchStart(float x);
        void waveformTouchMove(float x);
        void waveformTouchEnd();
        void waveformFling(float velocityX);
        void waveformDraw();
        void waveformZoomIn();
        void waveformZoomOut();
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(0xff4fc3f7);
        unselectedPaint.setColor(0xff9e9e9e);
        backgroundPaint.setColor(0xff303030);
        borderPaint.setColor(0xffffffff);
        playbackPaint.setColor(0xffff5252);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                listener.waveformFling(vx);
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // Only the horizontal span counts, so spreading the fingers vertically never
                // zooms.
                initialScaleSpan = Math.abs(d.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float span = Math.abs(d.getCurrentSpanX());
                // Each 40 px change in span fires one step and moves the baseline, so one long
                // pinch can step several levels: from a baseline of 100, a span of 145 zooms in
                // and then 190 zooms in again.
                if (span - initialScaleSpan > 40) {
                    listener.waveformZoomIn();
                    initialScaleSpan = span;
                } else if (span - initialScaleSpan < -40) {
                    listener.waveformZoomOut();
                    initialScaleSpan = span;
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event and its result is ignored, so moves during a pinch
        // also reach waveformTouchMove below.
        scaleGestureDetector.onTouchEvent(event);
        // True when a fling ends the gesture, so that release reaches the listener as
        // waveformFling and not as waveformTouchEnd.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    /** Takes the file's frame gains, smoothed over three frames and scaled to 0..1, and picks a zoom level that fits. */
    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.getSampleRate();
        samplesPerFrame = soundFile.getSamplesPerFrame();
        int n = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        double[] smoothed = new double[n];
        // max starts at 1, so a silent file divides by 1 rather than by 0.
        double max = 1;
        for (int i = 0; i < n; i++) {
            int from = Math.max(i - 1, 0);
            int to = Math.min(i + 1, n - 1);
            for (int j = from; j <= to; j++) {
                // Each frame becomes the mean of itself and its neighbours, two at the ends: gains
                // 3, 6, 9 give 4.5, 6 and 7.5.
                smoothed[i] += gains[j] / (double) (to - from + 1);
            }
            max = Math.max(max, smoothed[i]);
        }
        valuesByZoomLevel = new double[5][];
        valuesByZoomLevel[0] = new double[n * 2];
        valuesByZoomLevel[1] = new double[n];
        for (int i = 0; i < n; i++) {
            double h = smoothed[i] / max;
            // Squared, so quiet frames drop further: 0.5 is drawn as 0.25.
            valuesByZoomLevel[1][i] = h * h;
            // Odd slots hold the frame's value and even slots its mean with the previous frame,
            // half the value for the first: frames 0.2 and 0.6 give 0.1, 0.2, 0.4, 0.6.
            valuesByZoomLevel[0][2 * i] = i == 0 ? h * h / 2 : (valuesByZoomLevel[1][i - 1] + h * h) / 2;
            valuesByZoomLevel[0][2 * i + 1] = h * h;
        }
        for (int z = 2; z < 5; z++) {
            double[] up = valuesByZoomLevel[z - 1];
            // Each value averages a pair from the level below; an odd last value is dropped.
            valuesByZoomLevel[z] = new double[up.length / 2];
            for (int i = 0; i < up.length / 2; i++) {
                valuesByZoomLevel[z][i] = (up[2 * i] + up[2 * i + 1]) / 2;
            }
        }
        // Picks a level by frame count: 2000 frames start at level 2, which at half a pixel per
        // frame is 1000 columns wide.
        zoomLevel = n > 5000 ? 3 : n > 1000 ? 2 : n > 300 ? 1 : 0;
        heights = null;
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Draws the selection borders 2 dp wide on a screen of this density. */
    public void updateDensity(float density) {
        borderPaint.setStrokeWidth(2 * density);
        heights = null;
        invalidate();
    }

    public void zoomIn() {
        if (zoomLevel > 0) {
            zoomLevel--;
            selectionStart *= 2;
            selectionEnd *= 2;
            // The offset scales about the centre column so the middle stays on the same sound:
            // width 400 and offset 100 put the centre at 300, which doubles to 600, so offset
            // becomes 400.
            offset = Math.max((offset + getMeasuredWidth() / 2) * 2 - getMeasuredWidth() / 2, 0);
            heights = null;
            invalidate();
        }
    }

    public void zoomOut() {
        if (zoomLevel < 4) {
            zoomLevel++;
            selectionStart /= 2;
            selectionEnd /= 2;
            // Zooming out from offset 50 at width 400 gives 125 - 200, clamped to 0 so the view
            // never scrolls before the start.
            offset = Math.max((offset + getMeasuredWidth() / 2) / 2 - getMeasuredWidth() / 2, 0);
            heights = null;
            invalidate();
        }
    }

    public int maxPos() {
        return valuesByZoomLevel[zoomLevel].length;
    }

    /** Pixels per frame at the current zoom level. */
    public double zoomFactor() {
        // Level 0 gives 2, level 1 gives 1, level 4 gives 0.125.
        return 2.0 / (1 << zoomLevel);
    }

    public int secondsToFrames(double seconds) {
        // Adding 0.5 before the cast rounds non-negative results to the nearest frame: at 44100 Hz
        // and 1152 samples per frame, 1 s is 38.28, so 38.
        return (int) (seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public int secondsToPixels(double seconds) {
        return (int) (zoomFactor() * seconds * sampleRate / samplesPerFrame + 0.5);
    }

    public double pixelsToSeconds(int pixels) {
        return pixels * (double) samplesPerFrame / (sampleRate * zoomFactor());
    }

    public int millisecsToPixels(int msecs) {
        return (int) (msecs * 1.0 * sampleRate * zoomFactor() / (1000.0 * samplesPerFrame) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixels * (1000.0 * samplesPerFrame) / (sampleRate * zoomFactor()) + 0.5);
    }

    public void setParameters(int start, int end, int offset) {
        selectionStart = start;
        selectionEnd = end;
        this.offset = offset;
    }

    public int getStart() {
        return selectionStart;
    }

    public int getEnd() {
        return selectionEnd;
    }

    public int getOffset() {
        return offset;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (heights == null) {
            heights = new int[maxPos()];
            for (int i = 0; i < heights.length; i++) {
                // A value of 1 reaches from the centre to one pixel short of the edge: a
                // 201-pixel-high view gives at most 99.
                heights[i] = (int) (valuesByZoomLevel[zoomLevel][i] * (height / 2 - 1));
            }
        }
        int center = height / 2;
        for (int x = 0; x < width; x++) {
            int pos = offset + x;
            // Half-open range; selected columns skip the background line, so the view's own
            // background shows there.
            boolean selected = pos >= selectionStart && pos < selectionEnd;
            if (!selected) {
                canvas.drawLine(x, 0, x, height, backgroundPaint);
            }
            if (pos < heights.length) {
                // The +1 still draws one pixel for a silent column.
                canvas.drawLine(x, center - heights[pos], x, center + 1 + heights[pos], selected ? selectedPaint : unselectedPaint);
            }
            if (pos == playbackPos) {
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
        }
        canvas.drawLine(selectionStart - offset + 0.5f, 0, selectionStart - offset + 0.5f, height, borderPaint);
        canvas.drawLine(selectionEnd - offset + 0.5f, 0, selectionEnd - offset + 0.5f, height, borderPaint);
        if (listener != null) {
            listener.waveformDraw();
        }
    }
}
