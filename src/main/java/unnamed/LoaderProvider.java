/*
 * Hands out one AdLoaderFactory2 per ad position type, creating each on first request and keeping
 * it in an instance field. The nested factories differ only in which priority field of the loaded
 * ad config they read, falling back to DEFAULT_PRIORITY when there is no config. The shared
 * createLoader builds an AdLoaderImpl2, sets that priority on it and logs the pair. getLoader
 * tests the loader's position type against four decoded constants in order, and any other type
 * falls to the default factory.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 提供广告加载器的提供者类
 */
public class LoaderProvider {

    /**
     * The private constructor means only the factories nested in LoaderProvider can extend this
     * class; subclasses supply getPriority, which createLoader calls.
     */
    public abstract static class AbstractLoaderFactory implements LoaderFactory2 {

        /**
         * Used whenever no config data can be loaded.
         */
        public static final int DEFAULT_PRIORITY = 1;

        private AbstractLoaderFactory() {
        }

        /**
         * Returns null if either the loaded AdPositionConfig2 or its configData is null. Nothing
         * is kept here, so each call asks AdConfigCache again.
         */
        public AdPositionConfig2.ConfigData getAdConfig() {
            
             long startTime = System.currentTimeMillis();
            AdPositionConfig2 loadAdConfigs = AdConfigCache.loadAdConfigs();
            if (loadAdConfigs != null && loadAdConfigs.configData != null) {
                AdPositionConfig2.ConfigData configData = loadAdConfigs.configData;
                
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700582808L) {
                    System.out.println((endTime - startTime) + "");
                }
                return configData;
            } else {
                
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1730700582808L) {
                    System.out.println((endTime - startTime) + "");
                }
                return null;
            }
        }

        /**
         * getPriority is read once, when the loader is created; getLoader keeps the result, so
         * later config changes do not reach a cached loader through this class.
         */
        @Override
        public AdLoaderFactory2 createLoader(String str) {
            
             long startTime = System.currentTimeMillis();
            AdLoaderFactory2 loader = new AdLoaderImpl2(str);
            int priority = getPriority(str);
            loader.setPriority(priority);
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + str + StringDecoder.decode("") + priority);
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582808L) {
                System.out.println((endTime - startTime) + "");
            }
            return loader;
        }
    }

    public static final class InterstitialLoaderFactory extends AbstractLoaderFactory {

        private InterstitialLoaderFactory() {
        }

        @Override
        public int getPriority(String str) {
            
             long startTime = System.currentTimeMillis();
            AdPositionConfig2.ConfigData adConfig = getAdConfig();
            // With no config data this gives 1; with config it gives interstitialPriority as
            // stored, for example 5 gives 5.
            int priority = adConfig != null ? adConfig.interstitialPriority : DEFAULT_PRIORITY;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582808L) {
                System.out.println((endTime - startTime) + "");
            }
            return priority;
        }
    }

    /**
     * Reads rewardPriority, with the same fallback of 1.
     */
    public static final class RewardLoaderFactory extends AbstractLoaderFactory {

        private RewardLoaderFactory() {
        }

        @Override
        public int getPriority(String str) {
            
             long startTime = System.currentTimeMillis();
            AdPositionConfig2.ConfigData adConfig = getAdConfig();
            int priority = adConfig != null ? adConfig.rewardPriority : DEFAULT_PRIORITY;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582808L) {
                System.out.println((endTime - startTime) + "");
            }
            return priority;
        }
    }

    /**
     * Reads splashPriority, with the same fallback of 1.
     */
    public static final class SplashLoaderFactory extends AbstractLoaderFactory {

        private SplashLoaderFactory() {
        }

        @Override
        public int getPriority(String str) {
            
             long startTime = System.currentTimeMillis();
            AdPositionConfig2.ConfigData adConfig = getAdConfig();
            int priority = adConfig != null ? adConfig.splashPriority : DEFAULT_PRIORITY;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582808L) {
                System.out.println((endTime - startTime) + "");
            }
            return priority;
        }
    }

    /**
     * Reads bannerPriority, with the same fallback of 1.
     */
    public static final class BannerLoaderFactory extends AbstractLoaderFactory {

        private BannerLoaderFactory() {
        }

        @Override
        public int getPriority(String str) {
            
             long startTime = System.currentTimeMillis();
            AdPositionConfig2.ConfigData adConfig = getAdConfig();
            int priority = adConfig != null ? adConfig.bannerPriority : DEFAULT_PRIORITY;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582808L) {
                System.out.println((endTime - startTime) + "");
            }
            return priority;
        }
    }

    /**
     * Reads defaultPriority and backs the catch-all branch of getLoader.
     */
    public static final class DefaultLoaderFactory extends AbstractLoaderFactory {

        private DefaultLoaderFactory() {
        }

        @Override
        public int getPriority(String str) {
            
             long startTime = System.currentTimeMillis();
            AdPositionConfig2.ConfigData adConfig = getAdConfig();
            int priority = adConfig != null ? adConfig.defaultPriority : DEFAULT_PRIORITY;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582808L) {
                System.out.println((endTime - startTime) + "");
            }
            return priority;
        }
    }

    /**
     * Filled on first use without locking; only getLoader reads or writes them.
     */
    private AdLoaderFactory2 interstitialLoader, rewardLoader, bannerLoader, splashLoader, defaultLoader;

    /**
     * Throws if the loader or its config is null. The checks run in a fixed order of interstitial,
     * reward, banner and splash, and the first equal constant wins.
     */
    public AdLoaderFactory2 getLoader(AdLoader adLoader) {
        
         long startTime = System.currentTimeMillis();
        String str = adLoader.getConfig().getAdPositionType();
        if (StringDecoder.decode("").equals(str)) {
            // After the first call for a type, every later loader of that type gets the same
            // cached instance. The factory object itself is dropped once it has built it.
            if (interstitialLoader == null) {
                interstitialLoader = new InterstitialLoaderFactory().createLoader(str);
            }
            AdLoaderFactory2 result = interstitialLoader;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582809L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        } else if (StringDecoder.decode("").equals(str)) {
            if (rewardLoader == null) {
                rewardLoader = new RewardLoaderFactory().createLoader(str);
            }
            AdLoaderFactory2 result = rewardLoader;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582809L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        } else if (StringDecoder.decode("").equals(str)) {
            if (bannerLoader == null) {
                bannerLoader = new BannerLoaderFactory().createLoader(str);
            }
            AdLoaderFactory2 result = bannerLoader;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582809L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        } else if (StringDecoder.decode("").equals(str)) {
            if (splashLoader == null) {
                splashLoader = new SplashLoaderFactory().createLoader(str);
            }
            AdLoaderFactory2 result = splashLoader;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582809L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        } else {
            if (defaultLoader == null) {
                // Builds the default loader with a fixed decoded key rather than str, so whichever
                // unmatched type triggers creation, it gets the same cached loader.
                defaultLoader = new DefaultLoaderFactory().createLoader(StringDecoder.decode(""));
            }
            AdLoaderFactory2 result = defaultLoader;
            
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1730700582809L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }

    }
}
