package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface UriLoadListener {
    /**
     * Called when loading from a Uri completes successfully.
     *
     * @param uri The loaded Uri.
     */
    void onSuccess(@NonNull Uri uri, int outWidth, int outHeight,
                   int sampleSize, int rotationDeg);

    /**
     * Called when loading from a Uri fails.
     *
     * @param throwable The cause of the failure.
     */
    void onError(@NonNull Throwable throwable);
}
