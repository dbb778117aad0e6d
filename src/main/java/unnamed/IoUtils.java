package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Closes streams and files quietly. */
public final class IoUtils {

    private IoUtils() {
    }

    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // already closed or failed to close: nothing more to do
                }
            }
        }
    }
}
