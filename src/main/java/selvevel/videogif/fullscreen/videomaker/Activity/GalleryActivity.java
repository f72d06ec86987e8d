/*
 * Shows the device's photos grouped by folder, lets the user build an ordered selection, and
 * copies that selection into the app's own folder before opening ArrangeActivity. onCreate seeds
 * selectedImages from the application's selected items and starts a MediaStore loader.
 * onLoadFinished groups the rows into folders and fills the folder grid and the first image grid.
 * The three adapters read the static folders and selectedImages lists, and the click listeners
 * they install receive those adapters. copySelectedImages replaces the application's list with the
 * paths of the copied files.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import selvevel.videogif.fullscreen.videomaker.MyApplication;
import selvevel.videogif.fullscreen.videomaker.R;

import ic.CreateClickListener;
import ic.DoneClickListener;
import ic.FolderClickListener;
import ic.ImageItemClickListener;
import ic.MediaScanListener;
import ic.SelectedClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import common.AppDirectories;

import mc.ImageFolder;
import mc.ImageItem;
import mc.SelectedItem;

import com.bumptech.glide.Glide;

public class GalleryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public ImageView doneButton;
    /**
     * Static, like countText, folders, selectedImages, recyclerView and selectedAdapter, so it is
     * shared across instances and reachable by class name; onCreate and onLoadFinished reassign
     * these each time they run.
     */
    public static TextView titleText;
    public static TextView countText;
    /**
     * One entry per distinct parent directory, in the order first met in the newest-first cursor;
     * rebuilt on every load.
     */
    public static ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Ordered selection shown in the bottom strip, rebuilt from the application's list in
     * onCreate.
     */
    public static ArrayList<SelectedItem> selectedImages = new ArrayList<>();
    public FolderAdapter folderAdapter;
    public ImageAdapter imageAdapter;
    /**
     * Scratch flag for the folder search in onLoadFinished; true when the current row's directory
     * already has an entry in folders.
     */
    public Boolean folderFound = false;
    /**
     * Gap in pixels used for both grids' horizontal and vertical spacing.
     */
    public int spacing = 5;
    /**
     * Starts at 0, the same folder the image grid opens on after loading; FolderAdapter marks the
     * folder at this index.
     */
    public int selectedPosition = 0;
    public GridView imageGrid;
    public GridView folderGrid;
    public static RecyclerView recyclerView;
    /**
     * Read from the onActivity extra. When true, leaving by back keeps the application's
     * selection. The flag is also passed on to ArrangeActivity.
     */
    public boolean fromActivity;
    public MyApplication app;
    public RelativeLayout doneLayout;
    public static SelectedImagesAdapter selectedAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery);
        this.app = MyApplication.instance;
        this.fromActivity = getIntent().getBooleanExtra("onActivity", false);
        this.folderGrid = (GridView) findViewById(R.id.folder_grid);
        this.imageGrid = (GridView) findViewById(R.id.image_grid);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.selectedImages = new ArrayList<>();
        // Each stored item becomes a SelectedItem whose two numbers are both its index, so three
        // stored items give (0,0), (1,1), (2,2) in the same order.
        if (this.app.getSelectedItems() != null) {
            for (int i = 0; i < this.app.getSelectedItems().size(); i++) {
                Log.e("onCreate: spider", ((ImageItem) this.app.getSelectedItems().get(i)).path);
                this.selectedImages.add(new SelectedItem(i, i, ((ImageItem) this.app.getSelectedItems().get(i)).path));
            }
        }
        this.folderGrid.setHorizontalSpacing(this.spacing);
        this.imageGrid.setHorizontalSpacing(this.spacing);
        this.folderGrid.setVerticalSpacing(this.spacing);
        this.imageGrid.setVerticalSpacing(this.spacing);
        this.countText = (TextView) findViewById(R.id.sercount);
        // Shows the count in brackets, e.g. "(3)" for three selected images.
        this.countText.setText(new StringBuilder("(").append(this.selectedImages.size()).append(")").toString());
        this.titleText = (TextView) findViewById(R.id.ds_text);
        this.doneButton = findViewById(R.id.done_button);
        this.doneLayout = (RelativeLayout) findViewById(R.id.doneLayout);
        // Starts loader 0 with this activity as its callbacks; the query runs in the background
        // and onLoadFinished fills the grids later.
        getLoaderManager().initLoader(0, null, this);
        // A horizontal, not reversed, strip of selected thumbnails.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Adds 10 pixels on every side of each thumbnail.
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        this.selectedAdapter = new SelectedImagesAdapter();
        this.recyclerView.setAdapter(this.selectedAdapter);
        this.titleText.setText("Gallery");
        this.doneButton.setOnClickListener(new CreateClickListener(this));
        this.doneLayout.setOnClickListener(new DoneClickListener(this));
    }

    /**
     * Copies the selection into the .SelectedImage folder as numbered files, replaces the
     * application's selected items with the copies' paths, asks the media scanner to index them
     * and opens ArrangeActivity. It acts only for 2 to 50 images inclusive: 1 image or 51 images
     * only show a toast and change nothing.
     */
    public final void copySelectedImages() {
        if (this.selectedImages.size() < 2) {
            Toast.makeText(this, "Please Add atleast 2 Images", Toast.LENGTH_SHORT).show();
        } else if (this.selectedImages.size() > 50) {
            Toast.makeText(this, "Max 50 Images", Toast.LENGTH_SHORT).show();
        } else {
            // Removes from the end so each index stays valid while the list shrinks.
            for (int size = this.app.getSelectedItems().size() - 1; size >= 0; size--) {
                this.app.removeItem(size);
            }
            File file = new File(AppDirectories.appDir, ".SelectedImage");
            // Photos kept from an earlier pick are copies in this folder: it moves aside first, so
            // emptying it does not delete them before they are copied again.
            File previous = new File(AppDirectories.appDir, ".PreviousImage");
            if (previous.exists()) {
                clearDirectory(previous);
            }
            file.renameTo(previous);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Makes sure the copy target starts with no files in it.
            clearDirectory(file);
            ArrayList<String> copiedPaths = new ArrayList<>();
            int copied = 0;
            // copied always equals i here, since both start at 0 and rise once per pass, so the
            // order of selectedImages becomes the order of the files.
            for (int i = 0; i < this.selectedImages.size(); i++) {
                // A selected path inside .SelectedImage is redirected to the same name under
                // .PreviousImage, where the rename moved it; any other path is used unchanged.
                File source = new File(this.selectedImages.get(copied).path.replace(file.getPath(), previous.getPath()));
                // Targets are named img00.jpg, img01.jpg and so on; with the 50-image cap the last
                // one is img49.jpg.
                File target = new File(file, String.format("img%02d.jpg", i));
                ImageItem imageItem = new ImageItem();
                imageItem.path = target.getAbsolutePath();
                // The application's list gets the copied path, not the source path. This is done
                // after the copy, so a photo that could not be copied is left out.
                try {
                    copyFile(source, target);
                    copiedPaths.add(target.getAbsolutePath());
                    this.app.addSelectedItem(imageItem);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                copied++;
            }
            // Only files that were copied are handed to the scanner.
            String[] paths = new String[copiedPaths.size()];
            scanFiles(copiedPaths.toArray(paths));
            startActivity(new Intent(getApplicationContext(), ArrangeActivity.class).putExtra("onActivity", fromActivity));
        }
    }

    /**
     * Streams source into target in 1024-byte chunks until read returns 0 or less (-1 at end of
     * file). The nested finally blocks close both streams even when a read or write fails; if
     * opening target fails, only the input is closed. Any IOException goes to the caller.
     */
    public static void copyFile(File source, File target) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(source);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } finally {
                fileOutputStream.close();
            }
        } finally {
            fileInputStream.close();
        }
    }

    // Accessors used by the click listeners.
    public static boolean isFromActivity(GalleryActivity activity) {
        return activity.fromActivity;
    }

    public static void startCopy(GalleryActivity activity) {
        activity.copySelectedImages();
    }

    /**
     * Deletes each direct child of file; File.delete does not remove a subfolder that still has
     * contents.
     */
    public void clearDirectory(File file) {
        for (File delete : file.listFiles()) {
            delete.delete();
        }
    }

    /**
     * Passes no MIME types, so the scanner infers them from the file names; MediaScanListener gets
     * the scan results.
     */
    public void scanFiles(String[] paths) {
        MediaScannerConnection.scanFile(this, paths, null, new MediaScanListener(this));
    }

    @Override
    public void onBackPressed() {
        // When the folder grid is showing, back leaves the screen.
        // Otherwise it returns from the image grid to the folder grid.
        if (this.folderGrid.getVisibility() == View.VISIBLE) {
            // Only a gallery opened without onActivity clears the shared selections when it
            // closes.
            if (!this.fromActivity) {
                MyApplication.selectedPaths.clear();
                this.app.getSelectedItems().clear();
            }
            super.onBackPressed();
            finish();
            return;
        }
        try {
            this.titleText.setText("Gallery");
            this.imageGrid.setVisibility(View.GONE);
            this.folderGrid.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries every column of external images, newest first, so onLoadFinished meets each
        // folder at its newest image and keeps images in that order.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, "date_added DESC");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Groups rows by parent directory. Each row's directory is searched for linearly in
        // folders: a match gets the image appended, otherwise a new folder holding just this image
        // is added. For example, rows a/1, b/2, a/3 give folder a [1, 3] and folder b [2].
        this.folders = new ArrayList<>();
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
        int i = 0;
        this.folderFound = Boolean.valueOf(false);
        while (cursor.moveToNext()) {
            try {
                String path = cursor.getString(columnIndexOrThrow);
                // Reads the same _data column again to get the parent directory.
                File parentFile = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).getParentFile();
                int i2 = 0;
                while (true) {
                    if (i2 >= this.folders.size()) {
                        break;
                    } else if (((ImageFolder) this.folders.get(i2)).path.equals(parentFile.getAbsolutePath())) {
                        this.folderFound = Boolean.valueOf(true);
                        i = i2;
                        break;
                    } else {
                        this.folderFound = Boolean.valueOf(false);
                        i2++;
                    }
                }
                if (this.folderFound.booleanValue()) {
                    // The matched folder's list is rebuilt as a new list holding its old images
                    // plus this one, and set back on the folder.
                    ArrayList images = new ArrayList();
                    ImageItem item = new ImageItem();
                    item.path = path;
                    // 0 marks the image as not selected, which ImageAdapter shows with no check
                    // mark.
                    item.selectionOrder = 0;
                    images.addAll(((ImageFolder) this.folders.get(i)).images);
                    images.add(item);
                    ((ImageFolder) this.folders.get(i)).images = images;
                } else {
                    ArrayList images = new ArrayList();
                    ImageItem item = new ImageItem();
                    item.path = path;
                    item.selectionOrder = 0;
                    images.add(item);
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.path = parentFile.getAbsolutePath();
                    imageFolder.images = images;
                    this.folders.add(imageFolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The folder grid gets a new adapter on every load.
        this.folderAdapter = new FolderAdapter();
        this.folderGrid.setHorizontalSpacing(this.spacing);
        this.folderGrid.setVerticalSpacing(this.spacing);
        this.titleText.setText("Gallery");
        this.folderGrid.setAdapter(this.folderAdapter);
        // The image grid first opens on folder 0, the folder holding the newest image, and the
        // title shows that folder's name. With no images there is no folder, and the title stays.
        if (!this.folders.isEmpty()) {
            this.imageAdapter = new ImageAdapter(0);
            this.titleText.setText(new File(((ImageFolder) this.folders.get(0)).path).getName());
            this.imageGrid.setAdapter(this.imageAdapter);
            this.imageGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * One cell per folder. It reads folders on every call, so it reflects whatever list the field
     * holds at that moment.
     */
    public class FolderAdapter extends BaseAdapter {
        public LayoutInflater inflater = LayoutInflater.from(GalleryActivity.this.getApplicationContext());

        @Override
        public int getCount() {
            return GalleryActivity.this.folders.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the folder.
            return Integer.valueOf(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Reuses a recycled cell through its tagged holder. It then binds the folder's first
         * image, its newest, as the thumbnail, along with the mark for selectedPosition, the
         * folder name and its image count. A folder never has zero images, since onLoadFinished
         * creates one only with an image in it.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            FolderViewHolder folderViewHolder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.grid_rows, viewGroup, false);
                folderViewHolder = new FolderViewHolder();
                folderViewHolder.thumbnail = view.findViewById(R.id.thumbnail);
                folderViewHolder.selectedMark = view.findViewById(R.id.selected_mark);
                folderViewHolder.nameText = view.findViewById(R.id.folder_name);
                folderViewHolder.countText = view.findViewById(R.id.sercount);
                view.setTag(folderViewHolder);
            } else {
                folderViewHolder = (FolderViewHolder) view.getTag();
            }
            Glide.with(GalleryActivity.this.getApplicationContext()).load(((ImageFolder) GalleryActivity.this.folders.get(i)).images.get(0).path).into(folderViewHolder.thumbnail);
            Log.e("getView", ((ImageFolder) GalleryActivity.this.folders.get(i)).images.get(0).path);
            try {
                if (GalleryActivity.this.selectedPosition == i) {
                    folderViewHolder.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    folderViewHolder.selectedMark.setVisibility(View.GONE);
                }
                File file = new File(((ImageFolder) GalleryActivity.this.folders.get(i)).path);
                folderViewHolder.nameText.setText(file.getName());
                folderViewHolder.countText.setText("" + ((ImageFolder) GalleryActivity.this.folders.get(i)).images.size());
                // The listener gets this adapter, the position and the folder as a File.
                view.setOnClickListener(new FolderClickListener(this, i, file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        class FolderViewHolder {
            public ImageView thumbnail;
            public ImageView selectedMark;
            public TextView nameText;
            public TextView countText;
        }

        public FolderAdapter() {
            new SparseBooleanArray();
        }
    }


    /**
     * Shows the images of the folder at folderIndex, reading folders directly on each call.
     */
    public class ImageAdapter extends BaseAdapter {
        public int folderIndex;
        public LayoutInflater inflater;

        public class ImageViewHolder {
            public ImageView thumbnail;
            public ImageView checkmark;
            public TextView countText;

            public ImageViewHolder() {
            }
        }

        @Override
        public int getCount() {
            return ((ImageFolder) GalleryActivity.this.folders.get(this.folderIndex)).images.size();
        }

        @Override
        public Object getItem(int i) {
            return ((ImageFolder) GalleryActivity.this.folders.get(this.folderIndex)).images.get(i);
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ImageViewHolder imageViewHolder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.grid_single, viewGroup, false);
                imageViewHolder = new ImageViewHolder();
                imageViewHolder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                imageViewHolder.checkmark = (ImageView) view.findViewById(R.id.checkmark);
                imageViewHolder.countText = (TextView) view.findViewById(R.id.sercount);
                view.setTag(imageViewHolder);
            } else {
                imageViewHolder = (ImageViewHolder) view.getTag();
            }
            try {
                Glide.with(GalleryActivity.this).load(((ImageFolder) GalleryActivity.this.folders.get(this.folderIndex)).images.get(i).path).into(imageViewHolder.thumbnail);
                // selectionOrder 0 hides the check mark; any other value shows it with that
                // number, e.g. 3 shows "3".
                if (((ImageFolder) GalleryActivity.this.folders.get(this.folderIndex)).images.get(i).selectionOrder == 0) {
                    imageViewHolder.checkmark.setVisibility(View.GONE);
                } else {
                    imageViewHolder.countText.setText("" + ((ImageFolder) GalleryActivity.this.folders.get(this.folderIndex)).images.get(i).selectionOrder);
                    imageViewHolder.checkmark.setVisibility(View.VISIBLE);
                }
                // The listener gets this adapter, the position and this cell's holder.
                view.setOnClickListener(new ImageItemClickListener(this, i, imageViewHolder));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        /**
         * The folder index is fixed here, so showing another folder takes a new adapter.
         */
        public ImageAdapter(int i) {
            this.folderIndex = i;
            this.inflater = LayoutInflater.from(GalleryActivity.this);
        }
    }


    /**
     * Backs the horizontal strip: one thumbnail per entry of selectedImages, in selection order.
     */
    public class SelectedImagesAdapter extends RecyclerView.Adapter {
        public SelectedImagesAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            SelectedImageViewHolder selectedImageViewHolder = (SelectedImageViewHolder) viewHolder;
            try {
                Glide.with(GalleryActivity.this.getApplicationContext()).load(((SelectedItem) GalleryActivity.this.selectedImages.get(i)).getPath()).into(selectedImageViewHolder.thumbnail);
                // Each thumbnail's listener gets this adapter and the item's position.
                selectedImageViewHolder.thumbnail.setOnClickListener(new SelectedClickListener(this, i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new SelectedImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return GalleryActivity.this.selectedImages.size();
        }

        class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;

            public SelectedImageViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            }
        }
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            rect.set(0, 0, 0, 0);
            // Every side gets the same offset, so two neighbouring items end up 2 × spacing apart:
            // 20 pixels with the 10 used in onCreate.
            rect.set(this.spacing, this.spacing, this.spacing, this.spacing);
        }

        public SpaceItemDecoration(int i) {
            this.spacing = i;
        }
    }
}
