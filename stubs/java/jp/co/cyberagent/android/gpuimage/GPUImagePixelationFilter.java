// Stand-in for GPUImage 1.x's GPUImagePixelationFilter: hands on to the served GPUImage 2.1.0 filter of the same name.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter {

    public GPUImagePixelationFilter() {
        super();
    }
}
