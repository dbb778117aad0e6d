package unnamed;

import android.net.Uri;

/** Opens what a deep link points at; true when it did. */
public interface UriRouter {
    boolean route(Uri uri);
}
