/*
 * Callback that delivers a pick result: the fragment, input and output URIs, the item list and an
 * index.
 */
package unnamed;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface FilePickerCallback {

    void onFilePicked(Fragment fragment, Uri inputUri, Uri outputUri, ArrayList<String> items, int index);
}
