/*
 * Lists the application's selected photos as a three-column grid of Glide thumbnails, lets the
 * user drag them into a new order, then opens the preview. The items field is the very list
 * MyApplication keeps, not a copy, so each swap DragCallback makes reorders the selection every
 * other screen reads. ArrangeAdapter reads that same list on every bind and count.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import mc.ImageItem;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;

/**
 * Shows the copied photos in their order, lets the user drag them into a new order, then goes on to the preview
 * (or, when the gallery was opened from the preview, back to it).
 */
public class ArrangeActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<ImageItem> items;
    public RecyclerView list;
    public ArrangeAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_arrange);
        items = MyApplication.instance.getSelectedItems();
        list = findViewById(R.id.arrange_list);
        // Three thumbnails per row means a neighbour can sit beside a photo as well as above or
        // below it, hence the four drag directions in DragCallback.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ArrangeAdapter();
        list.setAdapter(adapter);
        // The helper starts a drag on long press and reports each step to DragCallback; without
        // this attach nothing can be reordered.
        new ItemTouchHelper(new DragCallback()).attachToRecyclerView(list);
        findViewById(R.id.arrange_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (getIntent().getBooleanExtra("onActivity", false)) {
            // Back to the waiting preview: the gallery's result (request 4444) reaches it and it restarts.
            startActivity(new Intent(this, PreviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        } else {
            startActivity(new Intent(this, PreviewActivity.class));
        }
    }

    /** Moves the dragged photo in the application's list. */
    public class DragCallback extends ItemTouchHelper.SimpleCallback {
        public DragCallback() {
            // Swipe directions are 0, so onSwiped is never reached and no photo can be swiped
            // away.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            // Both calls read the holders' positions before the notify, so they use the same
            // pre-move pair: dragging photo 2 onto slot 3 swaps entries 2 and 3 and moves view 2
            // to 3. Returning true tells the helper the move took place.
            Collections.swap(items, from.getAdapterPosition(), to.getAdapterPosition());
            adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        }
    }

    /** The photos as thumbnails. */
    public class ArrangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Glide loads the path off the main thread and ties the request to this activity's
            // lifecycle.
            Glide.with(ArrangeActivity.this).load(items.get(position).path).into((ImageView) holder.itemView.findViewById(R.id.thumbnail));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
