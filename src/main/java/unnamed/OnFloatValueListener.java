package unnamed;

public interface OnFloatValueListener {

    void onProgressChanged(float progress);
}
