/*
 * Supplies do-nothing DRM handling for ExoPlayer. The default manager is DRM_UNSUPPORTED, register
 * and unregister have empty bodies, and resolveValue returns the EMPTY session reference whatever
 * its arguments.
 */
package unnamed;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.DrmSessionManager;

public final class DescriptorUtils {
    @Deprecated
    public static DrmSessionManager getDefaultValue() {
        return DrmSessionManager.DRM_UNSUPPORTED;
    }

    public static void register(DrmSessionManager registry) {
    }

    public static void unregister(DrmSessionManager registry) {
    }

    public static DrmSessionManager.DrmSessionReference resolveValue(DrmSessionManager registry, DrmSessionEventListener.EventDispatcher var, Format in) {
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }
}
