package unnamed;

import androidx.annotation.Nullable;

/**
 * 广告回调接口3
 */
public interface AdCallback3 {
    /**
     * 结果回调方法
     * @param data 广告数据
     */
    void onResult(@Nullable AdData2 data);
}
