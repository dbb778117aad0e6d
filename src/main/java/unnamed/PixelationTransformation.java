/*
 * A Glide transformation that pixelates images with GPUImage's pixelation filter. The constructor
 * pushes pixel into the filter once, and equals, hashCode and updateDiskCacheKey all derive from
 * pixel, so each pixel size gets its own cache key.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class PixelationTransformation extends GPUFilterTransformation {
  private static final String TRANSFORMATION_ID =
      "jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation.1";
  private static final int VERSION = 1;
  private float pixel;

  public PixelationTransformation() {
    // The default block size is 10.
    this(10);
  }

  public PixelationTransformation(float pixel) {
    super(new GPUImagePixelationFilter());

    this.pixel = pixel;
    ((GPUImagePixelationFilter) getFilter()).setPixel(this.pixel);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PixelationTransformation
        && ((PixelationTransformation) o).pixel == pixel;
  }

  @Override
  public int hashCode() {
    // Multiplying by 10 before truncating keeps tenths apart: pixel 2.5 adds 25 and 2.0 adds 20.
    // Values less than 0.1 apart can collide, and equals then tells them apart.
    return 1525023660 + (int) (pixel * 10);
  }

  @Override
  public String toString() {
    return "PixelationFilterTransformation(pixel=" + pixel + ")";
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update((TRANSFORMATION_ID + pixel).getBytes(Key.CHARSET));
  }
}
