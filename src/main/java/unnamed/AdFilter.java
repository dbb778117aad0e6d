package unnamed;

import androidx.annotation.NonNull;

/**
 * 过滤器接口
 */
public interface AdFilter {
    /**
     * 执行过滤操作
     *
     * @param target 过滤对象
     * @return 过滤结果
     */
    boolean test(@NonNull FilterTarget target);
}
