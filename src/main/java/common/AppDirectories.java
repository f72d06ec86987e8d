/*
 * Fixes the app's folder layout under the external storage root: working folders whose names begin
 * with a dot, plus a Videos folder for output. It also offers a recursive delete, which
 * FileDeleter runs on its own thread once started.
 */
package common;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public class AppDirectories {
    public static final File appDir = new File(Environment.getExternalStorageDirectory(), "VideoMaker");
    public static final File tempDir = new File(appDir, ".temp");
    public static final File cacheDir = new File(appDir, ".cache");
    public static final File audioDir = new File(appDir, ".audio");
    public static final File audioListDir = new File(appDir, ".audiolist");
    public static final File outputDir = new File(appDir, "Videos");

    public static void deleteFile(File file) {
        // Children are removed first because File.delete does not remove a folder that still has
        // entries.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Deletes a file or folder on its own thread.
     */
    public static class FileDeleter extends Thread {
        private final File file;

        public FileDeleter(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            deleteFile(file);
        }
    }
}
