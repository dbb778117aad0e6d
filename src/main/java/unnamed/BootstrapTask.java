/*
 * A minimum-priority daemon thread that loads the saved ad config list and, only when one exists,
 * applies it to the AdProdConfigLoader singleton.
 */
package unnamed;

/**
 * 启动时的后台任务：在子线程读出上次保存的广告配置并交给AdProdConfigLoader，
 * 使网络配置返回前广告层已有可用配置。
 */
public class BootstrapTask extends Thread {

    public BootstrapTask() {
        setDaemon(true);
        setPriority(Thread.MIN_PRIORITY);
    }

    @Override
    public void run() {
        AdPositionConfig2 cached = AdConfigCache.loadAdConfigList();
        if (cached != null) {
            AdProdConfigLoader.applyConfig(AdProdConfigLoader.getInstance(), cached);
        }
    }
}
