package app.media;

/** Shared state of the message classes (protobuf-nano InternalNano). */
public final class MessageInternals {
    /**
     * Final and shared, so every block that synchronises on it uses one monitor.
     */
    public static final Object LAZY_INIT_LOCK = new Object();
}
