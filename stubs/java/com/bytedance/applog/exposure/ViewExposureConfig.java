// Stand-in for the Rangers AppLog SDK's ViewExposureConfig: when a view counts as exposed.
package com.bytedance.applog.exposure;

public class ViewExposureConfig {
    private final Float areaRatio;
    private final Boolean visualDiagnosis;

    public ViewExposureConfig(Float areaRatio, Boolean visualDiagnosis) {
        this.areaRatio = areaRatio;
        this.visualDiagnosis = visualDiagnosis;
    }

    public Float getAreaRatio() {
        return areaRatio;
    }

    public Boolean getVisualDiagnosis() {
        return visualDiagnosis;
    }
}
