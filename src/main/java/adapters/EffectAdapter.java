/*
 * Lists every value of the Themes enum as a padded TextView; a cell's position in the list is its
 * index in Themes.values(). The theme held in the activity's app.theme is drawn red and the others
 * gray. A tap stores the tapped theme in app.theme, redraws the list so the highlight moves, and
 * calls PreviewActivity.triggerRestart so the frames are built again with it.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import media.Themes;
import selvevel.videogif.fullscreen.videomaker.Activity.PreviewActivity;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * The transition themes; choosing one makes it the slideshow's theme and makes the frames again.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {
    public final PreviewActivity activity;

    public EffectAdapter(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return new EffectHolder(view);
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(Themes.values()[position].name());
        // Comparing with == works because each enum constant exists only once.
        boolean current = Themes.values()[position] == activity.app.theme;
        view.setTextColor(activity.getResources().getColor(current ? R.color.red : R.color.gray));
    }

    @Override
    public int getItemCount() {
        return Themes.values().length;
    }

    /** A theme cell; a tap selects its theme. */
    public class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public EffectHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            activity.app.theme = Themes.values()[getAdapterPosition()];
            // The whole list is redrawn because both the old and the new theme's cells change
            // colour.
            notifyDataSetChanged();
            PreviewActivity.triggerRestart(activity);
        }
    }
}
