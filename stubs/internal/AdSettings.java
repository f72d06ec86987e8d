package internal;

/**
 * Stand-in for Google Mobile Ads' internal ad-loader settings (defaults only).
 */
public class AdSettings {
}
