/*
 * On click, builds a system document-picker intent limited to images and starts it from the held
 * SelectOptionActivity, so the chosen document comes back to that activity's result callback.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import selvevel.videogif.fullscreen.videomaker.Activity.SelectOptionActivity;

/**
 * Documents option of SelectOptionActivity: opens the document picker for images, request 7457.
 */
public class SelectThirdClickListener implements View.OnClickListener {
    public SelectOptionActivity activity;

    public SelectThirdClickListener(SelectOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 7457);
    }
}
