package common;

/**
 * The outcome of a background task: the error it ended with, or null.
 */
public class TaskResult {
    /**
     * Stays null unless the task sets it; there is no separate success flag.
     */
    public Exception error;
}
