/*
 * Runs a waterfall of ad loaders for one position and decides which loader to show. startLoading
 * starts the head loader, and onLoaderDetached either starts the next untouched loader after a
 * failed load or passes the loader to handleAdResult. Showing goes through the static
 * dispatchShow, which finds an available loader or asks AdLoaderSelector for one, then either
 * shows it, swaps a better or fallback loader to the head with moveToHead, or reports an error.
 * When this chain has no loader, both showing and canLoadMore defer to the parent chain when there
 * is one.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * State such as the loader list, head, listener, controller and the loading, limited, released and
 * destroyed flags comes from BaseAdChain and is read and changed directly by the static
 * dispatchShow.
 */
public class CascadeAdHandler extends BaseAdChain {

    public CascadeAdHandler(RequestConfig requestConfig) {
        super(requestConfig);
        // posId is joined from adUnitId, the request path and slotAlias, so the super constructor
        // must have set adUnitId and slotAlias first; posId then prefixes every log line this
        // class writes.
        this.posId = StringDecoder.decode("") + adUnitId + StringDecoder.decode("") + requestConfig.getPath()
                + StringDecoder.decode("") + slotAlias
                + StringDecoder.decode("");
    }

    // Highest level wins, then highest sub-level, then highest eCPM.
    private static AdLoader pickTopLoader(List<AdLoader> loaderList) {
        long t = System.currentTimeMillis();
        AdLoader best = null;
        for (AdLoader item : loaderList) {
            // The comparison is strict at every level, so on a full tie the earlier loader stays:
            // with best at level 2, sub-level 1, eCPM 5 and an item at 2, 1, 5, best is kept; an
            // item at 2, 2, 1 would replace it because its sub-level is higher.
            if (best == null || (best.getLevel() == item.getLevel()
                    ? (best.getSubLevel() == item.getSubLevel()
                            ? best.getEcpm() < item.getEcpm()
                            : best.getSubLevel() < item.getSubLevel())
                    : best.getLevel() < item.getLevel())) {
                best = item;
            }
        }
        long dur = (System.currentTimeMillis() - t);
        if (dur > 1730700582769L) {
            System.out.println(dur + "");
        }
        // Returns null when the list is empty.
        return best;
    }

    /**
     * Static and given the chain as self, so the same steps run for any BaseAdChain; it may call
     * self.showAd again, which re-enters this method with a new head.
     */
    public static void dispatchShow(final BaseAdChain self, final Activity activity, final int posType) {
        long t = System.currentTimeMillis();
        AdLogger.debug(self.logTag, self.posId + StringDecoder.decode(""));
        AdLoader picked = self.getAvailableLoader(true);
        // The top pending loader is chosen before anything is removed from pendingLoaders, so it
        // reflects the list as it was when the call began.
        AdLoader scanned = pickTopLoader(self.pendingLoaders);
        if (self.pendingLoaders.size() > 0) {
            // The controller is asked to show this chain's position whenever any loader is
            // pending, whether or not a loader is picked below.
            self.getController().showAd(self.chainPosId);
        }
        if (picked == null) {
            // Only the first loader returned by the selector is used; it is moved to the head and
            // the chain is marked loading so later lookups find it there.
            AdLoader[] selected = AdLoaderSelector.selectBestLoaders(self.adUnitId, self.controller, null, true, false);
            picked = selected.length > 0 ? selected[0] : null;
            if (picked != null) {
                self.loading = true;
                self.moveToHead(picked);
            } else {
                AdLogger.debug(self.logTag, self.posId + StringDecoder.decode(""));
            }
        }
        if (picked != null) {
            picked.setChain(self);
            AdLogger.debug(self.logTag, self.posId + StringDecoder.decode(""));
            boolean isReady = picked.isReady();
            boolean isBid = AdPriorityEntry.isBid(picked);
            // A loader that is neither ready nor a bid loader is still treated as ready when
            // AdPriorityChecker allows skipping it, given whether its sub-level is 0, and it is
            // within the chain's limit.
            if (!isReady && !isBid
                    && AdPriorityChecker.shouldSkip(picked.getSourceId(), picked.getPositionId(), picked.getSubLevel() == 0)
                    && self.isWithinLimit(picked)) {
                isReady = true;
            }
            if (isReady || isBid) {
                AdError2 error = self.buildErrorInfo(picked, isReady, isBid);
                AdLogger.debug(self.logTag, self.posId + error.getMessage() + StringDecoder.decode("") + picked.getAdId());
                // A pending loader takes priority as the replacement and is removed from
                // pendingLoaders so it is not chosen again.
                if (scanned != null) {
                    self.pendingLoaders.remove(scanned);
                    AdLogger.info(self.logTag, self.posId + StringDecoder.decode("") + scanned.getAdId(), self.loaderHolder);
                } else {
                    self.removeLoaderAndLog(picked);
                    // Otherwise the picked loader is removed and another is searched for; getting
                    // the picked loader back counts as no replacement.
                    scanned = self.findLoader(picked.isLoading(), true);
                    if (scanned == picked) {
                        scanned = null;
                    }
                    if (scanned != null) {
                        AdLogger.info(self.logTag, self.posId + StringDecoder.decode("") + scanned.getAdId(), self.loaderHolder);
                    }
                }
                if (scanned != null) {
                    AdLogger.debug(self.logTag, self.posId + StringDecoder.decode("") + scanned.getAdId());
                    self.logBuffer.append(StringDecoder.decode(""));
                    // The picked loader is detached and the replacement moved to the head before
                    // showAd runs again, so the next pass picks the replacement.
                    self.detachLoaderAndLog(picked, false);
                    self.moveToHead(scanned);
                    self.showAd(activity, posType);
                } else {
                    AdLogger.debug(self.logTag, self.posId + StringDecoder.decode(""));
                    // With no replacement, the error's code and message are stored on the picked
                    // loader as its fail reason and the same error goes to the listener.
                    String d = error.getCode() + StringDecoder.decode("") + error.getMessage();
                    picked.setFailReason(self.getController(), d);
                    if (self.listener != null) {
                        self.listener.onError(error);
                    }
                }
                long dur = (System.currentTimeMillis() - t);
                if (dur > 1730700582769L) {
                    System.out.println(dur + "");
                }
                return;
            }
            AdLogger.warn(self.logTag, self.posId + StringDecoder.decode("") + picked.getAdId());
            // The eligibility result is passed to the fallback selection below.
            boolean keepCurrent = AdLoaderChecker.checkEligible(picked);
            AdLoader fallback;
            // In the unlimited mode a single fallback is chosen; in the limited mode a pair is
            // chosen, whose second entry is only used by showAdWithFallback.
            if (!self.limited) {
                fallback = self.selectNextLoader(picked, keepCurrent);
                if (fallback != null) {
                    self.logBuffer.append(StringDecoder.decode(""));
                    self.detachLoaderAndLog(picked, picked.isDirect());
                    self.moveToHead(fallback);
                    // A detached loader that is not direct is bound to the controller under
                    // chainPosId and shown through the controller.
                    if (!picked.isDirect()) {
                        self.bindLoaderToController(self.chainPosId, picked);
                        self.getController().showAd(self.chainPosId);
                    }
                    AdLogger.warn(self.logTag, self.posId + StringDecoder.decode("") + fallback.getLevel() + StringDecoder.decode("") + picked.getLevel() + StringDecoder.decode(""));
                    picked = fallback;
                } else {
                    // No fallback and a loader needing a retry end the call: the result is
                    // reported with value 1, the loader is rebound or released, loading is cleared
                    // and the listener gets error -500.
                    if (AdLoaderChecker.needsRetry(picked)) {
                        StringDecoder.decode("");
                        AdLogger.error(self.logTag, self.posId + StringDecoder.decode(""));
                        ReportHelper4.reportAdResult(picked.getAdInfo(), 1);
                        if (!picked.isDirect()) {
                            self.logBuffer.append(StringDecoder.decode(""));
                            self.detachLoaderAndLog(picked, false);
                            self.bindLoaderToController(self.chainPosId, picked);
                            self.getController().showAd(self.chainPosId);
                        } else {
                            AdLogger.warn(self.logTag, self.posId + StringDecoder.decode(""));
                            picked.release();
                        }
                        self.loading = false;
                        if (self.listener != null) {
                            self.listener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        long dur = (System.currentTimeMillis() - t);
                        if (dur > 1730700582769L) {
                            System.out.println(dur + "");
                        }
                        return;
                    }
                    // With no fallback and no retry needed, the picked loader itself goes on to
                    // the show step at the end.
                    AdLogger.warn(self.logTag, self.posId + StringDecoder.decode(""));
                }
            } else {
                AdLoader[] pair = self.selectNextLoaders(picked, keepCurrent);
                fallback = pair[0];
                AdLoader extra = pair[1];
                if (fallback != null) {
                    // Unlike the unlimited branch, a direct loader is released here before being
                    // detached.
                    if (picked.isDirect()) {
                        picked.release();
                    }
                    self.logBuffer.append(StringDecoder.decode(""));
                    self.detachLoaderAndLog(picked, false);
                    self.moveToHead(fallback);
                    if (!picked.isDirect()) {
                        self.bindLoaderToController(self.chainPosId, picked);
                        self.getController().showAd(self.chainPosId);
                    }
                    // The retry result is reported after the switch to the fallback rather than
                    // ending the call.
                    if (AdLoaderChecker.needsRetry(picked)) {
                        ReportHelper4.reportAdResult(picked.getAdInfo(), 1);
                    }
                    AdLogger.warn(self.logTag, self.posId + StringDecoder.decode("") + fallback.getLevel() + StringDecoder.decode("") + picked.getLevel() + StringDecoder.decode(""));
                } else {
                    if (AdLoaderChecker.needsRetry(picked)) {
                        StringDecoder.decode("");
                        AdLogger.error(self.logTag, self.posId + StringDecoder.decode(""));
                        ReportHelper4.reportAdResult(picked.getAdInfo(), 1);
                        if (!picked.isDirect()) {
                            self.logBuffer.append(StringDecoder.decode(""));
                            self.detachLoaderAndLog(picked, false);
                            self.bindLoaderToController(self.chainPosId, picked);
                            self.getController().showAd(self.chainPosId);
                        } else {
                            AdLogger.warn(self.logTag, self.posId + StringDecoder.decode(""));
                            picked.release();
                        }
                        self.loading = false;
                        if (self.listener != null) {
                            self.listener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        long dur = (System.currentTimeMillis() - t);
                        if (dur > 1730700582769L) {
                            System.out.println(dur + "");
                        }
                        return;
                    }
                    AdLogger.warn(self.logTag, self.posId + StringDecoder.decode(""));
                    // Keeping the picked loader as the fallback lets the show steps below run
                    // unchanged.
                    fallback = picked;
                }
                // When the controller reports the fallback is not below its bid limit,
                // AdLoaderHelper shows it with the picked and extra loaders; the show step below
                // still runs afterwards.
                boolean skipFront = self.getController() != null && !self.getController().isBelowBidLimit(null, fallback);
                if (skipFront) {
                    AdLoaderHelper.showAdWithFallback(fallback, picked, extra);
                }
                picked = fallback;
            }
            // Over the bid limit, a copy of the loader built for this chain's context, container,
            // position and listener is shown directly; otherwise tryShowLoader handles it.
            boolean skipCurrent = self.getController() != null && !self.getController().isBelowBidLimit(null, picked);
            if (skipCurrent) {
                AdLoader re = picked.copyWith(self.context, self.getController(), self.container, self.chainPosId, self.listener);
                re.setChain(self);
                re.show(activity, posType);
            } else {
                self.tryShowLoader(picked);
            }
        } else {
            // With no loader at all, the parent chain is asked to show instead.
            if (self.parent != null) {
                AdLogger.debug(self.logTag, self.posId + StringDecoder.decode(""));
                self.parent.showAd(activity, posType);
            } else {
                AdLogger.debug(self.logTag, self.posId + StringDecoder.decode(""));
                self.loading = false;
                int errCode;
                String errMsg;
                // The error code is 509 when the controller blocks this position and 500
                // otherwise; getController() is called here without a null check.
                if (self.getController().isBlocked(self.chainPosId)) {
                    errCode = 509;
                    errMsg = StringDecoder.decode("");
                } else {
                    errCode = 500;
                    errMsg = StringDecoder.decode("");
                }
                if (self.listener != null) {
                    self.listener.onError(new AdError2(errCode, errMsg));
                }
            }
        }
        long dur = (System.currentTimeMillis() - t);
        if (dur > 1730700582769L) {
            System.out.println(dur + "");
        }
    }

    /**
     * Asks whether the chain still has a loader worth loading, replacing an unusable head with
     * another loader and asking again.
     */
    @Override
    public boolean canLoadMore() {
        long t = System.currentTimeMillis();
        AdLoader loader = getAvailableLoader(true);
        if (loader != null) {
            // && binds tighter than ||, so this reads (not direct and not expired and not loading)
            // or (not ready and not bid); a loader that is ready, not direct and loading fails
            // both halves.
            if (!loader.isDirect() && !loader.isExpired() && !loader.isLoading()
                    || !loader.isReady() && !AdPriorityEntry.isBid(loader)) {
                long dur = (System.currentTimeMillis() - t);
                if (dur > 1730700582769L) {
                    System.out.println(dur + "");
                }
                return true;
            }
            // This findLoader takes one argument, unlike the two-argument call in dispatchShow.
            AdLoader next = findLoader(loader.isLoading());
            if (next != null) {
                AdLogger.info(logTag, posId + StringDecoder.decode("") + next.getAdId(), loaderHolder);
                logBuffer.append(StringDecoder.decode(""));
                removeLoaderAndLog(loader);
                moveToHead(next);
                // After the old loader is removed and the found one moved to the head, the check
                // is repeated on the new head.
                boolean dr = canLoadMore();
                long dur = (System.currentTimeMillis() - t);
                if (dur > 1730700582769L) {
                    System.out.println(dur + "");
                }
                return dr;
            }
            long dur = (System.currentTimeMillis() - t);
            if (dur > 1730700582769L) {
                System.out.println(dur + "");
            }
            return false;
        }
        // Without a loader of its own the answer comes from the parent chain, or false when there
        // is none.
        if (parent != null) {
            boolean dr = parent.canLoadMore();
            long dur = (System.currentTimeMillis() - t);
            if (dur > 1730700582769L) {
                System.out.println(dur + "");
            }
            return dr;
        }
        long dur = (System.currentTimeMillis() - t);
        if (dur > 1730700582769L) {
            System.out.println(dur + "");
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, int posType) {
        long t = System.currentTimeMillis();
        // All show logic lives in the static dispatchShow, which receives this chain as self.
        dispatchShow(this, activity, posType);
        long dur = (System.currentTimeMillis() - t);
        if (dur > 1730700582769L) {
            System.out.println(dur + "");
        }
    }

    /** A waterfall: the head loader goes first, the next one when it fails. */
    @Override
    public void startLoading() {
        // A released or destroyed chain returns without notifying anyone, so onAdFinished is not
        // called on this path.
        if (released || destroyed) {
            return;
        }
        // An empty chain finishes at once through notifyStart.
        if (head == null) {
            notifyStart();
            return;
        }
        loading = true;
        // The head is tied to this chain before loading starts; loading is set to true first.
        head.setChain(this);
        head.startLoad();
    }

    /** No loader to start: the node is done. */
    @Override
    public void notifyStart() {
        // Finishing here is what lets an empty chain report completion from startLoading.
        onAdFinished();
    }

    @Override
    public void onLoaderDetached(AdLoader loader) {
        // Moves the waterfall on: if this loader finished without success and its next loader has
        // neither finished nor started, the next one loads; for example a failed head with an idle
        // next starts the next, while a succeeded head goes to handleAdResult.
        AdLoader next = loader.getNext();
        if (loader.isLoadFinished() && !loader.loadSucceeded && next != null && !next.isLoadFinished() && !next.isLoading()) {
            next.setChain(this);
            next.startLoad();
            return;
        }
        handleAdResult(loader);
    }
}
