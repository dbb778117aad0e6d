/*
 * Loads images: load fills an ImageView from a path, and loadBitmap requests a bitmap for a URI
 * within width and height limits, delivered through Callback2.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {

  void load(Context context, String imagePath, ImageView imageView);

  void loadBitmap(Context context, Uri imageUri, int maxWidth, int maxHeight, final Callback2<Bitmap> callback);

  public interface Callback2<T> {
    void onResult(T returnedObject);
  }
}
