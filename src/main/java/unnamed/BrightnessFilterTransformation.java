/*
 * Applies a GPU brightness filter to Glide-loaded images. It holds one brightness value, which is
 * pushed into the filter at construction and also drives equality, hashing and the disk cache key,
 * so Glide treats transformations with the same brightness as one and reuses their cached output.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

/**
 * 明度过滤器
 */
public class BrightnessFilterTransformation extends GPUFilterTransformation {
    private static final String ID =
        "jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation.1";
    private static final int VERSION = 1;

    private float brightness;

    /**
     * 无参构造函数
     */
    public BrightnessFilterTransformation() {
        // Zero brightness is the default, passed through the other constructor.
        this(0.0f);
    }

    /**
     * 带明度值的构造函数
     * @param brightness 明度值
     */
    public BrightnessFilterTransformation(float brightness) {
        super(new GPUImageBrightnessFilter());
        // The value is kept in a field beside the filter's own setting because equals, hashCode
        // and the cache key read it from here.
        this.brightness = brightness;
        ((GPUImageBrightnessFilter) getFilter()).setBrightness(this.brightness);
    }

    /**
     * 判断对象是否相等
     * @param obj 比较对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BrightnessFilterTransformation
            && ((BrightnessFilterTransformation) obj).brightness == brightness;
    }

    /**
     * 计算对象的哈希值
     * @return 哈希值
     */
    @Override
    public int hashCode() {
        // Example: brightness 0.5 gives (1.5 * 10) = 15, so the hash is -1311211939; values less
        // than 0.1 apart may share a hash, which equals still tells apart.
        return -1311211954 + (int) ((brightness + 1.0F) * 10.0F);
    }

    /**
     * 对象转为字符串
     * @return 字符串表示
     */
    @Override
    public String toString() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }

    /**
     * 更新磁盘缓存键
     * @param messageDigest 消息摘要对象
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + brightness).getBytes(Key.CHARSET));
    }
}
