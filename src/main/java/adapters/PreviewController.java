/*
 * Shows sticker image files as 56 dp square ImageViews decoded from their paths, and reports a
 * tapped cell's path to the StickerListener. The listener is a public field rather than a
 * constructor argument, so it has to be assigned before the first tap reaches onClick.
 */
package adapters;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A grid of sticker image files; tapping one tells the listener its path.
 */
public class PreviewController extends RecyclerView.Adapter<PreviewController.StickerHolder> {
    public StickerListener listener;
    public final List<String> stickerPaths;

    public PreviewController(List<String> stickerPaths) {
        this.stickerPaths = stickerPaths;
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new StickerHolder(view);
    }

    /**
     * Each bind decodes the whole file at full size with BitmapFactory on the calling thread;
     * nothing is cached between binds.
     */
    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(stickerPaths.get(position)));
    }

    @Override
    public int getItemCount() {
        return stickerPaths.size();
    }

    /** A sticker cell; a tap reports its file. */
    public class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public StickerHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The path is looked up by the adapter position at the moment of the tap.
            listener.onStickerSelected(stickerPaths.get(getAdapterPosition()));
        }
    }

    public interface StickerListener {
        void onStickerSelected(String path);
    }
}
