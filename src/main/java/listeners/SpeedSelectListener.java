/*
 * Each row of the speed list gets one of these with its own speed value. A click writes that value
 * into the activity's frameDuration and the app's photoDuration, redraws the list, then resets and
 * restarts playback through the activity's playbackController.
 */
package listeners;

import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;

/**
 * A speed choice in PreviewActivity: sets the seconds each photo shows and plays the slideshow again from the start.
 */
public class SpeedSelectListener implements View.OnClickListener {
    public PreviewActivity.SpeedAdapter adapter;
    public float speed;
    public PreviewActivity.SpeedAdapter.SpeedViewHolder holder;

    public SpeedSelectListener(PreviewActivity.SpeedAdapter adapter, float speed, PreviewActivity.SpeedAdapter.SpeedViewHolder holder) {
        this.adapter = adapter;
        this.speed = speed;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The activity comes from the row view's context, so the row must be inflated with the
        // PreviewActivity as its context or this cast fails.
        PreviewActivity activity = (PreviewActivity) holder.itemView.getContext();
        activity.frameDuration = speed;
        activity.app.photoDuration = speed;
        adapter.notifyDataSetChanged();
        // Reset comes before start so playback begins again under the new duration.
        activity.playbackController.resetPlayback();
        activity.playbackController.startPlayback();
    }
}
