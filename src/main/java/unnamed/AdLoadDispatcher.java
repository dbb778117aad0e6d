/*
 * Checks whether an ad loader qualifies to be replaced by a server-chosen loader and, if it does,
 * builds that loader and inserts it into the existing loader queues. prepareLoadInternal runs a
 * fixed series of checks numbered 21 to 29. Each check that passes appends its number and elapsed
 * milliseconds to one shared StringBuilder trace; the first check that fails is reported through
 * reportStageInternal with that trace, and the method returns. After the checks it either runs
 * tryReuseLoader as a task or posts a JSON request from buildRequestJson through RequestSender.
 * The response handler validates the reply, creates and initialises a new loader, then walks five
 * queue sources with collectCandidates and bindCandidates, which share one pending list of
 * LoaderCandidate objects, and reports stages 1 to 9 to a LoadCallback.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

public class AdLoadDispatcher {
    /**
     * Stage codes passed to reportStage. Several names share a value (STAGE_1 and STAGE_1_ALT are
     * both 1, STAGE_3 and STAGE_3_ALT are both 3), so either name selects the same branch.
     * prepareLoadInternal writes the same numbers as literals, so changing a value here does not
     * change what the load chain reports.
     */
    public static final int STAGE_1 = 1;
    public static final int STAGE_2_EXTRA = 2;
    public static final int STAGE_1_ALT = 1;
    public static final int STAGE_2_ALT = 2;
    public static final int STAGE_3 = 3;
    public static final int STAGE_3_ALT = 3;
    public static final int STAGE_4 = 4;
    public static final int STAGE_4_ALT = 4;
    public static final int STAGE_5 = 5;
    public static final int STAGE_6 = 6;
    public static final int STAGE_7 = 7;
    public static final int STAGE_8 = 8;
    public static final int STAGE_9 = 9;
    public static final int STAGE_21 = 21;
    public static final int STAGE_22 = 22;
    public static final int STAGE_23 = 23;
    public static final int STAGE_24 = 24;
    public static final int STAGE_25 = 25;
    public static final int STAGE_27 = 27;
    public static final int STAGE_28 = 28;
    public static final int STAGE_29 = 29;
    /**
     * Mutable static shared by all callers. In the test environment a non-empty value is copied
     * into the ad config's message before the payload check in prepareLoadInternal.
     */
    public static String debugTag;

    public static void discardPayload(String payload) {
        long startTime = System.currentTimeMillis();
        discardPayloadInternal(payload);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * Public entry taking the same inputs as prepareLoadInternal except the LoadCallback; its body
     * only measures its own run time.
     */
    public static void prepareLoad(Context context, String unitName, AdLoader loader,
            PositionConfigBean.PositionConfigItem source) {
        long startTime = System.currentTimeMillis();
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582738L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * Raw-typed wrapper for collectCandidatesInternal. queues must hold SortedSet<AdPriorityEntry>
     * buckets and pending must accept LoaderCandidate objects, because the internal method
     * iterates and fills them with those types; other element types fail with a
     * ClassCastException. The returned code is passed through unchanged.
     */
    public static int collectCandidates(Collection queues, String sourceName, String adType, List pending,
            String slot, String requestId) {
        long startTime = System.currentTimeMillis();
        int result = collectCandidatesInternal(queues, sourceName, adType, pending, slot, requestId);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
        return result;
    }

    /**
     * Looks through all loader queues for a ready loader with the same source name as the target,
     * and pins the target's queue entry (or the target itself) if one is found.
     */
    private static boolean tryReuseLoader(AdLoader target, String requestId) {
        long startTime = System.currentTimeMillis();
        if (target == null) {
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return false;
        }
        // Queue sources are checked in a fixed order: the controller's stats-tracker queues (only
        // when the target has a controller), then the config, primary, cache and logger caches of
        // LoaderQueueCache. The response handler in prepareLoadInternal builds the same list in
        // the same order.
        List<Pair> sources = new ArrayList<>();
        if (target.getController() != null) {
            sources.add(new Pair(StringDecoder.decode(""),
                    target.getController().getAdStatsTracker().getQueues()));
        }
        sources.add(new Pair(StringDecoder.decode(""), LoaderQueueCache.getConfig().getQueues()));
        sources.add(new Pair(StringDecoder.decode(""), LoaderQueueCache.getPrimary().getQueues()));
        sources.add(new Pair(StringDecoder.decode(""), LoaderQueueCache.getCache().getQueues()));
        sources.add(new Pair(StringDecoder.decode(""), LoaderQueueCache.getLogger().getQueues()));
        // matched records that some other ready loader has the target's source name; matchedEntry
        // records the queue entry that holds the target itself. The scan stops only when both have
        // been found, so a match in an early source still lets later sources supply the target's
        // entry.
        boolean matched = false;
        AdPriorityEntry matchedEntry = null;
        // Equality with the target is tested before the source-name test, so the target's own
        // entry never counts as the ready match, even when the target is ready.
        String unitName = target.getSourceName();
        for (Pair entry : sources) {
            if (entry == null || entry.second == null) {
                continue;
            }
            // The same stop test is repeated at the source, bucket and entry levels so that all
            // three loops end as soon as both values are set.
            if (matched && matchedEntry != null) {
                break;
            }
            for (SortedSet<AdPriorityEntry> bucket : (Collection<SortedSet<AdPriorityEntry>>) entry.second) {
                if (bucket == null) {
                    continue;
                }
                if (matched && matchedEntry != null) {
                    break;
                }
                for (AdPriorityEntry adEntry : bucket) {
                    if (adEntry == null) {
                        continue;
                    }
                    if (matched && matchedEntry != null) {
                        break;
                    }
                    AdLoader candidate = adEntry.loader;
                    if (target.equals(candidate)) {
                        matchedEntry = adEntry;
                    } else if (unitName.equals(candidate.getSourceName()) && candidate.isReady()) {
                        // Example: if the target has source name "S" and the primary cache holds
                        // another ready loader named "S", matched becomes true even when the
                        // target itself is found in no queue.
                        matched = true;
                    }
                }
            }
        }
        // Without a ready loader of the same source name nothing is pinned, even when the target's
        // own entry was found.
        if (!matched) {
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582739L) {
                System.out.println(totalTime + "");
            }
            return false;
        }

        // matchedEntry.loader equals the target, so either branch pins the target: setPinned(true)
        // plus flag 16. Flag 16 is one of the states that make the load chain in
        // prepareLoadInternal stop at stage 23 or 8.
        if (matchedEntry != null) {
            matchedEntry.loader.setPinned(true);
            matchedEntry.loader.setFlags(16);
        } else {
            target.setPinned(true);
            target.setFlags(16);
        }
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(StringDecoder.decode(""),
                    requestId + StringDecoder.decode("") + String.valueOf(matchedEntry));
        }
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
        return true;
    }

    /**
     * Public wrapper around reportStageInternal. The response and error callbacks in
     * prepareLoadInternal call it, while the synchronous part of the chain calls the private
     * method directly.
     */
    public static void reportStage(int stage, String stageText, String requestId,
            LoadCallback callback, boolean reported, JSONObject payload, JSONObject report,
            long startTime, long stageStart, long prepareCost, long requestCost, StringBuilder sb) {
        long callStart = System.currentTimeMillis();
        reportStageInternal(stage, stageText, requestId, callback, reported, payload, report,
                startTime, stageStart, prepareCost, requestCost, sb);
        long totalTime = System.currentTimeMillis() - callStart;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * Raw-typed wrapper for bindPending; candidates must hold LoaderCandidate objects. The list is
     * cleared by the call, and the result is true only when the target was registered for at least
     * one candidate.
     */
    public static boolean bindCandidates(List candidates, AdLoader target,
            boolean registered, String requestId) {
        long startTime = System.currentTimeMillis();
        boolean bound = bindPending(candidates, target, registered, requestId);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
        return bound;
    }

    /**
     * Flattens the ad position config, plus device and client data, into one JSON request body for
     * RequestSender. A null config gives an empty object.
     */
    private static JSONObject buildRequestJson(AdPositionConfig config) {
        long startTime = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        if (config != null) {
            // Every put shares one try block. If one put throws, the fields after it are skipped
            // and the partly filled object is still returned.
            try {
                payload.put(StringDecoder.decode(""), config.getRequestId());
                payload.put(StringDecoder.decode(""), config.getSlotId());
                // The source id is added only when AdSourceManager has a config for the looked-up
                // source. Otherwise that key is absent from the request.
                AdSourceConfig3 zkConfig = AdSourceManager.getSourceConfig(StringDecoder.decode(""));
                if (zkConfig != null) {
                    payload.put(StringDecoder.decode(""), zkConfig.sourceId);
                }
                payload.put(StringDecoder.decode(""), ClientInfo.getClientValue());
                payload.put(StringDecoder.decode(""), config.getUnitId());
                payload.put(StringDecoder.decode(""), config.getRatio());
                payload.put(StringDecoder.decode(""), config.getSessionId());
                payload.put(StringDecoder.decode(""), config.getDuration());
                payload.put(StringDecoder.decode(""), config.getLoadMode());
                payload.put(StringDecoder.decode(""), config.getRegion());
                payload.put(StringDecoder.decode(""), config.getAdPositionType());
                payload.put(StringDecoder.decode(""), config.getHeading());
                payload.put(StringDecoder.decode(""), config.getHeader());
                payload.put(StringDecoder.decode(""), config.getChannelId());
                payload.put(StringDecoder.decode(""), config.getExtra());
                payload.put(StringDecoder.decode(""), config.getAuthor());
                // Device id, the latest count from PersistentFlags, and total device memory are
                // read on every call, so building a request touches the application context and
                // ActivityManager.
                payload.put(StringDecoder.decode(""), DeviceInfo2.getDeviceId(AppCore.getApplication()));
                payload.put(StringDecoder.decode(""),
                        PersistentFlags.getInstance().getLatestCount());
                // totalMemory returns 0 when the memory query fails, so the request still carries
                // this key with value 0.
                payload.put(StringDecoder.decode(""), totalMemory());
            } catch (Exception ignored) {
                // ignored
            }
        }
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
        return payload;
    }

    /**
     * Registers the target loader with the queues or sets behind each pending candidate, and pins
     * the existing loaders those candidates point to. Returns true only if the target was
     * registered at least once. With registered true, nothing is added and the result is false,
     * though items are still pinned.
     */
    private static boolean bindPending(List<LoaderCandidate> pending, AdLoader target,
            boolean registered, String requestId) {
        long startTime = System.currentTimeMillis();
        boolean bound = false;
        // A null or empty pending list returns false before the final clear.
        if (pending == null || pending.isEmpty()) {
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return false;
        }

        for (LoaderCandidate candidate : pending) {
            // Candidates without a bucket are skipped entirely, so their items are not pinned and
            // they cannot set the result to true.
            if (candidate == null || LoaderCandidate.getCandidateSet(candidate) == null) {
                continue;
            }
            // Pinning runs for every candidate with an item, including those collected with
            // hasLoader false (same-source loaders that are not ready), before any registration
            // decision is made.
            if (LoaderCandidate.getCandidateItem(candidate) != null) {
                LoaderCandidate.getCandidateItem(candidate).loader.setPinned(true);
                LoaderCandidate.getCandidateItem(candidate).loader.setFlags(16);
                if (AppCore.isTestEnvironment()) {
                    AdLogger.log(StringDecoder.decode(""),
                            requestId + StringDecoder.decode("")
                            + LoaderCandidate.getCandidateItem(candidate).toString());
                }
            }

            // Only candidates collected for an ad-type match carry hasLoader true, so same-source
            // candidates never register the target.
            if (!registered && LoaderCandidate.hasLoader(candidate)) {
                // isPrimary and isSecondary come from whether the queue source's label contains
                // fixed substrings, so where the target is stored depends on the label passed to
                // collectCandidates.
                boolean notPrimary = !LoaderCandidate.isPrimary(candidate);
                // With a controller, the target goes to exactly one place, chosen in this order:
                // the primary cache if the controller has one, otherwise the logger cache if
                // showable, otherwise the cache store for secondary candidates, otherwise the
                // config cache. A primary candidate instead binds the target straight to the
                // controller under its unit id.
                AdLoadController ctrl = target.getController();
                if (ctrl != null) {
                    if (notPrimary) {
                        if (ctrl.hasPrimaryCache()) {
                            LoaderQueueCache.getPrimary().addLoader(ctrl.getRetryCountString(), target);
                            if (AppCore.isTestEnvironment()) {
                                AdLogger.log(StringDecoder.decode(""),
                                        requestId + StringDecoder.decode("") + describeLoader(target));
                            }
                        } else if (ctrl.isShowable()) {
                            // Reached only when the controller has no primary cache. The logger
                            // queue is keyed by the controller's ad position type text.
                            LoaderQueueCache.getLogger().addLoader(ctrl.getAdPositionTypeText(), target);
                            if (AppCore.isTestEnvironment()) {
                                AdLogger.log(StringDecoder.decode(""),
                                        requestId + StringDecoder.decode("") + describeLoader(target));
                            }
                        } else if (LoaderCandidate.isSecondary(candidate)) {
                            // Uses putLoader rather than addLoader, keyed by the controller's
                            // load-count text.
                            LoaderQueueCache.getCache().putLoader(ctrl.getLoadCountText(), target);
                            if (AppCore.isTestEnvironment()) {
                                AdLogger.log(StringDecoder.decode(""),
                                        requestId + StringDecoder.decode("") + describeLoader(target));
                            }
                        } else {
                            // Fallback for non-primary, non-secondary candidates when the
                            // controller has no primary cache and is not showable.
                            LoaderQueueCache.getConfig().addLoader(ctrl.getUnitId2(), target);
                            if (AppCore.isTestEnvironment()) {
                                AdLogger.log(StringDecoder.decode(""),
                                        requestId + StringDecoder.decode("") + describeLoader(target));
                            }
                        }
                    } else {
                        // Primary candidates skip the shared caches and bind the target to the
                        // controller under its own unit id.
                        ctrl.bindLoader(ctrl.getUnitId(), target);
                        if (AppCore.isTestEnvironment()) {
                            AdLogger.log(StringDecoder.decode(""),
                                    requestId + StringDecoder.decode("") + describeLoader(target));
                        }
                    }
                } else {
                    // Without a controller, the target is wrapped and added directly into the
                    // candidate's sorted bucket. It is marked used first when the candidate is not
                    // primary.
                    if (notPrimary) {
                        target.markUsed();
                    }
                    LoaderCandidate.getCandidateSet(candidate).add(AdPriorityEntry.wrap(target));
                    if (AppCore.isTestEnvironment()) {
                        AdLogger.log(StringDecoder.decode(""),
                                requestId + StringDecoder.decode("") + describeLoader(target));
                    }
                }
                // Set once per registering candidate. Several candidates can each register the
                // same target, for example two ad-type matches in one source add it to two
                // buckets.
                bound = true;
            }
        }
        // Clearing is needed because the response handler reuses one pending list across all five
        // queue sources. Without it, candidates from an earlier source would be bound again at the
        // next result-2 source.
        pending.clear();
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582738L) {
            System.out.println(totalTime + "");
        }
        return bound;
    }

    /**
     * Returns total device RAM in bytes from ActivityManager.MemoryInfo.totalMem, or 0 if any step
     * throws, such as a null service or a failed cast.
     */
    public static long totalMemory() {
        long startTime = System.currentTimeMillis();
        long totalMemory = 0L;
        try {
            ActivityManager activityManager = (ActivityManager) AppCore.getApplication()
                    .getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // getMemoryInfo fills the passed MemoryInfo in place, so the object must be created
            // before the call.
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } catch (Throwable ignored) {
            // ignored
        }
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
        return totalMemory;
    }

    /**
     * Builds a one-line summary of type, ad unit, position, status, platform and request id for
     * test-environment logs; a null loader gives "".
     */
    private static String describeLoader(AdLoader target) {
        long startTime = System.currentTimeMillis();
        if (target == null) {
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582739L) {
                System.out.println(totalTime + "");
            }
            return "";
        }
        String description = StringDecoder.decode("") + target.getType()
                + StringDecoder.decode("") + target.getAdUnit()
                + StringDecoder.decode("") + target.getPosition()
                + StringDecoder.decode("") + target.getStatus()
                + StringDecoder.decode("") + target.getConfigItem().getAdPlatform()
                + StringDecoder.decode("") + target.getRequestId()
                + StringDecoder.decode("");
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
        return description;
    }

    /**
     * Scans every entry in every bucket of one queue source and returns a code: 1 when nothing
     * relevant is found, 2 when a loader of the wanted ad type is found, 3 as soon as such a
     * loader is cached, and 4 when only same-source loaders that are not ready are found.
     * Candidates for codes 2 and 4 are appended to pending.
     */
    private static int collectCandidatesInternal(Collection<? extends SortedSet<AdPriorityEntry>> queues,
            String sourceName, String adType, List<LoaderCandidate> pending, String slot,
            String requestId) {
        long startTime = System.currentTimeMillis();
        // A null or empty source returns 1 and leaves pending untouched.
        if (queues == null || queues.isEmpty()) {
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return 1;
        }
        // Starts at 1 and only moves up. A later same-source hit cannot replace an earlier 2, but
        // a later ad-type hit replaces 4 with 2.
        int result = 1;
        for (SortedSet<AdPriorityEntry> bucket : queues) {
            if (bucket == null) {
                continue;
            }
            for (AdPriorityEntry adEntry : bucket) {
                if (adEntry == null) {
                    continue;
                }
                AdLoader entryLoader = adEntry.loader;
                if (entryLoader == null) {
                    continue;
                }
                // The wanted ad type is compared by equals on the argument, so a null adType
                // throws here.
                if (adType.equals(entryLoader.getAdType())) {
                    // A cached loader of the same ad type ends the scan at once with 3, even if
                    // candidates were already added to pending. The caller then reports stage 2
                    // and stops.
                    if (entryLoader.isCached()) {
                        if (AppCore.isTestEnvironment()) {
                            AdLogger.log(StringDecoder.decode(""),
                                    requestId + StringDecoder.decode("") + slot
                                    + StringDecoder.decode("") + adEntry.toString());
                        }
                        long totalTime = System.currentTimeMillis() - startTime;
                        if (totalTime > 1730700582738L) {
                            System.out.println(totalTime + "");
                        }
                        return 3;
                    }

                    if (AppCore.isTestEnvironment()) {
                        AdLogger.log(StringDecoder.decode(""),
                                requestId + StringDecoder.decode("") + slot
                                + StringDecoder.decode("") + adEntry.toString());
                    }
                    // Example: a bucket holding entry A of the wanted type (not cached), then
                    // entry B that is same-source and not ready, gives 2 after A; B is still added
                    // to pending, but the result stays 2.
                    result = 2;
                    // hasLoader true marks this as an ad-type match that bindPending may register
                    // against. The two flags test the source label for fixed substrings.
                    pending.add(new LoaderCandidate(bucket, adEntry, true,
                            slot.contains(StringDecoder.decode("")), slot.contains(StringDecoder.decode(""))));
                }
                // No else separates the two tests, so one entry that matches the ad type and also
                // meets this platform test adds two candidates.
                String platform = entryLoader.getConfigItem() != null
                        ? entryLoader.getConfigItem().getAdPlatform() : null;
                // Selects loaders on one fixed platform with the same source name that are not
                // ready yet; these become hasLoader false candidates that bindPending only pins.
                if (StringDecoder.decode("").equals(platform) && sourceName.equals(entryLoader.getSourceName())
                        && !entryLoader.isReady()) {
                    if (AppCore.isTestEnvironment()) {
                        AdLogger.log(StringDecoder.decode(""),
                                requestId + StringDecoder.decode("") + slot
                                + StringDecoder.decode("") + adEntry.toString());
                    }
                    // Only a source with no earlier ad-type hit returns 4. Example: a bucket with
                    // only entry B from above gives 4.
                    if (result == 1) {
                        result = 4;
                    }
                    pending.add(new LoaderCandidate(bucket, adEntry, false,
                            slot.contains(StringDecoder.decode("")), slot.contains(StringDecoder.decode(""))));
                }
            }
        }
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582738L) {
            System.out.println(totalTime + "");
        }
        return result;
    }

    /**
     * Logs the stage, appends its timing to the trace, reports it and notifies the callback.
     */
    private static void reportStageInternal(int stage, String stageText, String requestId,
            LoadCallback callback, boolean reported, JSONObject payload, JSONObject report,
            long startTime, long stageStart, long prepareCost, long requestCost, StringBuilder sb) {
        // Shared reporter for every stage. The trace entry and the upload happen only when
        // reported is true, while the test log and the callback run regardless.
        long callStart = System.currentTimeMillis();
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(StringDecoder.decode(""),
                    requestId + stageText);
        }
        if (reported) {
            // startTime is an uptime value from prepareLoadInternal. The difference is clamped at
            // 0 so the total is never negative.
            long totalTime = Math.max(SystemClock.uptimeMillis() - startTime, 0L);
            // Appends "stage, separator, ms since stageStart, separator" in the same format used
            // for passing checks. Example: stage 25 with stageStart 1000 and uptime now 1012
            // appends 25 and 12, then the whole trace is uploaded.
            sb.append(stage);
            sb.append(StringDecoder.decode(""));
            sb.append(SystemClock.uptimeMillis() - stageStart);
            sb.append(StringDecoder.decode(""));
            // Receives the request payload, the server response (null before a reply), the prepare
            // and request costs, the clamped total and the finished trace.
            LoadEventReporter.report(payload, report, stage, stageText,
                    prepareCost, requestCost, totalTime, sb.toString());
        }
        if (callback != null) {
            // Stage 1 (either name) is the success path and goes to onLoaderPair, with both
            // arguments null in this code. Every other stage goes to onStage with its code and
            // message.
            if (stage == STAGE_1 || stage == STAGE_1_ALT) {
                callback.onLoaderPair(/* primary= */ null, /* secondary= */ null);
            } else {
                callback.onStage(stage, stageText);
            }
        }
        long elapsed = System.currentTimeMillis() - callStart;
        if (elapsed > 1730700582738L) {
            System.out.println(elapsed + "");
        }
    }

    private static void discardPayloadInternal(String payload) {
        long startTime = System.currentTimeMillis();
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582739L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * Runs the replacement check chain for one loader and its position config item. It uses uptime
     * for all trace and cost figures and wall-clock time only for its own timing.
     */
    private static void prepareLoadInternal(Context context, String unitName,
            AdLoader loader, PositionConfigBean.PositionConfigItem source,
            LoadCallback callback) {
        long startTime = System.currentTimeMillis();
        // Every later cost and total is measured from this uptime value, including those reported
        // from the async task and the network callbacks.
        long startUptime = SystemClock.uptimeMillis();
        // One trace builder is shared by every later step, including the task and the network
        // callbacks, so entries accumulate in the order the steps run.
        StringBuilder sb = new StringBuilder();
        String logPrefix = StringDecoder.decode("");
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(StringDecoder.decode(""),
                    logPrefix + StringDecoder.decode(""));
        }
        // Info sent with early-stage reports: the unit name and, after stage 25, the ad payload
        // text.
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put(StringDecoder.decode(""), unitName);
        } catch (Exception ignored) {
            // ignored
        }
        long switchStart = SystemClock.uptimeMillis();
        // Stage 21: the remote default switch must be open. When it is closed, stage 21 is
        // reported with the prepare cost so far and the chain stops.
        if (!AdProdConfigLoader.getInstance().isRemoteDefaultOpen()) {
            reportStageInternal(21, StringDecoder.decode(""), logPrefix, callback,
                    true, requestInfo, null, startUptime, switchStart, SystemClock.uptimeMillis() - startUptime,
                    0L, sb);
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return;
        }
        // A passed check writes "number, separator, elapsed ms, separator". For example, after 21
        // and 22 pass, the trace holds both pairs before stage 23 begins.
        sb.append(21);
        sb.append(StringDecoder.decode(""));
        sb.append(SystemClock.uptimeMillis() - switchStart);
        sb.append(StringDecoder.decode(""));
        long paramStart = SystemClock.uptimeMillis();
        // Stage 22 needs both the loader and the position config item; either one null reports 22
        // at the end of the method.
        if (loader != null && source != null) {
            sb.append(22);
            sb.append(StringDecoder.decode(""));
            sb.append(SystemClock.uptimeMillis() - paramStart);
            sb.append(StringDecoder.decode(""));
            long stateStart = SystemClock.uptimeMillis();
            // Stage 23: the loader must not be cached and must have none of state flags 2, 4, 8 or
            // 16. The response handler repeats this test as stage 8, because the state can change
            // while the request is pending.
            if (!loader.isCached() && !loader.hasStateFlag(2)
                    && !loader.hasStateFlag(4)
                    && !loader.hasStateFlag(8)
                    && !loader.hasStateFlag(16)) {
                sb.append(23);
                sb.append(StringDecoder.decode(""));
                sb.append(SystemClock.uptimeMillis() - stateStart);
                sb.append(StringDecoder.decode(""));
                long configStart = SystemClock.uptimeMillis();
                // Tag built from the prefix, ad platform and ad id; it prefixes logs and reports
                // from here on, including those from the callbacks.
                String logTag = logPrefix + StringDecoder.decode("") + source.getAdPlatform()
                        + StringDecoder.decode("") + source.getAdId() + StringDecoder.decode("");
                AdPositionConfig bean = loader.getAdConfig();
                // Stage 24: the loader must carry an ad position config.
                if (bean == null) {
                    reportStageInternal(24,
                            StringDecoder.decode(""),
                            logTag, callback, true, requestInfo, null, startUptime,
                            configStart, SystemClock.uptimeMillis() - startUptime, 0L,
                            sb);
                    long totalTime = System.currentTimeMillis() - startTime;
                    if (totalTime > 1730700582738L) {
                        System.out.println(totalTime + "");
                    }
                    return;
                }
                sb.append(24);
                sb.append(StringDecoder.decode(""));
                sb.append(SystemClock.uptimeMillis() - configStart);
                sb.append(StringDecoder.decode(""));
                long payloadStart = SystemClock.uptimeMillis();
                // In the test environment a non-empty debugTag is written into the config's
                // message before the payload is read.
                if (AppCore.isTestEnvironment() && !TextUtils.isEmpty(debugTag)) {
                    bean.setMessage(debugTag);
                }
                String adPayload = bean.getAuthor();
                // Stage 25: the config's author field is the payload. An empty or null value stops
                // the chain.
                if (TextUtils.isEmpty(adPayload)) {
                    reportStageInternal(25, StringDecoder.decode(""),
                            logTag, callback, true, requestInfo, null, startUptime,
                            payloadStart, SystemClock.uptimeMillis() - startUptime, 0L,
                            sb);
                    long totalTime = System.currentTimeMillis() - startTime;
                    if (totalTime > 1730700582738L) {
                        System.out.println(totalTime + "");
                    }
                    return;
                }
                // A failed put only drops the payload from requestInfo; the chain carries on.
                try {
                    requestInfo.put(StringDecoder.decode(""), adPayload);
                } catch (Exception ignored) {
                    // ignored
                }
                sb.append(25);
                sb.append(StringDecoder.decode(""));
                sb.append(SystemClock.uptimeMillis() - payloadStart);
                sb.append(StringDecoder.decode(""));
                long adapterStart = SystemClock.uptimeMillis();
                AdConfig3 adapter = AdSourceManager.requireInstance().getAdapter(StringDecoder.decode(""));
                // Stage 27: an adapter must exist and must not be a PlaceholderAdapter; otherwise
                // stage 27 is reported below.
                if (adapter != null && !(adapter instanceof PlaceholderAdapter)) {
                    sb.append(27);
                    sb.append(StringDecoder.decode(""));
                    sb.append(SystemClock.uptimeMillis() - adapterStart);
                    sb.append(StringDecoder.decode(""));
                    long typeStart = SystemClock.uptimeMillis();
                    int platformId = loader.getType();
                    // Stage 28: only loader types 1, 3, 4, 5, 6 and 8 pass. Example: type 2
                    // reports stage 28 with the type appended to the message, and both costs are
                    // reported as 0.
                    if (platformId != 6 && platformId != 5 && platformId != 4 && platformId != 3
                            && platformId != 1 && platformId != 8) {
                        reportStageInternal(28, StringDecoder.decode("") + platformId,
                                logTag, callback, true, requestInfo, null, startUptime,
                                typeStart, 0L, 0L, sb);
                        long totalTime = System.currentTimeMillis() - startTime;
                        if (totalTime > 1730700582738L) {
                            System.out.println(totalTime + "");
                        }
                        return;
                    }
                    sb.append(28);
                    sb.append(StringDecoder.decode(""));
                    long typeEnd = SystemClock.uptimeMillis();
                    // Kept for the response handler, which uses it to look up the eCPM offset.
                    int selectedType = platformId;
                    sb.append(typeEnd - typeStart);
                    sb.append(StringDecoder.decode(""));
                    long modeStart = SystemClock.uptimeMillis();
                    String loadMode = bean.getLoadMode();
                    // Stage 29: a load mode equal to one fixed value, compared ignoring case,
                    // takes the reuse path instead of the network request.
                    if (StringDecoder.decode("").equalsIgnoreCase(loadMode)) {
                        // The reuse check is handed to TaskExecutor and this method returns
                        // without waiting for it. Stage 29 is then reported from the task with a
                        // message that depends on whether a ready loader was found.
                        TaskExecutor.execute(() -> {
                            long taskStart = System.currentTimeMillis();
                            boolean cachedMatched = tryReuseLoader(loader, logTag);
                            String tag = StringDecoder.decode("")
                                    + StringDecoder.decode(cachedMatched ? ""
                                            : "");
                            reportStageInternal(29, tag, logTag, callback, true, requestInfo, null,
                                    startUptime, modeStart, 0L, 0L, sb);
                            long taskTime = System.currentTimeMillis() - taskStart;
                            if (taskTime > 1730700582739L) {
                                System.out.println(taskTime + "");
                            }
                        });
                        long totalTime = System.currentTimeMillis() - startTime;
                        if (totalTime > 1730700582738L) {
                            System.out.println(totalTime + "");
                        }
                        return;
                    }
                    sb.append(29);
                    sb.append(StringDecoder.decode(""));
                    sb.append(SystemClock.uptimeMillis() - modeStart);
                    sb.append(StringDecoder.decode(""));
                    // The request body comes from the same config bean that passed stages 24 and
                    // 25.
                    JSONObject payload = buildRequestJson(bean);
                    // Prepare cost is fixed here, before the request is sent, and is passed
                    // unchanged to every report from the response callbacks.
                    long prepareCost = SystemClock.uptimeMillis() - startUptime;
                    if (AppCore.isTestEnvironment()) {
                        AdLogger.log(StringDecoder.decode(""),
                                logTag + StringDecoder.decode(""));
                    }
                    // The success callback goes through accept into handleResponse, and the
                    // failure callback goes to onError. Both report against the same payload and
                    // trace.
                    RequestSender.send(AppCore.getApplication(), payload,
                            new Callbacks.BeanConsumer() {
                        // Processes one reply: validate, recheck loader state, build and
                        // initialise the replacement, then match it against the queue sources.
                        // Each failure reports its stage with the request cost measured from
                        // responseUptime.
                        public void handleResponse(JSONObject data) {
                            long callbackStart = System.currentTimeMillis();
                            String requestTag = logTag;
                            if (AppCore.isTestEnvironment()) {
                                AdLogger.log(StringDecoder.decode(""),
                                        requestTag + StringDecoder.decode(""));
                            }
                            long responseUptime = SystemClock.uptimeMillis();
                            long checkUptime = SystemClock.uptimeMillis();
                            // A null reply reports stage 7 after discardPayload.
                            if (data == null) {
                                AdLoadDispatcher.discardPayload(adPayload);
                                AdLoadDispatcher.reportStage(7, StringDecoder.decode(""),
                                        requestTag, callback, true, payload, null,
                                        startUptime, checkUptime, prepareCost,
                                        SystemClock.uptimeMillis() - responseUptime, sb);
                                long totalTime = System.currentTimeMillis() - callbackStart;
                                if (totalTime > 1730700582737L) {
                                    System.out.println(totalTime + "");
                                }
                                return;
                            }
                            sb.append(7).append(StringDecoder.decode(""))
                                    .append(SystemClock.uptimeMillis() - checkUptime)
                                    .append(StringDecoder.decode(""));
                            long parseUptime = SystemClock.uptimeMillis();
                            // Missing fields fall back to defaults that fail the check below: an
                            // empty string, or -1 for eCPM. A missing cache version stays -1 and
                            // is still used later.
                            String adId = data.optString(StringDecoder.decode(""), "");
                            double ecpm = data.optDouble(StringDecoder.decode(""), -1.0);
                            int cacheVersion = data.optInt(StringDecoder.decode(""), -1);
                            String adConfig = data.optString(StringDecoder.decode(""), "");
                            String authorId = data.optString(StringDecoder.decode(""), "");
                            String requestTag2 = requestTag + StringDecoder.decode("") + adId
                                    + StringDecoder.decode("");
                            // Stage 3: the reply needs a non-empty ad id, a non-negative eCPM, and
                            // non-empty ad config and author fields. If any is missing, the
                            // payload is discarded and stage 3 is reported.
                            if (!TextUtils.isEmpty(adId) && !(ecpm < 0.0) && !TextUtils.isEmpty(adConfig)
                                    && !TextUtils.isEmpty(authorId)) {
                                sb.append(3).append(StringDecoder.decode(""))
                                        .append(SystemClock.uptimeMillis() - parseUptime)
                                        .append(StringDecoder.decode(""));
                                long stateUptime = SystemClock.uptimeMillis();
                                // Stage 8 repeats the stage 23 state test on the original loader,
                                // because it may have been cached or flagged while the request was
                                // pending.
                                if (!loader.isCached()
                                        && !loader.hasStateFlag(2)
                                        && !loader.hasStateFlag(4)
                                        && !loader.hasStateFlag(8)
                                        && !loader.hasStateFlag(16)) {
                                    sb.append(8).append(StringDecoder.decode(""))
                                            .append(SystemClock.uptimeMillis() - stateUptime)
                                            .append(StringDecoder.decode(""));
                                    long createUptime = SystemClock.uptimeMillis();
                                    // Unit id and ad position type become the source name and ad
                                    // type for the queue scan below.
                                    String sourceName = bean.getUnitId();
                                    String adType = bean.getAdPositionType();
                                    String sessionId = bean.getSessionId();
                                    // Rewrites the shared position config item in place. The
                                    // platform is set, the ad id comes from the reply, name and
                                    // type name get a fixed prefix, and the reply's eCPM is
                                    // stored, so anyone else holding this item sees the changes.
                                    source.setAdPlatform(StringDecoder.decode(""));
                                    source.setAdId(adId);
                                    source.setAdName(StringDecoder.decode("") + source.getAdName());
                                    source.setAdType(source.getAdPositionType());
                                    source.setAdTypeName(StringDecoder.decode("") + source.getAdTypeName());
                                    source.setThirdEcpm(ecpm);
                                    // eCPM offset is looked up by the loader type kept at stage
                                    // 28.
                                    int ecpmOffset = AdProdConfigLoader.getInstance().getItem(selectedType).value;
                                    long elapsed = SystemClock.uptimeMillis() - startUptime;
                                    // The listener is passed on only when it is an AdListener;
                                    // otherwise the new loader gets null.
                                    AdListener listener = loader.getListener() instanceof AdListener
                                            ? (AdListener) loader.getListener() : null;
                                    // The replacement copies timeout, retry count, session id and
                                    // controller from the original loader. elapsed is the uptime
                                    // since the chain began.
                                    AdLoader targetLoader = LoaderFactory.create(sourceName, context,
                                            source, listener, loader.getTimeout(),
                                            loader.getRetryCount(), elapsed, sessionId,
                                            loader.getController(), ecpmOffset);
                                    // Stage 9: the factory returned no loader.
                                    if (targetLoader == null) {
                                        AdLoadDispatcher.reportStage(9, StringDecoder.decode(""),
                                                requestTag2, callback, true, payload,
                                                data, startUptime, createUptime, prepareCost,
                                                SystemClock.uptimeMillis() - responseUptime,
                                                sb);
                                        long totalTime = System.currentTimeMillis() - callbackStart;
                                        if (totalTime > 1730700582737L) {
                                            System.out.println(totalTime + "");
                                        }
                                        return;
                                    }
                                    if (AppCore.isTestEnvironment()) {
                                        AdLogger.log(StringDecoder.decode(""),
                                                requestTag2 + StringDecoder.decode(""));
                                    }
                                    sb.append(9).append(StringDecoder.decode(""))
                                            .append(SystemClock.uptimeMillis() - createUptime)
                                            .append(StringDecoder.decode(""));
                                    long initUptime = SystemClock.uptimeMillis();
                                    // Budget is set to the chain's start uptime and version to the
                                    // reply's cache version (-1 if absent). The config is hidden
                                    // before init.
                                    targetLoader.getAdConfig().setBudgetMillis(startUptime);
                                    targetLoader.getAdConfig().setVersion(cacheVersion);
                                    AdPositionConfig targetConfig = targetLoader.getAdConfig();
                                    boolean matched = false;
                                    targetConfig.setVisible(false);
                                    // If the original loader is still loading, the replacement is
                                    // refreshed before its request parameters are copied over.
                                    if (loader.isLoading()) {
                                        targetLoader.refresh();
                                    }
                                    targetLoader.setRequestParams(loader.getRequestParams());
                                    JSONObject initPayload = new JSONObject();
                                    // payload is the same object already sent and reported, so
                                    // adding the start uptime here also changes what later reports
                                    // upload.
                                    try {
                                        payload.put(StringDecoder.decode(""), startUptime);
                                        initPayload.put(StringDecoder.decode(""), payload);
                                        initPayload.put(StringDecoder.decode(""), data);
                                    } catch (Exception ignored) {
                                        // ignored
                                    }
                                    // Stage 6: init rejects the combined request and response
                                    // payload.
                                    if (!targetLoader.init(initPayload)) {
                                        AdLoadDispatcher.reportStage(6, StringDecoder.decode(""),
                                                requestTag2, callback, true, payload,
                                                data, startUptime, initUptime, prepareCost,
                                                SystemClock.uptimeMillis() - responseUptime,
                                                sb);
                                        long totalTime = System.currentTimeMillis() - callbackStart;
                                        if (totalTime > 1730700582737L) {
                                            System.out.println(totalTime + "");
                                        }
                                        return;
                                    }
                                    if (AppCore.isTestEnvironment()) {
                                        AdLogger.log(StringDecoder.decode(""),
                                                requestTag2 + StringDecoder.decode(""));
                                    }
                                    sb.append(6).append(StringDecoder.decode(""))
                                            .append(SystemClock.uptimeMillis() - initUptime)
                                            .append(StringDecoder.decode(""));
                                    long matchUptime = SystemClock.uptimeMillis();
                                    // pending is shared by all five sources. bindPending clears it
                                    // after a result-2 bind, while entries from a source returning
                                    // 4 with nothing bound yet stay for the next bind call.
                                    List<LoaderCandidate> pending = new ArrayList<>();
                                    // Same source order and labels as tryReuseLoader. The label
                                    // (Pair.first) is the slot string whose contents set each
                                    // candidate's primary and secondary flags.
                                    List<Pair> sources = new ArrayList<>();
                                    if (loader.getController() != null) {
                                        sources.add(new Pair(StringDecoder.decode(""),
                                                loader.getController().getAdStatsTracker()
                                                .getQueues()));
                                    }
                                    sources.add(new Pair(StringDecoder.decode(""),
                                            LoaderQueueCache.getConfig().getQueues()));
                                    sources.add(new Pair(StringDecoder.decode(""),
                                            LoaderQueueCache.getPrimary().getQueues()));
                                    sources.add(new Pair(StringDecoder.decode(""),
                                            LoaderQueueCache.getCache().getQueues()));
                                    sources.add(new Pair(StringDecoder.decode(""),
                                            LoaderQueueCache.getLogger().getQueues()));
                                    for (Pair entry : sources) {
                                        int result = AdLoadDispatcher.collectCandidates(
                                                (Collection) entry.second, sourceName, adType, pending,
                                                (String) entry.first, requestTag2);
                                        // A cached loader of the same ad type in any source
                                        // reports stage 2 and stops, even if an earlier source
                                        // already bound the target and reported stage 1.
                                        if (result == 3) {
                                            AdLoadDispatcher.reportStage(2, StringDecoder.decode(""),
                                                    requestTag2, callback, true, payload,
                                                    data, startUptime, matchUptime, prepareCost,
                                                    SystemClock.uptimeMillis() - responseUptime,
                                                    sb);
                                            long totalTime = System.currentTimeMillis() - callbackStart;
                                            if (totalTime > 1730700582737L) {
                                                System.out.println(totalTime + "");
                                            }
                                            return;
                                        }
                                        if (result == 2) {
                                            // matched is overwritten here, and passing true as
                                            // registered makes bindPending return false. So a
                                            // second result-2 source after a successful bind
                                            // leaves matched false.
                                            matched = AdLoadDispatcher.bindCandidates(pending, targetLoader,
                                                    matched, requestTag2);
                                            if (matched) {
                                                AdLoadDispatcher.reportStage(1, StringDecoder.decode(""),
                                                        requestTag2, callback, true, payload, data,
                                                        startUptime, matchUptime, prepareCost,
                                                        SystemClock.uptimeMillis() - responseUptime,
                                                        sb);
                                                // The replacement starts loading only after stage 1
                                                // is reported. It is scheduled with -2 only when the
                                                // original controller auto-loads and the replacement
                                                // is loading after startLoad.
                                                targetLoader.startLoad(initPayload);
                                                AdLoader originalLoader = loader;
                                                if (originalLoader != null && originalLoader.getController() != null
                                                        && loader.getController().isAutoLoad()
                                                        && targetLoader.isLoading()) {
                                                    LoaderScheduler.schedule(targetLoader, -2);
                                                }
                                            }
                                        } else if (result == 4 && matched) {
                                            // Once matched, result-4 candidates are only pinned,
                                            // because registered true stops bindPending from
                                            // adding the target again.
                                            AdLoadDispatcher.bindCandidates(pending, targetLoader, true,
                                                    requestTag2);
                                        } else if (result == 1 && AppCore.isTestEnvironment()) {
                                            AdLogger.log(StringDecoder.decode(""),
                                                    requestTag2 + StringDecoder.decode("") + (String) entry.first
                                                    + StringDecoder.decode(""));
                                        }
                                    }
                                    // Stage 5: no source led to a successful bind at the end of
                                    // the loop.
                                    if (!matched) {
                                        AdLoadDispatcher.reportStage(5, StringDecoder.decode(""),
                                                requestTag2, callback, true, payload,
                                                data, startUptime, matchUptime, prepareCost,
                                                SystemClock.uptimeMillis() - responseUptime,
                                                sb);
                                    }
                                    if (AppCore.isTestEnvironment()) {
                                        AdLogger.log(StringDecoder.decode(""),
                                                requestTag2 + StringDecoder.decode(""));
                                    }
                                    long totalTime = System.currentTimeMillis() - callbackStart;
                                    if (totalTime > 1730700582737L) {
                                        System.out.println(totalTime + "");
                                    }
                                    return;
                                }
                                // Stage 8: the original loader became cached or flagged during the
                                // request.
                                AdLoadDispatcher.reportStage(8, StringDecoder.decode(""),
                                        requestTag2, callback, true, payload, data,
                                        startUptime, stateUptime, prepareCost,
                                        SystemClock.uptimeMillis() - responseUptime, sb);
                                long totalTime = System.currentTimeMillis() - callbackStart;
                                if (totalTime > 1730700582737L) {
                                    System.out.println(totalTime + "");
                                }
                                return;
                            }
                            // Reached when a required reply field is missing or eCPM is negative.
                            AdLoadDispatcher.discardPayload(adPayload);
                            AdLoadDispatcher.reportStage(3, StringDecoder.decode(""),
                                    requestTag2, callback, true, payload, data,
                                    startUptime, parseUptime, prepareCost,
                                    SystemClock.uptimeMillis() - responseUptime, sb);
                            long totalTime = System.currentTimeMillis() - callbackStart;
                            if (totalTime > 1730700582737L) {
                                System.out.println(totalTime + "");
                            }
                        }

                        // Casts the reply to JSONObject; any other object type throws a
                        // ClassCastException before handleResponse runs.
                        @Override
                        public void accept(Object o) {
                            long callbackStart = System.currentTimeMillis();
                            handleResponse((JSONObject) o);
                            long totalTime = System.currentTimeMillis() - callbackStart;
                            if (totalTime > 1730700582737L) {
                                System.out.println(totalTime + "");
                            }
                        }
                    }, new Callbacks.Callback2() {
                        // Network failure reports stage 4 with a fixed prefix plus the error
                        // message. For YGServerError the message is read through that type. Stage
                        // start is now, so the trace entry shows about 0 ms, and the request cost
                        // is 0.
                        @Override
                        public void onError(VolleyError error) {
                            long callbackStart = System.currentTimeMillis();
                            String message = StringDecoder.decode("");
                            if (error != null) {
                                if (error instanceof YGServerError) {
                                    message = message + ((YGServerError) error).getMessage();
                                } else {
                                    message = message + error.getMessage();
                                }
                            }
                            AdLoadDispatcher.reportStage(4, message, logTag, callback, true,
                                    payload, null, startUptime, SystemClock.uptimeMillis(),
                                    prepareCost, 0L, sb);
                            long totalTime = System.currentTimeMillis() - callbackStart;
                            if (totalTime > 1730700582737L) {
                                System.out.println(totalTime + "");
                            }
                        }
                    });
                    long totalTime = System.currentTimeMillis() - startTime;
                    if (totalTime > 1730700582738L) {
                        System.out.println(totalTime + "");
                    }
                    return;
                }
                // Stage 27 failure: no adapter, or only a placeholder adapter.
                reportStageInternal(27, StringDecoder.decode(""), logTag,
                        callback, true, requestInfo, null, startUptime, adapterStart,
                        SystemClock.uptimeMillis() - startUptime, 0L, sb);
                long totalTime = System.currentTimeMillis() - startTime;
                if (totalTime > 1730700582738L) {
                    System.out.println(totalTime + "");
                }
                return;
            }
            // Stage 23 failure is reported with the shorter prefix, because the platform tag is
            // built only after this check passes.
            reportStageInternal(23, StringDecoder.decode(""), logPrefix,
                    callback, true, requestInfo, null, startUptime, stateStart,
                    SystemClock.uptimeMillis() - startUptime, 0L, sb);
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return;
        }
        // Stage 22 failure: loader or position config item was null.
        reportStageInternal(22, StringDecoder.decode(""), logPrefix,
                callback, true, requestInfo, null, startUptime, paramStart,
                SystemClock.uptimeMillis() - startUptime, 0L, sb);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582738L) {
            System.out.println(totalTime + "");
        }
    }

    /**
     * One match found by collectCandidatesInternal: the sorted bucket it came from, the entry in
     * it, and three flags bindPending reads to choose pinning and where the target is stored.
     */
    public static class LoaderCandidate {
        /**
         * Bucket the target is added to when the target has no controller.
         */
        private final SortedSet<AdPriorityEntry> candidateSet;
        private final AdPriorityEntry candidateItem;
        private boolean hasLoader = false;
        private boolean isPrimary = false;
        private boolean isSecondary = false;

        /**
         * hasLoader is true for ad-type matches and false for same-source loaders that are not
         * ready. isPrimary and isSecondary come from the source label.
         */
        public LoaderCandidate(SortedSet<AdPriorityEntry> set, AdPriorityEntry entry,
                boolean hasLoader, boolean isPrimary, boolean isSecondary) {
            this.candidateSet = set;
            this.candidateItem = entry;
            this.hasLoader = hasLoader;
            this.isPrimary = isPrimary;
            this.isSecondary = isSecondary;
        }

        /**
         * Static accessors take the candidate as an argument and read its field with no null
         * check, so callers must pass a non-null candidate; bindPending checks for null before
         * calling them.
         */
        public static SortedSet getCandidateSet(LoaderCandidate candidate) {
            long startTime = System.currentTimeMillis();
            SortedSet<AdPriorityEntry> set = candidate.candidateSet;
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return set;
        }

        public static boolean hasLoader(LoaderCandidate candidate) {
            long startTime = System.currentTimeMillis();
            boolean value = candidate.hasLoader;
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return value;
        }

        public static AdPriorityEntry getCandidateItem(LoaderCandidate candidate) {
            long startTime = System.currentTimeMillis();
            AdPriorityEntry item = candidate.candidateItem;
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return item;
        }

        public static boolean isPrimary(LoaderCandidate candidate) {
            long startTime = System.currentTimeMillis();
            boolean value = candidate.isPrimary;
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return value;
        }

        public static boolean isSecondary(LoaderCandidate candidate) {
            long startTime = System.currentTimeMillis();
            boolean value = candidate.isSecondary;
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582738L) {
                System.out.println(totalTime + "");
            }
            return value;
        }
    }

    /**
     * Receives stage outcomes from reportStageInternal.
     */
    public interface LoadCallback {
        /**
         * Called for stage 1 only, the successful bind; in this code both arguments are null.
         */
        void onLoaderPair(AdLoader primary, AdLoader secondary);

        /**
         * Called for every stage other than 1, with the stage code and its message text.
         */
        void onStage(int stage, String message);
    }
}
