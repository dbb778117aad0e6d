/*
 * Bundles exposure data with a force flag, trigger type (default NOT_EXPOSURE) and delay.
 */
package unnamed

import com.bytedance.applog.exposure.ViewExposureConfig
import com.bytedance.bdtracker.v0

class ViewExposureParams(
    val data: ExposureData<ViewExposureConfig?>,
    var forceExposure: Boolean = false,
    var viewExposureTriggerType: v0 = v0.NOT_EXPOSURE,
    var delayMillis: Long = 0
)
