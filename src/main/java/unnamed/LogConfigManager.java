package unnamed;

import com.yao.guang.base.log.LogConfigE;

/** Holds the log configs (which log channels are on) that AppCore sets at start. */
public final class LogConfigManager {

    private static final LogConfigManager INSTANCE = new LogConfigManager();

    private volatile LogConfigE[] configs = new LogConfigE[0];

    private LogConfigManager() {
    }

    public static LogConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfigs(LogConfigE[] configs) {
        this.configs = configs == null ? new LogConfigE[0] : configs;
    }

    public LogConfigE[] getConfigs() {
        return configs;
    }
}
