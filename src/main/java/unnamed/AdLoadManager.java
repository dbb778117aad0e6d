/*
 * Coordinates ad loading through static shared state: two quota counters and a lazily created load
 * status. requestLoad walks a set of entries and passes usable loaders to triggerLoad, up to the
 * selected quota. triggerLoad starts a load only for loaders whose source type matches a fixed
 * decoded string. handleResult handles a single loader: when bidding is on it first lowers the
 * loader's price through adjustPrice, then passes it to triggerLoad if the quotas allow. Until
 * setQuotas runs, both quotas are zero, so requestLoad and handleResult start nothing; until
 * setLoadStatus runs, isLoading and isLoadFinished report false.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class AdLoadManager {
    private static final int QUOTA_EMPTY = 0;
    public static final int STATUS_DEFAULT = 0;
    public static final int QUOTA_DEFAULT = 0;
    /**
     * Sentinel for quotas that were never configured; isQuotaUnset tests both counters against
     * this same value with a literal.
     */
    private static final int QUOTA_UNSET = -1;
    private static final String LOG_TAG = StringDecoder.decode("");
    /**
     * Stays null until the first setLoadStatus call, and readers treat null as neither loading nor
     * finished; any value above zero counts as loading, and exactly 2 counts as finished.
     */
    private static AtomicInteger loadStatus = null;
    /**
     * Read by requestLoad when its flag is true (secondaryQuota when false); the two counters are
     * also checked together for the all-unset and all-empty states.
     */
    private static final AtomicInteger primaryQuota = new AtomicInteger(0);
    private static final AtomicInteger secondaryQuota = new AtomicInteger(0);

    /**
     * Dispatches loaders from the set in its iteration order, stopping once the quota picked by z
     * has been used; logging happens only in the test environment.
     */
    public static void requestLoad(Set<AdPriorityEntry> set, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null or empty set starts nothing and returns after one log line.
        if (set == null || set.size() < 1) {
            AdLogger.log(LOG_TAG, StringDecoder.decode(""));
            long jCurrentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (jCurrentTimeMillis > 1730700582786L) {
                System.out.println(jCurrentTimeMillis + "");
                return;
            }
            return;
        }
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + set.toString());
        }
        // This gate fires only when both quotas are -1 or both are 0; a mix such as primary 0 and
        // secondary 3 passes here and is handled by the per-flag check below.
        if (isQuotaUnset() || isQuotaEmpty()) {
            if (AppCore.isTestEnvironment()) {
                AdLogger.log(LOG_TAG, StringDecoder.decode("") + primaryQuota.get() + StringDecoder.decode("") + secondaryQuota.get());
            }
            long jCurrentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (jCurrentTimeMillis2 > 1730700582786L) {
                System.out.println(jCurrentTimeMillis2 + "");
                return;
            }
            return;
        }
        int quota = (z ? primaryQuota : secondaryQuota).get();
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(LOG_TAG, new StringBuilder().append(StringDecoder.decode("")).append(quota).append(StringDecoder.decode("")).append(z ? StringDecoder.decode("") : StringDecoder.decode("")).toString());
        }
        // Example: with primary 0, secondary 3 and z true, the chosen quota is 0, so the method
        // returns here even though isQuotaEmpty was false.
        if (quota < 1) {
            if (AppCore.isTestEnvironment()) {
                AdLogger.log(LOG_TAG, new StringBuilder().append(StringDecoder.decode("")).append(quota).append(StringDecoder.decode("")).append(z ? StringDecoder.decode("") : StringDecoder.decode("")).toString());
            }
            long jCurrentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (jCurrentTimeMillis3 > 1730700582786L) {
                System.out.println(jCurrentTimeMillis3 + "");
                return;
            }
            return;
        }
        // Counts loaders handed to triggerLoad and doubles as the index shown in its log lines;
        // skipped entries do not advance it.
        int i = 0;
        for (AdPriorityEntry next : set) {
            // Null or expired entries are skipped without using quota, so later entries can still
            // fill it.
            if (next == null || next.isExpired()) {
                if (AppCore.isTestEnvironment()) {
                    AdLogger.log(LOG_TAG, new StringBuilder().append(StringDecoder.decode("")).append(i).append(StringDecoder.decode("")).append(next != null ? next.toString() : StringDecoder.decode("")).toString());
                }
                continue;
            }
            AdLoader adLoader = next.loader;
            // An entry whose loader is missing or invalid is also skipped without using quota.
            if (adLoader == null || adLoader.isInvalid()) {
                if (AppCore.isTestEnvironment()) {
                    AdLogger.log(LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode(""));
                }
                continue;
            }
            if (AppCore.isTestEnvironment()) {
                logLoader(StringDecoder.decode(""), adLoader, adLoader.getStateInfo());
            }
            // triggerLoad may still decline the loader because of its source, but the count
            // advances anyway, so declined loaders use up quota. Example: with quota 2 and entries
            // A (expired), B, C, D, loads go to B and C, then the loop stops.
            triggerLoad(adLoader, i);
            i++;
            // stop once the quota for this round is used up
            if (i >= quota) {
                if (AppCore.isTestEnvironment()) {
                    AdLogger.log(LOG_TAG, StringDecoder.decode(""));
                }
                break;
            }
        }
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode(""));
        }
        long jCurrentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
        if (jCurrentTimeMillis4 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis4 + "");
        }
    }

    /**
     * True only after setLoadStatus has stored a value above zero; isSameOwner depends on this.
     */
    public static boolean isLoading() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AtomicInteger atomicInteger = loadStatus;
        boolean z = atomicInteger != null && atomicInteger.get() > 0;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis2 + "");
            return z;
        }
        return z;
    }

    /**
     * Acts only on loaders whose source type matches a fixed decoded string; anything else,
     * including a null loader or source, returns immediately.
     */
    public static void handleResult(AdLoadController adLoadController, AdLoader adLoader) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (adLoader == null || adLoader.getSource() == null || !StringDecoder.decode("").equals(adLoader.getSource().getSourceType())) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1730700582786L) {
                System.out.println(jCurrentTimeMillis2 + "");
                return;
            }
            return;
        }
        if (adLoadController != null) {
            // Price adjustment needs a non-null controller with bidding enabled and a loader that
            // reports it is bidding; a non-bidding loader is only logged.
            if (adLoadController.isBidEnabled()) {
                if (adLoader.isBidding()) {
                    adjustPrice(adLoadController, adLoader);
                } else {
                    logLoader(StringDecoder.decode(""), adLoader, "");
                }
            } else if (AppCore.isTestEnvironment()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adLoadController.isBidEnabled());
            }
        }
        // The price adjustment above happens regardless of quota; only the load itself is gated on
        // the quotas not being all-unset or all-empty.
        if (isQuotaUnset() || isQuotaEmpty()) {
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1730700582786L) {
                System.out.println(jCurrentTimeMillis3 + "");
                return;
            }
            return;
        }
        // The -1 index only marks the call as coming from outside the requestLoad loop;
        // triggerLoad uses the index for logging alone.
        triggerLoad(adLoader, -1);
        long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis4 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis4 + "");
        }
    }

    /**
     * Sets both counters independently; passing -1 for both marks them unset, and passing 0 for
     * both marks them empty, and both states block loading.
     */
    public static void setQuotas(int i, int i2) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        primaryQuota.set(i);
        secondaryQuota.set(i2);
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + primaryQuota.get() + StringDecoder.decode("") + secondaryQuota.get());
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    /**
     * Starts a load only when the loader is non-null, not invalid, has a source, and that source
     * type equals a fixed decoded string; every other case just logs the index.
     */
    public static void triggerLoad(AdLoader adLoader, int i) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (adLoader != null && !adLoader.isInvalid() && adLoader.getSource() != null) {
            // A valid loader from another source type is declined here; startLoad is never called
            // for it.
            if (!StringDecoder.decode("").equals(adLoader.getSource().getSourceType())) {
                if (AppCore.isTestEnvironment()) {
                    AdLogger.log(LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + adLoader.getSource().getSourceType());
                }
                long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                if (jCurrentTimeMillis2 > 1730700582786L) {
                    System.out.println(jCurrentTimeMillis2 + "");
                    return;
                }
                return;
            }
            if (AppCore.isTestEnvironment()) {
                AdLogger.log(LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode(""));
            }
            adLoader.startLoad();
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1730700582786L) {
                System.out.println(jCurrentTimeMillis3 + "");
                return;
            }
            return;
        }
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode(""));
        }
        long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis4 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis4 + "");
        }
    }

    /**
     * Empty only when both counters are exactly zero; one zero quota alone does not count as
     * empty.
     */
    public static boolean isQuotaEmpty() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean z = primaryQuota.get() == 0 && secondaryQuota.get() == 0;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis2 + "");
            return z;
        }
        return z;
    }

    /**
     * True only when the stored status is exactly 2, so other positive values count as loading but
     * not finished.
     */
    public static boolean isLoadFinished() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        AtomicInteger atomicInteger = loadStatus;
        boolean z = atomicInteger != null && atomicInteger.get() == 2;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis2 + "");
            return z;
        }
        return z;
    }

    /**
     * The first call creates the holder with the value; every call then stores it, so repeat calls
     * reuse the same AtomicInteger.
     */
    public static void setLoadStatus(int i) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (loadStatus == null) {
            loadStatus = new AtomicInteger(i);
        }
        loadStatus.set(i);
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(LOG_TAG, StringDecoder.decode("") + i);
        }
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis2 + "");
        }
    }

    // Lowers the loader's price to just above the best competing loader, never raising it.
    private static void adjustPrice(AdLoadController adLoadController, AdLoader adLoader) {
        AdLoader adLoader2;
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (adLoadController == null) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1730700582786L) {
                System.out.println(jCurrentTimeMillis2 + "");
                return;
            }
            return;
        }
        // An excluded loader returns without setting an adjusted eCPM, so any earlier adjusted
        // value is kept.
        if (adLoader.isExcluded()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis3 > 1730700582786L) {
                System.out.println(jCurrentTimeMillis3 + "");
                return;
            }
            return;
        }
        String positionId = adLoadController.getPlacementId();
        String logInfo = adLoadController.getLog();
        logLoader(StringDecoder.decode(""), adLoader, logInfo);
        // The selector results are read at index 0 and 1 without a length check, so the returned
        // array must have at least two slots; the second may be null.
        AdLoader[] adLoaderArrSelectBestLoaders = AdLoaderSelector.selectBestLoaders(positionId, adLoadController, null, true, true);
        // With no top loader from the selector, no competitor is taken from this source, and the
        // queue cache below may still supply one.
        if (adLoaderArrSelectBestLoaders == null || adLoaderArrSelectBestLoaders[0] == null) {
            adLoader2 = null;
        } else {
            logLoader(StringDecoder.decode(""), adLoaderArrSelectBestLoaders[0], logInfo);
            logLoader(StringDecoder.decode(""), adLoaderArrSelectBestLoaders[1], logInfo);
            // If the selector's top loader out-earns this one, this loader is not the winner and
            // its price is left unchanged.
            if (adLoaderArrSelectBestLoaders[0].getEcpm() > adLoader.getEcpm()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
                if (jCurrentTimeMillis4 > 1730700582786L) {
                    System.out.println(jCurrentTimeMillis4 + "");
                    return;
                }
                return;
            }
            // The competitor is the selector's top loader unless that is this loader itself or
            // shares its owner, in which case the runner-up is used.
            adLoader2 = (adLoaderArrSelectBestLoaders[0].equals(adLoader) || isSameOwner(StringDecoder.decode(""), adLoader, adLoaderArrSelectBestLoaders[0])) ? adLoaderArrSelectBestLoaders[1] : adLoaderArrSelectBestLoaders[0];
            logLoader(StringDecoder.decode(""), adLoaderArrSelectBestLoaders[1], logInfo);
        }
        // A second candidate list comes from the queue cache for this position type and is checked
        // in the same way.
        if (LoaderQueueCache.getLogger() != null) {
            AdLoader[] providerLoaders = LoaderQueueCache.getLogger().getLoaders(adLoadController.getAdPositionTypeText(), null, true);
            if (providerLoaders != null && providerLoaders[0] != null) {
                logLoader(StringDecoder.decode(""), providerLoaders[0], logInfo);
                logLoader(StringDecoder.decode(""), providerLoaders[1], logInfo);
                // A higher-eCPM loader from the cache also means this loader is not the winner, so
                // it returns without adjusting.
                if (providerLoaders[0].getEcpm() > adLoader.getEcpm()) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                    long jCurrentTimeMillis5 = System.currentTimeMillis() - jCurrentTimeMillis;
                    if (jCurrentTimeMillis5 > 1730700582786L) {
                        System.out.println(jCurrentTimeMillis5 + "");
                        return;
                    }
                    return;
                }
                // When the cache's top loader is another loader, it replaces the current
                // competitor only if there is none or it out-earns it; a same-owner top loader is
                // swapped for the cache's runner-up.
                if (!providerLoaders[0].equals(adLoader)) {
                    if (adLoader2 == null || adLoader2.getEcpm() < providerLoaders[0].getEcpm()) {
                        adLoader2 = isSameOwner(StringDecoder.decode(""), adLoader, providerLoaders[0]) ? providerLoaders[1] : providerLoaders[0];
                    }
                } else if (providerLoaders[1] != null && (adLoader2 == null || adLoader2.getEcpm() < providerLoaders[1].getEcpm())) {
                    // When the cache's top loader is this loader, its runner-up replaces the
                    // competitor under the same higher-eCPM rule.
                    adLoader2 = providerLoaders[1];
                }
            }
        }
        logLoader(StringDecoder.decode(""), adLoader2, logInfo);
        // With no competitor at all, the adjusted price is simply the loader's own eCPM.
        if (adLoader2 == null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adLoader.getEcpm());
            adLoader.setAdjustedEcpm(adLoader.getEcpm());
        } else {
            // Competitor bid plus one, summed through BigDecimal.valueOf and rounded back to
            // double once. Example: own eCPM 50 with competitor bid 30 gives min(50, 31) = 31;
            // competitor bid 55 gives min(50, 56) = 50, so the price is never raised.
            double dDoubleValue = BigDecimal.valueOf(adLoader2.getBidPrice()).add(BigDecimal.valueOf(1.0d)).doubleValue();
            double dMin = Math.min(adLoader.getEcpm(), dDoubleValue);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + dMin);
            adLoader.setAdjustedEcpm(dMin);
        }
        long jCurrentTimeMillis6 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis6 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis6 + "");
        }
    }

    /**
     * Writes one detailed line about a loader in the test environment only; a null loader writes
     * nothing, so callers may pass possibly null array slots.
     */
    private static void logLoader(String str, AdLoader adLoader, String str2) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        if (adLoader == null) {
            long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
            if (jCurrentTimeMillis2 > 1730700582786L) {
                System.out.println(jCurrentTimeMillis2 + "");
                return;
            }
            return;
        }
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode("")).append(str)
                    .append(StringDecoder.decode(""))
                    .append(adLoader.getSource() != null ? adLoader.getSource().getSourceType() : StringDecoder.decode(""))
                    .append(StringDecoder.decode("")).append(adLoader.getEcpm())
                    .append(StringDecoder.decode("")).append(adLoader.getPositionId())
                    .append(StringDecoder.decode("")).append(adLoader.getSourceId())
                    .append(StringDecoder.decode("")).append(adLoader.getStrategyId())
                    .append(StringDecoder.decode("")).append(adLoader.getPriority())
                    .append(StringDecoder.decode("")).append(adLoader.getSessionId())
                    .append(StringDecoder.decode("")).append(adLoader.getStateInfo())
                    .append(StringDecoder.decode("")).append(str2).toString());
        }
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis3 + "");
        }
    }

    /**
     * Unset only when both counters are exactly -1; any other negative value, or one -1 with the
     * other 0, is neither unset nor empty.
     */
    public static boolean isQuotaUnset() {
        long jCurrentTimeMillis = System.currentTimeMillis();
        boolean z = primaryQuota.get() == -1 && secondaryQuota.get() == -1;
        long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis2 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis2 + "");
            return z;
        }
        return z;
    }

    /**
     * True only while isLoading holds, both loaders and their sources are non-null, each source
     * type equals a fixed decoded string, and neither loader is excluded.
     */
    public static boolean isSameOwner(String str, AdLoader adLoader, AdLoader adLoader2) {
        long jCurrentTimeMillis = System.currentTimeMillis();
        // Outside a loading phase this always returns false, so adjustPrice never skips a
        // same-owner competitor then.
        if (isLoading() && adLoader != null && adLoader.getSource() != null) {
            String sourceType = adLoader.getSource().getSourceType();
            if (StringDecoder.decode("").equals(sourceType) && !adLoader.isExcluded() && adLoader2 != null && adLoader2.getSource() != null) {
                String otherSourceType = adLoader2.getSource().getSourceType();
                if (StringDecoder.decode("").equals(otherSourceType) && !adLoader2.isExcluded()) {
                    if (AppCore.isTestEnvironment()) {
                        AdLogger.log(str, StringDecoder.decode(""));
                    }
                    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
                    if (jCurrentTimeMillis2 > 1730700582786L) {
                        System.out.println(jCurrentTimeMillis2 + "");
                    }
                    return true;
                }
                if (AppCore.isTestEnvironment()) {
                    AdLogger.log(str, StringDecoder.decode("") + otherSourceType);
                }
            }
        }
        long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
        if (jCurrentTimeMillis3 > 1730700582786L) {
            System.out.println(jCurrentTimeMillis3 + "");
            return false;
        }
        return false;
    }
}
