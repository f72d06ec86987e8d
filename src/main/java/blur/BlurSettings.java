package blur;

/** Settings of the background blur: the ScriptIntrinsicBlur radius (0 < radius <= 25). */
public class BlurSettings {
    /**
     * Static and mutable, so a change applies to every blur made after it.
     */
    public static float radius = 25f;
}
