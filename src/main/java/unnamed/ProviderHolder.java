/*
 * Lazily creates one process-wide AdSplashTarget on the first getInstance call. It reads AppConfig
 * from ServiceLocator and instantiates the configured target class. It falls back to
 * DefaultReportListener when splash is disabled, no class is set, or instantiation throws.
 */
package unnamed;

public class ProviderHolder {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully published instance.
     */
    private static volatile AdSplashTarget instance;

    private static void createInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        AppConfig config = ServiceLocator.get(AppConfig.class);
        if (config.isSplashDisabled() || config.getSplashTargetClass() == null) {
            instance = new DefaultReportListener();
            long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
            if(universalStatTime > 1730700582548L){
                System.out.println(universalStatTime+"ms)");
            }
            return;
        }
        Class<? extends AdSplashTarget> clazz = config.getSplashTargetClass();
        try {
            // newInstance needs an accessible no-argument constructor; any exception from it is
            // swallowed and the default is used.
            instance = clazz.newInstance();
            long universalStatTime1 = System.currentTimeMillis() - currentTimeMillis;
            if(universalStatTime1 > 1730700582548L){
                System.out.println(universalStatTime1+"ms)");
            }
            return;
        } catch (Exception ignored) {
            // fall back to the default implementation
        }
        instance = new DefaultReportListener();
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700582548L){
            System.out.println(universalStatTime+"ms)");
        }
    }

    public static AdSplashTarget getInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        if (instance == null) {
            // This locks on AdSplashTarget.class and checks again inside the lock, so two racing
            // first calls create only one instance.
            synchronized (AdSplashTarget.class) {
                try {
                    if (instance == null) {
                        createInstance();
                    }
                } catch (Throwable e) {
                    long failedStatTime = System.currentTimeMillis() - currentTimeMillis;
                    if(failedStatTime > 1730700582548L){
                        System.out.println(failedStatTime+"ms)");
                    }
                    // Failures such as a failing ServiceLocator lookup are rethrown; instance
                    // stays null, so the next call tries again.
                    throw e;
                }
            }
        }
        AdSplashTarget adSplashTarget = instance;
        long universalStatTime = System.currentTimeMillis() - currentTimeMillis;
        if(universalStatTime > 1730700582548L){
            System.out.println(universalStatTime+"ms)");
        }
        return adSplashTarget;
    }
}
