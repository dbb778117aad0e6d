/*
 * Glide image transformation that applies GPUImage's toon filter with a threshold and a
 * quantization level count, defaulting to 0.2 and 10. The two values are kept in fields and pushed
 * into the filter at construction. equals, hashCode and the disk cache key are all derived from
 * them, so Glide treats transforms with equal settings as the same cached result.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

/**
 * Class for the toon effect.
 *
 */
public class ToonFilterTransform extends GPUFilterTransformation {

    private static final String ID_KEY = "jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation.1";

    private static final int VERSION = 1;

    private float threshold;

    private float quantizationLevels;

    public ToonFilterTransform() {
        this(0.2f, 10.0f);
    }

    public ToonFilterTransform(float f, float f2) {
        super(new GPUImageToonFilter());
        this.threshold = f;
        this.quantizationLevels = f2;
        // getFilter returns the filter passed to super, so the cast always succeeds here.
        GPUImageToonFilter toonFilter = (GPUImageToonFilter) getFilter();
        toonFilter.setThreshold(f);
        toonFilter.setQuantizationLevels(f2);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ToonFilterTransform) {
            ToonFilterTransform toonFilterTransformation = (ToonFilterTransform) obj;
            // Exact float comparison on the same two fields that feed hashCode and the cache key.
            return toonFilterTransformation.threshold == this.threshold && toonFilterTransformation.quantizationLevels == this.quantizationLevels;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Truncation lets close values share a hash: threshold 0.2 adds 200 and 10 levels add 100
        // to the constant.
        return 1209810327 + ((int) (this.threshold * 1000.0f)) + ((int) (this.quantizationLevels * 10.0f));
    }

    @Override
    public String toString() {
        return "ToonFilterTransformation(threshold=" + this.threshold + ",quantizationLevels=" + this.quantizationLevels + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Concatenates the ID with both floats, so the defaults append "0.210.0"; the string is
        // then encoded with Key.CHARSET.
        messageDigest.update((ID_KEY + this.threshold + this.quantizationLevels).getBytes(Key.CHARSET));
    }
}
