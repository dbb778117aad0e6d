/*
 * Glide bitmap transformation that tints an image with one color while keeping the source's
 * transparency. equals, hashCode and updateDiskCacheKey all depend on that color, so Glide's
 * memory and disk caches keep results for different colors apart.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Colorを指定して色を重ねることができます。
 */
public class ColorFilterTransformation extends BitmapTransformation {

  /**
   * Part of ID, so changing it changes every disk cache key this transformation produces.
   */
  private static final int VERSION = 1;

  private static final String ID =
      "jp.wasabeef.glide.transformations.ColorFilterTransformation." + VERSION;

  private int color;

  public ColorFilterTransformation(int color) {
    this.color = color;
  }

  @Override

  public boolean equals(Object o) {
    return o instanceof ColorFilterTransformation &&
        ((ColorFilterTransformation) o).color == color;
  }

  @Override
  public int hashCode() {
    // Consistent with equals, since equal colors give equal hashes. Example: color 1 gives
    // 705373712 + 10 = 705373722. Large colors simply wrap around in int arithmetic.
    return 705373712 + color * 10;
  }

  @Override
  public String toString() {
    return "ColorFilterTransformation(color=" + color + ")";
  }

  @Override
  public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    // The output has the source's size, not outWidth/outHeight. A source that reports no config
    // gets an ARGB_8888 bitmap.
    Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(),
        toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmap);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // SRC_ATOP paints the color only where the source has pixels and keeps their alpha, so
    // transparent areas stay transparent.
    paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

    canvas.drawBitmap(toTransform, 0, 0, paint);
    return bitmap;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The key bytes are ID followed by the color in decimal, encoded with Glide's fixed
    // Key.CHARSET.
    messageDigest.update((ID + color).getBytes(Key.CHARSET));
  }
}
