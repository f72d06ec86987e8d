/*
 * Starts the player's video only when the entry interstitial closes, so playback does not run
 * behind the ad.
 */
package listener;

import ads.AdListener;

import selvevel.videogif.fullscreen.videomaker.Activity.VideoViewActivity;

/**
 * The player's entry interstitial: playback starts once it closes.
 */
public class VideoAdCallback extends AdListener {
    public VideoViewActivity activity;

    public VideoAdCallback(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Gets the player through VideoViewActivity's static accessor.
        VideoViewActivity.getVideoPlayer(activity).startVideo();
    }
}
