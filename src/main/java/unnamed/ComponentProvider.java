/*
 * Declares one getter for each picture-library plug-in: an image engine, two compression engines,
 * an extended loader, a video player engine, a bridge loader factory, a sandbox file engine, a
 * URI-to-file engine, a result listener and a layout-injection listener. Implementers decide how
 * each instance is created and whether it is shared.
 */
package unnamed;

import com.luck.picture.lib.basic.IBridgeLoaderFactory;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ExtendLoaderEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.SandboxFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

public interface ComponentProvider {

    ImageEngine getPrimaryComponent();

    CompressEngine getSecondaryComponent();

    CompressFileEngine getTertiaryComponent();

    ExtendLoaderEngine getJsonComponent();

    VideoPlayerEngine getSettingsComponent();

    IBridgeLoaderFactory getNetworkComponent();

    SandboxFileEngine getStorageComponent();

    UriToFileTransformEngine getCacheComponent();

    /**
     * Receives the picked items as LocalMedia entries once a selection finishes.
     */
    OnResultCallbackListener<LocalMedia> getSelectedMedia();

    OnInjectLayoutResourceListener getLoggerComponent();

}
