package unnamed;

import org.jetbrains.annotations.Nullable;

/**
 * 可命名的。
 */
public interface Nameable {
    /**
     * 获取名字。
     */
    @Nullable
    Name getName();

}
