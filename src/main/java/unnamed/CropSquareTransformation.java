/*
 * Crops a Glide bitmap to a centered square whose side is the larger of the requested width and
 * height. The transform step stores that side in size, and equals, hashCode, toString and the disk
 * cache key all read it. Two instances therefore compare equal, and share cache entries, only when
 * they last cropped to the same side.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.BitmapTransformation;

import java.security.MessageDigest;

public class CropSquareTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.CropSquareTransformation.1";

    private int size;

    @Override
    public boolean equals(Object o) {
        return o instanceof CropSquareTransformation && ((CropSquareTransformation) o).size == size;
    }

    @Override
    public int hashCode() {
        return -789843280 + size * 10;
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public Bitmap transform(
            @NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Using the larger side makes the square cover the whole target, e.g. outWidth 300 and
        // outHeight 200 give a 300x300 crop.
        size = Math.max(outWidth, outHeight);
        return TransformationUtils.centerCrop(pool, toTransform, size, size);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending size keeps cached results for different square sides apart; before any
        // transform, size is 0.
        messageDigest.update((ID + size).getBytes(Key.CHARSET));
    }
}
