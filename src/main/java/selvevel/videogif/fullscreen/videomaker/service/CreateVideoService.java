package selvevel.videogif.fullscreen.videomaker.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.AppDirectories;
import common.PathUtils;
import ffmpeg.ExecuteResponseHandler;
import ffmpeg.FfmpegExecutor;
import model.AudioTrack;
import selvevel.videogif.fullscreen.videomaker.Activity.ProgressActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.VideoViewActivity;
import selvevel.videogif.fullscreen.videomaker.MyApplication;

/**
 * Renders the slideshow to an MP4 with ffmpeg: the cached frames at the preview's pace, the theme frames and the
 * captured overlay on top, the music cut to the video's length; then opens it in the player.
 */
public class CreateVideoService extends Service {
    /**
     * ffmpeg progress reads time=HH:MM:SS.ss; time=00:01:05.50 is 65.5 s.
     */
    public static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):([\\d.]+)");
    public float duration;
    public File output;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The frames may still be in the making: the render waits for the frame service, off the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        // Polls every 100 ms on its own thread; render is posted to the main thread, since it
        // shows toasts and updates the progress screen.
        new Thread(() -> {
            while (ImageCreatorService.running) {
                SystemClock.sleep(100);
            }
            main.post(this::render);
        }).start();
        // Not restarted if the process is killed.
        return START_NOT_STICKY;
    }

    /** Renders all the frames made. */
    public void render() {
        MyApplication app = MyApplication.instance;
        ArrayList<String> frames = app.cachedPaths;
        // The preview shows 30 frames per change of photo, each change lasting getPhotoDuration() seconds.
        float step = app.getPhotoDuration() / 30.0f;
        // 2.5 s per photo gives 0.0833 s per frame; 90 frames last 7.5 s.
        duration = frames.size() * step;
        AppDirectories.tempDir.mkdirs();
        AppDirectories.outputDir.mkdirs();
        output = new File(AppDirectories.outputDir, "Video_" + System.currentTimeMillis() + ".mp4");
        try {
            File list = new File(AppDirectories.tempDir, "frames.txt");
            StringBuilder text = new StringBuilder("ffconcat version 1.0\n");
            for (String frame : frames) {
                text.append("file '").append(frame).append("'\nduration ").append(step).append('\n');
            }
            // The concat demuxer drops the last entry's duration unless the file is named once more.
            text.append("file '").append(frames.get(frames.size() - 1)).append("'\n");
            try (OutputStream out = new FileOutputStream(list)) {
                out.write(text.toString().getBytes("UTF-8"));
            }
            // "-safe 0" lets the list name absolute paths.
            ArrayList<String> args = new ArrayList<>(Arrays.asList("-y", "-f", "concat", "-safe", "0", "-i", list.getPath()));
            ArrayList<String[]> layers = new ArrayList<>();
            // Stacked as the preview shows them: the theme frames, then the captured overlay.
            if (PathUtils.framePattern != null && new File(String.format(PathUtils.framePattern, 1)).exists()) {
                // The preview plays the theme frames d1, d2, ... at 20 per second, over and over.
                layers.add(new String[]{"-stream_loop", "-1", "-framerate", "20", "-start_number", "1", "-i", PathUtils.framePattern});
            }
            File overlay = new File(AppDirectories.appDir, "bitmap_temp.png");
            if (overlay.exists()) {
                // The one PNG repeats for the whole length; -t ends it.
                layers.add(new String[]{"-loop", "1", "-i", overlay.getPath()});
            }
            String size = MyApplication.defaultWidth + ":" + MyApplication.defaultHeight;
            String filter = "[0:v]scale=" + size + ",setsar=1[v0]";
            // Input 0 is the frame list, and layers count from 1, so after the loop input is the
            // audio's index.
            int input = 1;
            for (String[] layer : layers) {
                args.addAll(Arrays.asList(layer));
                // One layer gives
                // "[0:v]scale=400:400,setsar=1[v0];[1:v]scale=400:400[o1];[v0][o1]overlay[v1]",
                // each layer on top of the one before.
                filter += ";[" + input + ":v]scale=" + size + "[o" + input + "];[v" + (input - 1) + "][o" + input + "]overlay[v" + input + "]";
                input++;
            }
            String audio = musicPath(app);
            if (audio != null) {
                // The music repeats as it does in the preview and ends with the video.
                args.addAll(Arrays.asList("-stream_loop", "-1", "-i", audio, "-map", input + ":a", "-c:a", "aac"));
            }
            // The last overlay result; [v0] when there are no layers.
            args.addAll(Arrays.asList("-filter_complex", filter, "-map", "[v" + (input - 1) + "]"));
            args.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-r", "30",
                    "-t", String.valueOf(duration), output.getPath()));
            if (FfmpegExecutor.getInstance(this).isSupported()) {
                FfmpegExecutor.getInstance(this).execute(args.toArray(new String[0]), new RenderHandler());
            } else {
                Toast.makeText(this, "Your Device is not Supported", Toast.LENGTH_SHORT).show();
                ProgressActivity.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Video not created", Toast.LENGTH_SHORT).show();
            ProgressActivity.activity.finish();
        }
    }

    /** The chosen track, else the theme's music copied out of the raw resources; null when there is none. */
    public String musicPath(MyApplication app) {
        AudioTrack track = app.getAudioTrack();
        if (track != null && new File(track.path).exists()) {
            return track.path;
        }
        // tempDir was made in render, before this runs.
        File file = new File(AppDirectories.tempDir, "render.mp3");
        try (InputStream in = getResources().openRawResource(app.theme.resourceId()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Stops at -1, the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Shows ffmpeg's progress on the progress screen and, when done, opens the video. */
    public class RenderHandler extends ExecuteResponseHandler {
        @Override
        public void onProgress(String line) {
            Matcher m = TIME.matcher(line);
            if (m.find()) {
                float done = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Float.parseFloat(m.group(3));
                // Hours, minutes and seconds summed, shown as a share of duration and capped at
                // 100.
                ProgressActivity.progressText.setText(Math.min(100, (int) (done * 100 / duration)) + "%");
            }
        }

        @Override
        public void onSuccess(String result) {
            ProgressActivity.progressText.setText("100%");
            // Scanned so gallery apps list the new file.
            MediaScannerConnection.scanFile(CreateVideoService.this, new String[]{output.getPath()}, null, null);
            startActivity(new Intent(CreateVideoService.this, VideoViewActivity.class).putExtra("filepath", output.getPath())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            ProgressActivity.activity.finish();
        }

        @Override
        public void onFailure(String result) {
            Toast.makeText(CreateVideoService.this, "Video not created", Toast.LENGTH_SHORT).show();
            ProgressActivity.activity.finish();
        }

        @Override
        public void onFinish() {
            // Runs after success or failure, so the service always stops.
            stopSelf();
        }
    }
}
