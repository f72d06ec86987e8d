package ffmpeg;

/**
 * Stand-in for the ffmpeg Android library's response handler: the callbacks of one FfmpegExecutor run.
 */
public class ExecuteResponseHandler {
    public void onStart() {
    }

    public void onProgress(String line) {
    }

    public void onSuccess(String output) {
    }

    public void onFailure(String output) {
    }

    public void onFinish() {
    }
}
