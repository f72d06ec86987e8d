/*
 * Runs the `ffmpeg` on the PATH with stdin from /dev/null and stderr merged into stdout, posting
 * onStart, each output line to onProgress, then onSuccess on exit code zero or onFailure, then
 * onFinish, all on the main looper.
 */
package ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ffmpeg Android library: runs the host's `ffmpeg` binary with the given arguments on a
 * background thread and reports to the handler on the main looper.
 */
public class FfmpegExecutor {
    private static FfmpegExecutor instance;

    public static FfmpegExecutor getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegExecutor();
        }
        return instance;
    }

    /** True when an `ffmpeg` binary is on the PATH. */
    public boolean isSupported() {
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            if (new File(dir, "ffmpeg").canExecute()) {
                return true;
            }
        }
        return false;
    }

    public void execute(String[] args, ExecuteResponseHandler handler) throws Exception {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null"))).start();
        mainHandler.post(handler::onStart);
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int code;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                    String progressLine = line;
                    mainHandler.post(() -> handler.onProgress(progressLine));
                }
                code = process.waitFor();
            } catch (Exception e) {
                output.append(e);
                code = -1;
            }
            String result = output.toString();
            boolean ok = code == 0;
            mainHandler.post(() -> {
                if (ok) {
                    handler.onSuccess(result);
                } else {
                    handler.onFailure(result);
                }
                handler.onFinish();
            });
        }).start();
    }
}
