package android.support.v7.app;

/**
 * Stand-in for the old support library's ActionBar as JZVideoPlayer 6.2.12 calls it.
 */
public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void show();

    public abstract void hide();
}
