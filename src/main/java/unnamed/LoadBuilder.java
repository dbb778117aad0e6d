package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Loads a native library: from the system's library path, or else from the given local path. With a
 * {@link LibraryLoader.ResultCallback} the load runs on a background thread and reports its outcome;
 * without one it runs at once and throws when the library cannot be loaded.
 */
public class LoadBuilder {

    private LibraryLoader.LoadCallback loadCallback;

    public LoadBuilder withLoader(LibraryLoader.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        return this;
    }

    /** The default set-up: the system loader and no load listener. */
    public LoadBuilder withDefaults() {
        this.loadCallback = null;
        return this;
    }

    public LoadBuilder defaults() {
        return withDefaults();
    }

    public void execute(Context context, String libName, String localLibraryPath,
                        LibraryLoader.ResultCallback resultCallback) {
        if (context == null || TextUtils.isEmpty(libName)) {
            throw new IllegalArgumentException("context and library name are required");
        }
        if (resultCallback == null) {
            load(libName, localLibraryPath);
            return;
        }
        new Thread(() -> {
            try {
                load(libName, localLibraryPath);
                resultCallback.success();
            } catch (UnsatisfiedLinkError | SecurityException e) {
                resultCallback.onFailure(e);
            }
        }).start();
    }

    private void load(String libName, String localLibraryPath) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            if (TextUtils.isEmpty(localLibraryPath)) {
                throw e;
            }
            System.load(localLibraryPath);
        }
        if (loadCallback != null) {
            loadCallback.onLoaded(libName);
        }
    }
}
