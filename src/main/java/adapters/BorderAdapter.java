/*
 * Shows a list of border Bitmaps as fixed-size square ImageViews. A tap is forwarded to the
 * BorderSelectListener with the cell's adapter position and the bitmap at that position in the
 * same list the adapter reads from.
 */
package adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A strip of border images; tapping one tells the listener its position and bitmap.
 */
public class BorderAdapter extends RecyclerView.Adapter<BorderAdapter.BorderHolder> {
    public final BorderSelectListener listener;
    public final List<Bitmap> borders;

    public BorderAdapter(BorderSelectListener listener, List<Bitmap> borders) {
        this.listener = listener;
        this.borders = borders;
    }

    @Override
    public BorderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // 64 dp converted to pixels; for example, 128 px at density 2.0.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new BorderHolder(view);
    }

    @Override
    public void onBindViewHolder(BorderHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(borders.get(position));
    }

    @Override
    public int getItemCount() {
        return borders.size();
    }

    /** A border cell; a tap reports its position. */
    public class BorderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public BorderHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time, so the position and bitmap reported follow
            // the list's current order rather than the order at bind time.
            listener.onBorderSelected(getAdapterPosition(), borders.get(getAdapterPosition()));
        }
    }

    public interface BorderSelectListener {
        void onBorderSelected(int position, Bitmap bitmap);
    }
}
