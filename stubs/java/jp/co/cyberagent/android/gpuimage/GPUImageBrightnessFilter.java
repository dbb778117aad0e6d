// Stand-in for GPUImage 1.x's GPUImageBrightnessFilter: hands on to the served GPUImage 2.1.0 filter of the same name.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBrightnessFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter {

    public GPUImageBrightnessFilter() {
        super();
    }
}
