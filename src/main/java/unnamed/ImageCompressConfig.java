/*
 * Holds the settings for one image compression job: size limits, Bitmap output format and quality,
 * target file name and folder, and a callback. The constructor fixes these values and getters read
 * them back. The source and output Uris are set separately.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public class ImageCompressConfig {

    private int maxWidth;
    private int maxHeight;
    private Bitmap.CompressFormat format;
    /**
     * Stored as given. The constructor checks neither quality nor the size limits.
     */
    private int quality;
    private String fileName;
    private String folder;
    private CompressCallback callback;

    /**
     * Both start null. They are the only mutable fields and are filled in through setSourceUri and
     * setOutputUri after construction.
     */
    private Uri sourceUri;
    private Uri outputUri;

    public ImageCompressConfig(int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, String fileName, String folder, CompressCallback callback) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.format = format;
        this.quality = quality;
        this.fileName = fileName;
        this.folder = folder;
        this.callback = callback;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }
    public String getFileName()
    {
        return fileName;
    }
    public Uri getSourceUri() {
        return sourceUri;
    }
    public void setOutputUri(Uri uri) {
        this.outputUri = uri;
    }
    public int getQuality() {
        return quality;
    }
    public Uri getOutputUri() {
        return outputUri;
    }
    public int getMaxWidth() {
        return maxWidth;
    }
    public void setSourceUri(Uri uri) {
        this.sourceUri = uri;
    }
    public int getMaxHeight() {
        return maxHeight;
    }
    public CompressCallback getCallback() {
        return callback;
    }

    public String getFolder() {
        return folder;
    }
}
