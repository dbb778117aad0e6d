/*
 * A process-wide flag read by isEnabled; volatile, so every thread sees the latest write.
 */
package unnamed;

/**
 * 一个功能开关的全局状态；记录在创建时读取一次。
 */
public final class FeatureState {

    private static volatile boolean enabled;

    private FeatureState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
