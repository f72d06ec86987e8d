/*
 * Static helpers for a media app: turning picked Uris into file paths, delivering image-picker
 * results, blurring, cropping and EXIF-rotating bitmaps, building reveal and easing animations,
 * resolving styled attributes and probing the GPU texture limit. The picker methods share state
 * through the default shared preferences: startImagePicker stores the picker type that
 * getPickerType reads back when handleCameraResult or handleDocumentResult reports to
 * PickerCallbacks, and handleCameraResult reads and then removes the stored photo path and Uri.
 * getInstances lazily fills the shared cachedInstances array under a lock. The remaining methods
 * keep no state between calls.
 */
package app.media;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;

import blur.BlurSettings;
import compat.CompatResources;
import selvevel.videogif.fullscreen.videomaker.MyApplication;
import http.Url;
import logging.Logger;
import picker.ImageSource;
import picker.PickerCallbacks;
import picker.PickerFiles;
import reveal.RevealWidget;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

public final class FilePathUtils extends ExtendableMessage<FilePathUtils> {
  /**
   * Volatile so that the double-checked initialisation in getInstances publishes the array to
   * other threads.
   */
  public static volatile FilePathUtils[] cachedInstances;
  /**
   * Blurs bitmap with a RenderScript intrinsic into a new ARGB_8888 bitmap of bitmap's size, then
   * draws bmp on top, scaled uniformly to fit inside newWidth x newHeight and centred on the other
   * axis. Example: bmp 200x100 into 400x400 gives scaleX 2, translateY (400 - 200) / 2 = 100, so
   * bmp is drawn 400x200 starting at y 100.
   */
  public static Bitmap blurAndCenterCrop(Bitmap bmp, final Bitmap bitmap, final int newWidth, final int newHeight) {
    Bitmap targetBitmap;
    final MyApplication instance = MyApplication.instance;
    targetBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    final RenderScript rs = RenderScript.create(instance);
    final ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    final Allocation tmpIn = Allocation.createFromBitmap(rs, bitmap);
    final Allocation tmpOut = Allocation.createFromBitmap(rs, targetBitmap);
    // setRadius accepts only values in (0, 25], so BlurSettings.radius has to lie in that range.
    theIntrinsic.setRadius(BlurSettings.radius);
    theIntrinsic.setInput(tmpIn);
    theIntrinsic.forEach(tmpOut);
    tmpOut.copyTo(targetBitmap);
    // The blurred pixels were already copied into targetBitmap, so the RenderScript context can be
    // released before drawing.
    rs.destroy();
    final Canvas canvas = new Canvas(targetBitmap); // new canvas on the blurred bitmap
    final Paint paint = new Paint();
    final float scaleX = newWidth / (float)bmp.getWidth();
    final float scaleY = newHeight / (float)bmp.getHeight();
    float translateX = 0;
    float scaleXY = scaleX;
    float translateY = (newHeight - (bmp.getHeight() * scaleX)) / 2;
    // Width-based scaling overflowed the height, so scale by height instead. Example: bmp 100x200
    // into 400x400 gives scaleX 4, translateY (400 - 800) / 2 = -200, so scaleY 2 is used and
    // translateX is (400 - 200) / 2 = 100.
    if (translateY < 0) { // width is more
      scaleXY = scaleY;
      translateX = (newWidth - (bmp.getWidth() * scaleY)) / 2;
      translateY = 0;
    }
    final Matrix matrix = new Matrix();
    matrix.postTranslate(translateX, translateY);
    // preScale makes the scale apply before the translation, so the translation stays in
    // destination pixels.
    matrix.preScale(scaleXY, scaleXY);
    canvas.drawBitmap(bmp, matrix, paint);
    return targetBitmap;
  }

  @SuppressLint("NewApi")
  public static String getPathFromUri(final Context context, final Uri uri) {
    Uri contentUri = uri;
    String selection = null;
    String[] selectionArgs = null;
    if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
      if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
        final String docId = DocumentsContract.getDocumentId(uri);
        final String[] split = docId.split(":");
        // The document id looks like "primary:DCIM/a.jpg", and the part after the colon is
        // appended to the storage root; another volume, such as "1234-ABCD", is under /storage.
        if ("primary".equalsIgnoreCase(split[0])) {
          return Environment.getExternalStorageDirectory() + "/" + split[1];
        }
        return "/storage/" + split[0] + "/" + split[1];
      } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
        final String id = DocumentsContract.getDocumentId(uri);
        // A non-numeric id has no row in the public downloads, so there is no path for it.
        try {
          contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
        } catch (NumberFormatException e) {
          return null;
        }
      } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
        final String docId = DocumentsContract.getDocumentId(uri);
        final String[] split = docId.split(":");
        final String type = split[0];
        // With any other type, contentUri stays the document Uri itself and is still queried with
        // the _id selection.
        if ("image".equals(type)) {
          contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if ("video".equals(type)) {
          contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if ("audio".equals(type)) {
          contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        selection = "_id=?";
        // A document id without a colon gives an empty argument array.
        selectionArgs = split.length > 1 ? new String[]{split[1]} : new String[0];
      }
    }
    // For media documents this checks the MediaStore Uri chosen above, not the original document
    // Uri.
    if ("content".equalsIgnoreCase(contentUri.getScheme())) {
      // The cursor is closed on every path.
      try (Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Files.FileColumns.DATA}, selection, selectionArgs, null)) {
        // Throws when the column is missing, and a null cursor throws here too; the catch below
        // turns either case into a null result.
        final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        if (cursor.moveToFirst()) {
          return cursor.getString(column_index);
        }
      } catch (Exception e) {
        // Eat it
      }
    } else if ("file".equalsIgnoreCase(contentUri.getScheme())) {
      return contentUri.getPath();
    }

    return null;
  }

  /**
   * Revokes the grants on any stored photo Uri, then reports the file at the stored last-photo
   * path through onImagePicked, or through onImagePickerError when no path is stored. Any
   * exception is also reported through onImagePickerError.
   */
  public static void handleCameraResult(Activity activity, PickerCallbacks c) {
    try {
      // Revoke the permissions granted on an unfinished photo Uri
      final String unFinishedPhotoUri = PreferenceManager.getDefaultSharedPreferences(activity).getString("pl.aprilapps.easyphotopicker.photo_uri", null);
      if (!TextUtils.isEmpty(unFinishedPhotoUri)){
        activity.revokeUriPermission(Uri.parse(unFinishedPhotoUri), Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      }

      File photoFile = null;

      final String lastFilePath = PreferenceManager.getDefaultSharedPreferences(activity).getString("pl.aprilapps.easyphotopicker.last_photo", null);
      if (lastFilePath != null){
        photoFile = new File(lastFilePath);
      }
      if (photoFile == null) {
        c.onImagePickerError(new IllegalStateException("Unable to get the picture returned from camera"),
                ImageSource.CAMERA, getPickerType(activity));
      } else {
        c.onImagePicked(photoFile, ImageSource.CAMERA,
                getPickerType(activity));
      }
        // Both keys are cleared only when nothing above has thrown.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("pl.aprilapps.easyphotopicker.last_photo").remove("pl.aprilapps.easyphotopicker.photo_uri").apply();

    } catch (Exception e) {
      e.printStackTrace();
      c.onImagePickerError(e, ImageSource.CAMERA, getPickerType(activity));
    }
  }

  /**
   * commit writes the picker type synchronously before the picker starts, so getPickerType can
   * read it when the result arrives under request code 7458.
   */
  public static void startImagePicker(Activity activity, int pickerType){

    PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("pl.aprilapps.easyphotopicker.type", pickerType).commit();

    final Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

    activity.startActivityForResult(intent, 7458);
  }

  /**
   * t=0 gives start and t=1 gives end; values outside 0..1 extrapolate. For example, lerp(10, 20, 0.25)
   * is 12.5.
   */
  public static float lerp(final float start, final float end, final float t) {
    return t * end + (1.0f - t) * start;
  }

  /**
   * Euclidean distance; for example, (0, 0) to (3, 4) gives 5.
   */
  public static float distance(final float fx, final float fy, final float sx, final float sy) {
    final float fydiff, fxdiff;
    fxdiff = sx - fx;
    fydiff = sy - fy;
    return (float) Math.hypot(fxdiff, fydiff);
  }

  /**
   * Animates revealView's radius property from its current RevealInfo towards (x, y, endRadius)
   * with the widget's evaluator. On Lollipop and later, a platform circular reveal from the
   * current radius runs alongside it in one AnimatorSet, and a RevealInfo must already be set.
   * Older versions get the radius animator alone.
   */
  public static Animator createRevealAnimator(final RevealWidget revealView, final float x, final float y, final float endRadius) {
    final RevealWidget.RevealInfo cached = new RevealWidget.RevealInfo(x, y, endRadius);
    final Animator rippleAnimator = ObjectAnimator.ofObject(revealView, RevealWidget.RadiusProperty.INSTANCE, RevealWidget.RevealEvaluator.INSTANCE, cached);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      final RevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
      if (revealInfo == null) {
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
      }

      final float startRadius = revealInfo.radius;
      final Animator revealAnimator = ViewAnimationUtils.createCircularReveal(
              (View) revealView, (int) x, (int) y, startRadius, endRadius);

      final AnimatorSet animatorSet = new AnimatorSet();
      animatorSet.playTogether(rippleAnimator, revealAnimator);

      return animatorSet;
    }

    return rippleAnimator;
  }

  /**
   * Tries CompatResources with the attribute's resource id first, and falls back to the TypedArray
   * when the attribute has no value, its id is 0 or the lookup returns null.
   */
  public static ColorStateList getColorStateList(Context context, TypedArray a, int id) {
    if (a.hasValue(id)) {
      final int resourceId = a.getResourceId(id, 0);
      if (resourceId != 0) {
        final ColorStateList csl = CompatResources.getColorStateList(context, resourceId);
        if (csl != null) {
          return csl;
        }
      }
    }
    return a.getColorStateList(id);
  }

  /**
   * Scales by the larger of the two ratios so that the source covers the whole destination, and
   * clips the overflow evenly on both sides. Example: 100x50 into 50x50 gives scale max(0.5, 1) =
   * 1, dx -25, dy 0, keeping the middle 50 columns. When the sizes already match, the same src
   * object is returned.
   */
  public static Bitmap centerCrop(final Bitmap src, final int dstWidth, final int dstHeight) {
    final int width = src.getWidth();
    final int height = src.getHeight();
    if (width == dstWidth && height == dstHeight) {
      return src;
    }
    final float scale = Math.max((float) dstWidth / width, (float) dstHeight / height);
    final float scaledWidth = scale * width;
    final float scaledHeight = scale * height;
    final float dx = (dstWidth - scaledWidth) / 2;
    final float dy = (dstHeight - scaledHeight) / 2;
    final RectF dstRect = new RectF(dx, dy, dx + scaledWidth, dy + scaledHeight);
    final Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, src.getConfig());
    final Canvas canvas = new Canvas(dst);
    canvas.drawBitmap(src, null, dstRect, null);
    return dst;
  }

  /**
   * Reads the image bounds first, then decodes the full bitmap and rotates it around its centre by
   * the EXIF orientation. Returns null when the EXIF data can't be read.
   */
  public static Bitmap decodeRotatedBitmap(String filePath) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(filePath, options);
    final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    final Bitmap bitmap = BitmapFactory.decodeFile(filePath, decodeOptions);
    try {
      final ExifInterface exif = new ExifInterface(filePath);
      final String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
      // A missing orientation tag counts as normal, which leaves the angle at 0.
      final int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
      int rotationAngle = 0;
      // Only the three pure rotations set an angle; every other orientation value leaves it at 0.
      if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotationAngle = 90;
      if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotationAngle = 180;
      if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotationAngle = 270;

      final Matrix matrix = new Matrix();
      matrix.setRotate(rotationAngle, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
      // The crop size comes from the bounds pass, and filtering smooths the rotated result.
      return Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Only the six listed codes map to a mode; any other value returns defaultValue.
   */
  public static PorterDuff.Mode toPorterDuffMode(int intValue, PorterDuff.Mode defaultValue) {
    switch (intValue) {
      case 3:
        return PorterDuff.Mode.SRC_OVER;
      case 5:
        return PorterDuff.Mode.SRC_IN;
      case 9:
        return PorterDuff.Mode.SRC_ATOP;
      case 14:
        return PorterDuff.Mode.MULTIPLY;
      case 15:
        return PorterDuff.Mode.SCREEN;
      case 16:
        return PorterDuff.Mode.ADD;
      default:
        return defaultValue;
    }
  }

  /**
   * Reads points as interleaved x, y pairs, rounding each value to one decimal (1.26 becomes 1.3)
   * before growing the bounds. A trailing unpaired value is ignored.
   */
  public static RectF boundsOfPoints(float[] points) {
    RectF bounds = new RectF(
            Float.POSITIVE_INFINITY,
            Float.POSITIVE_INFINITY,
            Float.NEGATIVE_INFINITY,
            Float.NEGATIVE_INFINITY
    );
    float x, y;
    for (int i = 1; i < points.length; i += 2) {
      x = (float) Math.round(points[i - 1] * 10.f) / 10.f;
      y = (float) Math.round(points[i] * 10.f) / 10.f;
      bounds.left   = x < bounds.left ?   x : bounds.left;
      bounds.top    = y < bounds.top ?    y : bounds.top;
      bounds.right  = x > bounds.right ?  x : bounds.right;
      bounds.bottom = y > bounds.bottom ? y : bounds.bottom;
    }
    // With at least one pair, left <= right already holds. With no pairs, the infinities get
    // swapped, giving left and top of -infinity and right and bottom of +infinity.
    bounds.sort();
    return bounds;
  }

  public static File getFfmpegDir(final Context context) {
    return new File(context.getFilesDir(), "ffmpeg");
  }

  public static <T> T requireNonNull(T obj) {
    if (obj == null) throw new NullPointerException();
    return obj;
  }

  /**
   * Returns the _data value of the first row, or null when there is no cursor, no row, or an
   * IllegalArgumentException (which is logged). The finally block closes the cursor on every path.
   */
  public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

    final String column = "_data";
    final String[] projection = {
            column
    };

    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
              null);
      if (cursor != null && cursor.moveToFirst()) {

        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.getString(index);
      }
    } catch (IllegalArgumentException e) {
      Log.i("FileUtils", String.format(Locale.getDefault(), "getDataColumn: _data - [%s]", e.getMessage()));
    } finally {
      if (cursor != null) cursor.close();
    }
    return null;
  }

  /**
   * Line terminators are dropped, so "a\nb" reads as "ab". Returns null after logging an
   * IOException.
   */
  public static String readStreamToString(InputStream stream) {
    try {
      final BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
      final StringBuilder builder = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
      return builder.toString();
    } catch (final IOException e) {
      Logger.error("error converting input stream to string", e);
    }
    return null;
  }

  /**
   * Example: path "/a" with query "x=1" gives "/a?x=1"; a null query returns the path alone.
   */
  public static String buildUrl(final Url request) {
    final String url = request.encodedPath();
    final String query = request.encodedQuery();
    return query != null ? url + "?" + query : url;
  }

  /**
   * Finds the longest start delay plus duration and prepends a no-op animator of that length, so
   * the set spans the slowest item. Example: delay 100 with duration 200, and delay 0 with
   * duration 250, give 300. The items list is modified, so it must be mutable.
   */
  public static void playTogetherWithDuration(final AnimatorSet target, final List<Animator> items) {
    final int count = items.size();
    long maxDuration = 0;
    for (int i = 0; i < count; i++) {
      final Animator item = items.get(i);
      final long startDelay = item.getStartDelay();
      final long duration = startDelay + item.getDuration();
      maxDuration = Math.max(maxDuration, duration);
    }
    final ValueAnimator maxDurationAnimator = ValueAnimator.ofInt(0, 0);
    maxDurationAnimator.setDuration(maxDuration);
    items.add(0, maxDurationAnimator);
    target.playTogether(items);
  }

  /**
   * Copies the returned Uri to a File through PickerFiles and reports it. Any exception goes to
   * onImagePickerError instead.
   */
  public static void handleDocumentResult(Intent data, Activity activity, PickerCallbacks callbacks) {
    try {
      File photoFile = PickerFiles.fileFromUri(activity, data.getData());
      callbacks.onImagePicked(photoFile, ImageSource.DOCUMENTS,
              getPickerType(activity));
    } catch (Exception e) {
      e.printStackTrace();
      callbacks.onImagePickerError(e, ImageSource.DOCUMENTS, getPickerType(activity));
    }
  }

  /**
   * A null process is ignored, and an exception from destroy is logged, not rethrown.
   */
  public static void destroyProcess(final Process p) {
    if (p != null) {
      try {
        p.destroy();
      } catch (final Exception e) {
        Logger.error("progress destroy error", e);
      }
    }
  }

  /**
   * TextUtils.isEmpty also covers null, so both null and "" are skipped.
   */
  public static void addIfNotEmpty(final List<String> list, final ValueProvider<String> component) {
    final String resource = component.get();
    if (!TextUtils.isEmpty(resource)) {
      list.add(resource);
    }
  }

  public static void checkArgument(final boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static float[] getCenterPoint(final RectF dst) {
    return new float[]{dst.centerX(), dst.centerY()};
  }

  /**
   * t is divided by half of d, so the first half follows an ease-in cubic and the second half an
   * ease-out. Traced: t = 0 gives b, t = d/2 gives b + c/2 and t = d gives b + c.
   */
  public static float easeInOutCubic (float t, float b, float c, float d) {
    if ((t/= d / 2.0f) < 1) {
      return c / 2.0f * t * t * t + b;
    } else {
      return c / 2.0f * ((t -= 2.0f) * t * t + 2.0f) + b;
    }
  }

  /**
   * Returns 0 when no picker type has been stored.
   */
  public static int getPickerType(Context context){
    return PreferenceManager.getDefaultSharedPreferences(context).getInt("pl.aprilapps.easyphotopicker.type", 0);
  }

  /**
   * Same fallback order as getColorStateList, applied to drawables.
   */
  public static Drawable getDrawableFromAttr(Context context, TypedArray a, int id) {
    if (a.hasValue(id)) {
      final int resourceId = a.getResourceId(id, 0);
      if (resourceId != 0) {
        final Drawable d = CompatResources.getDrawable(context, resourceId);
        if (d != null) {
          return d;
        }
      }
    }
    return a.getDrawable(id);
  }

  /**
   * Every method other than exactly "GET" or "HEAD" counts, and the comparison is case-sensitive.
   */
  public static boolean isBodyMethod(final String method) {
    return !(method.equals("GET") || method.equals("HEAD"));
  }

  /**
   * Corners as x, y pairs, in order top-left, top-right, bottom-right, bottom-left.
   */
  public static float[] rectToCorners(final RectF dst) {
    float[] signs = new float[8];
    signs[0] = dst.left;    signs[1] = dst.top;
    signs[2] = dst.right;   signs[3] = dst.top;
    signs[4] = dst.right;   signs[5] = dst.bottom;
    signs[6] = dst.left;    signs[7] = dst.bottom;
    return signs;
  }

  /**
   * GL queries need a current context, so this builds a throwaway EGL display, config, pbuffer and
   * context, reads GL_MAX_TEXTURE_SIZE and tears everything down. Returns 0 when no matching
   * config exists.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static int getMaxTextureSize() {
    // Get EGL Display
    EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
    int[] version = new int[2];
    EGL14.eglInitialize(display, version, 0, version, 1);

    // Choose an RGB pbuffer configuration usable with OpenGL ES 2
    int[] configAttributes = {EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER, EGL14.EGL_LEVEL, 0, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
    EGLConfig[] configurations = new EGLConfig[1];
    int[] configurationsCount = new int[1];
    EGL14.eglChooseConfig(display, configAttributes, 0, configurations, 0, 1, configurationsCount, 0);
    if (configurationsCount[0] == 0) {
      return 0;
    }
    EGLConfig configuration = configurations[0];

    // 64x64 pbuffer surface and an OpenGL ES 2 context
    EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configuration, new int[]{EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE}, 0);
    EGLContext context = EGL14.eglCreateContext(display, configuration, EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE},
            0);
    // glGetIntegerv below reads from whichever context is current on this thread.
    EGL14.eglMakeCurrent(display, surface, surface, context);

    int[] textureSize = new int[1];
    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, textureSize, 0);

    // Release the context and dispose of the EGL resources
    EGLSurface noSurface = EGL14.EGL_NO_SURFACE;
    // Unbinds the context before destroying it and its surface.
    EGL14.eglMakeCurrent(display, noSurface, noSurface, EGL14.EGL_NO_CONTEXT);
    EGL14.eglDestroySurface(display, surface);
    EGL14.eglDestroyContext(display, context);
    EGL14.eglTerminate(display);

    return textureSize[0];
  }

  /**
   * Double-checked locking on MessageInternals.LAZY_INIT_LOCK creates the empty array only once,
   * even under concurrent first calls.
   */
  public static FilePathUtils[] getInstances() {
    if (cachedInstances == null) {
      synchronized (MessageInternals.LAZY_INIT_LOCK) {
        if (cachedInstances == null) {
          cachedInstances = new FilePathUtils[0];
        }
      }
    }
    return cachedInstances;
  }
}
