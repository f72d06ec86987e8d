/*
 * Binder interface with one callback for a picked path and temporary name.
 */
package app.media;

import android.os.IInterface;

public interface PathCallback extends IInterface {
  void onPathPicked(String filePath, String tempFileName);

}
