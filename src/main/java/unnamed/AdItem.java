/*
 * Declares an annotated ad unit that reports its block type, an optional Name and whether it is
 * enabled.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdItem extends AnnotatedBase {

    /**
     * 语块类型。
     *
     * @return 返回语块类型。
     */
    @NotNull
    AdType2 getType();

    @Nullable
    Name getName();

    /**
     * 有效性。
     */
    boolean isEnabled();

}
