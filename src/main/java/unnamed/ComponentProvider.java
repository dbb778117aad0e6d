package unnamed;

import com.luck.picture.lib.entity.LocalMedia;

public interface ComponentProvider {

    PrimaryComponent getPrimaryComponent();

    SecondaryComponent getSecondaryComponent();

    TertiaryComponent getTertiaryComponent();

    JsonComponent getJsonComponent();

    SettingsComponent getSettingsComponent();

    NetworkComponent getNetworkComponent();

    StorageComponent getStorageComponent();

    CacheComponent getCacheComponent();

    MediaSelection<LocalMedia> getSelectedMedia();

    LoggerComponent getLoggerComponent();

}
