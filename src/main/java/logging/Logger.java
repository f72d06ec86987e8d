package logging;

import android.util.Log;

/** Writes the app's error messages to the log. */
public class Logger {

    public static void error(String message, Exception e) {
        // Every entry is tagged "Logger" and carries the exception's stack trace.
        Log.e("Logger", message, e);
    }
}
