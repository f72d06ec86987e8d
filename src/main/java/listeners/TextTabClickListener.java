/*
 * Click handler for the text tool of SelectEffectActivity that resets the tool views, colours the
 * effectIcon and effectLabel views, and starts TextnewActivity for a result.
 */
package listeners;

import android.view.View;

import android.content.Intent;

import selvevel.videogif.fullscreen.videomaker.Activity.TextnewActivity;
import selvevel.videogif.fullscreen.videomaker.Activity.SelectEffectActivity;
import selvevel.videogif.fullscreen.videomaker.R;
import util.UiHelper;

/**
 * Text tool of SelectEffectActivity: marks the tool and opens TextnewActivity, whose bitmap comes back as a sticker (5555).
 */
public class TextTabClickListener implements View.OnClickListener {
    public SelectEffectActivity activity;

    public TextTabClickListener(SelectEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resetToolViews();
        UiHelper.applyColor(activity, R.color.colorStickerSelected, activity.effectIcon);
        UiHelper.applyColor(activity, R.color.grey_100, activity.effectLabel);
        // Android hands 5555 back with the result, which keeps it apart from the 444 that
        // StickerButtonClickListener uses.
        activity.startActivityForResult(new Intent(activity, TextnewActivity.class), 5555);
    }
}
