/*
 * Offers three image sources (camera, gallery and documents), each area wired to a click listener
 * that gets this activity, with a banner shown alongside. Results come back through
 * onActivityResult and are routed by request code. Code 69 is the crop started by startCrop and
 * opens SelectEffectActivity with the cropped file's path. Code 444 turns a picked URI into a file
 * path for VideoViewActivity, and codes 7457 to 7460 go to an ImagePickerCallback. startCrop sends
 * the first file of a list to UCropActivity for a square crop written into the cache directory,
 * and the static helpers let other classes read or set outputFile and start a crop on a given
 * instance.
 */
package selvevel.videogif.fullscreen.videomaker.Activity;

import picker.PickerFiles;
import picker.ImageSource;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.BaseActivity;

import com.yalantis.ucrop.UCropActivity;

import selvevel.videogif.fullscreen.videomaker.R;

import listeners.SelectFirstClickListener;
import listeners.SelectSecondClickListener;
import listeners.SelectThirdClickListener;
import listeners.ImagePickerCallback;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

import common.AdIds;

import app.media.FilePathUtils;

public class SelectOptionActivity extends BaseActivity {
    public RelativeLayout cameraLayout, galleryLayout;
    public LinearLayout bannerLayout;
    /**
     * Read and written in this file only by the static getOutputFile and setOutputFile.
     */
    public File outputFile;
    public LinearLayout documentsLayout;
    public ProgressDialog progressDialog;
    /**
     * Fixed name of the crop output in the cache directory, so each crop overwrites the file left
     * by the one before.
     */
    public static String cropFileName = "CropImage.jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_select_option);
        // The dialog is built and styled here, but this class never shows it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        this.progressDialog = progressDialog;
        progressDialog.setTitle("Please Wait");
        // An indeterminate spinner with no percentage.
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        bannerLayout = findViewById(R.id.adView_Layout);
        // The banner is loaded into the container found just above.
        AdIds.loadBanner(this, bannerLayout);
        galleryLayout = (RelativeLayout) findViewById(R.id.gallery_layout);
        cameraLayout = (RelativeLayout) findViewById(R.id.camera_layout);
        cameraLayout.setOnClickListener(new SelectFirstClickListener(this));
        galleryLayout.setOnClickListener(new SelectSecondClickListener(this));
        documentsLayout = (LinearLayout) findViewById(R.id.documents_layout);
        documentsLayout.setOnClickListener(new SelectThirdClickListener(this));
    }

    @Override
    public void onActivityResult(int i, int resultCode, Intent intent) {
        super.onActivityResult(i, resultCode, intent);
        // Every branch below runs only for a successful result.
        if (resultCode == RESULT_OK) {
            // 69 is the request code startCrop uses, and UCrop returns the result URI under its
            // OutputUri extra.
            if (i == 69) {
                Uri uri = (Uri) intent.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                if (uri != null) {
                    Intent intent1 = new Intent(this, SelectEffectActivity.class);
                    // The output URI was made with Uri.fromFile, so getPath yields a plain file
                    // path in the cache directory ending in /CropImage.jpg.
                    intent1.putExtra("processedImagePath", uri.getPath());
                    startActivity(intent1);
                }
            } else if (i == 444) {
                try {
                    // Any exception from resolving the URI or starting the activity is caught and
                    // printed, and a null path opens nothing.
                    String path = FilePathUtils.getPathFromUri( this, intent.getData());
                    if (path != null) {
                        Intent intent1 = new Intent(this, VideoViewActivity.class);
                        intent1.putExtra("filepath", path);
                        startActivity(intent1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ImagePickerCallback pickerCallback = new ImagePickerCallback(this);
                // image picker request codes
                if (i == 7460 || i == 7458 || i == 7459 || i == 7457) {
                    if (resultCode == RESULT_OK) {
                        // Code 7459, or any of these codes whose intent or data is null, is
                        // handled as a camera result. For example, 7460 with data falls through to
                        // the document handler, while 7460 with a null intent goes to
                        // handleCameraResult.
                        if (i == 7457) {
                            FilePathUtils.handleDocumentResult(intent, this, pickerCallback);
                        } else if (i == 7458) {
                            try {
                                // The picked image is copied to a file; that file and the stored
                                // picker type go to the callback as a gallery result.
                                pickerCallback.onImagePicked(PickerFiles.fileFromUri(this, intent.getData()), ImageSource.GALLERY, FilePathUtils.getPickerType(this));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On failure the callback still gets the picker type, so the error
                                // path receives the same arguments as success.
                                pickerCallback.onImagePickerError(e, ImageSource.GALLERY, FilePathUtils.getPickerType(this));
                            }
                        } else if (i == 7459 || intent == null || intent.getData() == null) {
                            FilePathUtils.handleCameraResult(this, pickerCallback);
                        } else {
                            FilePathUtils.handleDocumentResult(intent, this, pickerCallback);
                        }
                    } else {
                        pickerCallback.onImageCancelled(i == 7457 ? ImageSource.DOCUMENTS : i == 7458 ? ImageSource.GALLERY : (i == 7459 || intent == null || intent.getData() == null) ? ImageSource.CAMERA : ImageSource.DOCUMENTS, FilePathUtils.getPickerType(this));
                    }
                }
            }
        }
        // crop error result
        if (resultCode == 96) {
            // UCrop reports a failed crop with result code 96 and puts the Throwable under its
            // Error extra; only its message is logged.
            Log.i("Photos to Collage", ((Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error")).getMessage());
        }
    }

    public static File getOutputFile(SelectOptionActivity activity) {
        return activity.outputFile;
    }

    /**
     * Returns the file it stored, so a caller can assign and use it in one expression.
     */
    public static File setOutputFile(SelectOptionActivity activity, File file) {
        activity.outputFile = file;
        return file;
    }

    /**
     * The list is raw, so its first element must be a File or startCrop fails when it reads it.
     */
    public static void requestCrop(SelectOptionActivity activity, List list) {
        activity.startCrop(list);
    }

    public final void startCrop(List<File> list) {
        // Only the first file is cropped, and an empty list throws IndexOutOfBoundsException here.
        Uri inputUri = Uri.fromFile(list.get(0));
        Uri outputUri = Uri.fromFile(new File(getCacheDir(), cropFileName));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);
        // A 1:1 ratio forces a square crop, and the result is scaled to at most 1440 by 1440
        // pixels.
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", 1.0f);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", 1.0f);
        bundle.putInt("com.yalantis.ucrop.MaxSizeX", 1440);
        bundle.putInt("com.yalantis.ucrop.MaxSizeY", 1440);
        Bundle bundle1 = new Bundle();
        // JPEG output matches the .jpg name of the target file.
        bundle1.putString("com.yalantis.ucrop.CompressionFormatName", Bitmap.CompressFormat.JPEG.name());
        bundle.putAll(bundle1);
        intent.setClass(this, UCropActivity.class);
        intent.putExtras(bundle);
        // Code 69 routes the result to the crop branch of onActivityResult.
        startActivityForResult(intent, 69);
    }
}
