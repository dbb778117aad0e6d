package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Callback invoked with a result delivered to a {@link Fragment}.
 */
public interface OnFragmentResultListener {

    /**
     * @param fragment Fragment receiving the result
     * @param requestCode The request code
     * @param resultCode The result code
     */
    void onFragmentResult(Fragment fragment, int requestCode, int resultCode);
}
