/*
 * Receives a UCropFragment result and shows or hides progress.
 */
package unnamed;

import com.yalantis.ucrop.UCropFragment;

public interface CropCallback {
    void onCropResult(UCropFragment.UCropResult result);

    void setProgressVisible(boolean visible);
}
