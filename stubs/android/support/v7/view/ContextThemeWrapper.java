package android.support.v7.view;

/**
 * Stand-in for the old support library's ContextThemeWrapper as JZVideoPlayer 6.2.12 looks it up.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
}
