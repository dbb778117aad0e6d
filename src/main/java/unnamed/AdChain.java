/*
 * Keeps one ad unit's loaders in a doubly linked list (head to tail, linked through AdLoader
 * getNext/getPrevious and tied back to this chain by setChain), with links to a parent chain and a
 * lower-priority next chain. Subclasses supply loading, showing and the choice of the available
 * loader; this base class appends, moves to the front, detaches and destroys nodes. It answers
 * questions from each node's loadFinished, loadSucceeded and consumed flags, and ranks loaders by
 * price, then level, then order. applyPrices turns bid prices into segments for the controller,
 * the loaders and the parent chains. tryShowLoader can take over a loader held by the shared
 * LoaderQueueCache. Trace text builds up in logBuffer until flush writes it or validateChain sends
 * it with an issue report.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

public abstract class AdChain {
    public final Context context;
    public final AdLoadController controller; // 广告链对应的控制器
    /**
     * Taken from the request's limit; applyPrices hands segments to every loader in the list only
     * when this is 0.
     */
    public final int index;
    /**
     * Passed with key and total to SegmentResolver.resolveSegment for every priced label in
     * applyPrices.
     */
    public final int offset;
    public final String adUnitId;
    public final String slotAlias;
    private final int total;
    /**
     * Not set by the constructor; log lines print this field, while getPosId returns chainPosId
     * instead.
     */
    public String posId; // 广告位ID
    /**
     * Identifier the controller counts, binds and configures against (incrementCount,
     * hasLoaderFor, applyConfig, getLoaderFor); getPosId returns it and preloadIfNeeded compares
     * it with a loader's posId.
     */
    public String chainPosId;
    public final String unitId; // 广告单元ID
    public AdChain parent; // 父广告链
    public RequestConfig.TaskState state; // 广告链任务状态
    public int sequence;
    @Nullable
    public AdListener listener; // 广告事件监听器
    public final AdContainer container;
    public boolean enabled;
    public String logTag; // 日志标签
    /**
     * Only emptied here, by clear; the linked list from head is separate from this list.
     */
    public List<AdLoader> pendingLoaders;
    /**
     * Read once at construction from AdProdConfigLoader and reported by isBypassed, so later
     * config changes do not reach an existing chain.
     */
    public boolean remoteBlocked;

    // 广告加载器链表节点
    public AdLoader head; // 广告链头节点
    /**
     * appendLoader links new nodes onto this whenever head is non-null, so it must point at the
     * last node while the list is not empty.
     */
    public AdLoader tail; // 广告链尾节点
    /**
     * Set by destroy; canAutoLoad refuses to reload once it is true.
     */
    public boolean released;
    /**
     * Read by isClosed.
     */
    public boolean closed;
    /**
     * Read by isDestroyed and canAutoLoad; runLoaderAndReport reports a failed load when it is
     * true. destroy sets released, not this flag.
     */
    public boolean destroyed;
    /**
     * Returned by isTerminal.
     */
    public boolean completed;

    /**
     * Starts false; read by isLoading, isBusy and canAutoLoad.
     */
    public boolean loading;

    @Nullable
    public final String key;

    /**
     * Starts false; canAutoLoad will not reload while it is true.
     */
    public boolean ready;

    public long expireTime;

    /**
     * A StringBuffer, whose methods are synchronized, so appends from async tasks do not
     * interleave inside a call.
     */
    public StringBuffer logBuffer; // 日志缓冲区

    /**
     * Maps each priced label to its resolved segment (null entries are kept); applyPrices sets it
     * to null when no prices were given and copies it to the chains it walks.
     */
    public Map<String, SegmentResolver.Segment> segmentMap;

    /**
     * Set by moveToHead and by the cache takeover paths in tryShowLoader that fill an empty slot.
     */
    public boolean filled;
    /**
     * Copied from the request; isBidding returns it.
     */
    public boolean visible;

    /**
     * The controller comes from the request's label and must be non-null, because unitId and
     * logTag are read from it straight away.
     */
    public AdChain(RequestConfig requestConfig) {
        controller = requestConfig.getLabel();
        chainPosId = requestConfig.getVersion();
        index = requestConfig.getLimit();
        adUnitId = requestConfig.getTitle();
        slotAlias = requestConfig.getUrl();
        unitId = controller.getUnitId();
        listener = requestConfig.getCallback();
        container = requestConfig.getListener();
        context = requestConfig.getContext();
        total = requestConfig.getTotal();
        state = requestConfig.getState();
        sequence = requestConfig.getSequence();
        loading = false;
        logTag = controller.getTag() + StringDecoder.decode("");
        pendingLoaders = new ArrayList<>();
        remoteBlocked = AdProdConfigLoader.getInstance().isRemoteBlocked();
        logBuffer = new StringBuffer();
        enabled = requestConfig.isEnabled();
        visible = requestConfig.isVisible();
        key = requestConfig.getKey();
        offset = requestConfig.getOffset();
        ready = false;
    }

    /**
     * Returns chainPosId, not the posId field.
     */
    public String getPosId() {
        long startTime = System.currentTimeMillis();
        String result = chainPosId;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Unlinks loader from whichever chain owns it and destroys it when clearFields is true; a null
     * loader is ignored.
     */
    private void detachLoader(AdLoader loader, boolean clearFields) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return;
        }
        // The loader's own chain pointer decides where the work happens, so a loader must be
        // setChain'd to the chain whose list holds it.
        AdChain chain = loader.getChain();
        if (chain == this) {
            AdLoader current = head;
            // When loader is not the head, the list is walked by identity; if it is not found,
            // current ends null and no links change.
            if (loader != current) {
                // 当前节点不是头节点，查找实际所在的节点
                while (current != null && current != loader) {
                    current = current.getNext();
                }
                if (current == head) {
                    current = null;
                }
            }
            // Three cases: the head moves forward to the next node, the tail moves back to the
            // previous one, and a middle node has its neighbours joined to each other.
            if (current != null) {
                // 根据节点位置调整链表结构
                if (current == head) {
                    // 移除头节点
                    head = current.getNext();
                } else if (current == tail) {
                    // 移除尾节点
                    tail = current.getPrevious();
                    if (current.getPrevious() != null) {
                        current.getPrevious().setNext(null); // 断开与尾节点的链接
                    }
                } else {
                    // 移除中间节点，连接前后节点
                    if (current.getPrevious() != null) {
                        current.getPrevious().setNext(current.getNext());
                    }
                    if (current.getNext() != null) {
                        current.getNext().setPrevious(current.getPrevious());
                    }
                }
                // Clearing both links lets the loader be relinked elsewhere (moveToHead,
                // appendLoader) without carrying stale neighbours.
                current.setPrevious(null); // 清除当前节点的前向引用
                current.setNext(null); // 清除当前节点的后向引用
            }
            // Runs whenever the loader claims this chain, even if the walk did not find it in the
            // list.
            if (clearFields) {
                loader.destroy();
            }
        } else if (chain != null) {
            // 加载器属于其他链，递归处理
            chain.detachLoader(loader, clearFields);
        } else if (loader.getPrevious() != null || loader.getNext() != null) {
            // 游离状态的加载器仍有节点关联，记录日志
            logBuffer.append(StringDecoder.decode(""));
            logBuffer.append(StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Also reached through loadNextFactory, which calls it on the next chain.
     */
    public abstract void startLoading();

    public abstract void notifyStart();

    /**
     * Turns label-to-price bids into segments. Example {A:2.0, B:4.0, C:-1.0}: C is skipped,
     * validCount 2, highest 4.0 so bestLabel B, total 6.0, average 3.0. The map passed in is
     * modified, because an average entry is added to it. Without currentChain, every label maps to
     * null and only the default segment reaches the controller.
     */
    public void applyPrices(Map<String, Double> labelToValueMap, AdChain currentChain) {
        long startTime = System.currentTimeMillis();
        String bestLabel = StringDecoder.decode("");
        AdLoadController.AdFacade adFacade = new AdLoadController.AdFacade(controller);
        SegmentResolver.Segment currentSegment;
        Map<String, SegmentResolver.Segment> segmentMap;
        double averageValue;
        double highestValue;
        // An empty map skips all resolving and ends with a default segment built from zero prices
        // and the starting bestLabel.
        if (labelToValueMap.size() > 0) {
            segmentMap = new HashMap<>();
            highestValue = 0.0;
            double totalValue = 0.0;
            int validCount = 0;
            // 处理价格映射，找出最高价格和价格总和
            for (Map.Entry<String, Double> entry : labelToValueMap.entrySet()) {
                double value = entry.getValue().doubleValue();
                String label = entry.getKey();
                // Negative prices count neither toward the best nor the average; a price equal to
                // the current best does not replace it, so with all prices 0.0 bestLabel keeps its
                // starting value.
                if (value < 0.0) {
                    continue; // 跳过无效价格
                }
                validCount++;
                if (highestValue < value) {
                    bestLabel = label;
                    highestValue = value;
                }
                totalValue += value;
            }
            // totalValue can only be positive if validCount is at least 1, so the division never
            // divides by zero.
            if (totalValue > 0.0) {
                averageValue = totalValue / validCount;
            } else {
                averageValue = 0.0;
            }
            // 添加平均价格到映射中
            labelToValueMap.put(StringDecoder.decode(""), averageValue);
            currentSegment = null;
            for (Map.Entry<String, Double> entry : labelToValueMap.entrySet()) {
                String label = entry.getKey();
                String displayLabel;
                if (StringDecoder.decode("").equals(label)) {
                    displayLabel = StringDecoder.decode("");
                } else {
                    displayLabel = label;
                }
                SegmentResolver.Segment segment;
                if (currentChain != null) {
                    double value = entry.getValue().doubleValue();
                    boolean isModified;
                    // A negative bid is priced at the highest bid instead and marked, so its
                    // segment's code is later set to bestLabel; in the example C resolves at 4.0.
                    if (value < 0.0) {
                        isModified = true;
                        value = highestValue;
                    } else {
                        isModified = false;
                    }
                    AdLogger.info(logTag,
                            posId + StringDecoder.decode("") + key
                            + StringDecoder.decode("") + displayLabel + StringDecoder.decode("") + value
                            + StringDecoder.decode(""));
                    // May return null; a null is still stored in the map under the label.
                    segment = SegmentResolver.resolveSegment(offset, key, total, value, label);
                    // The first label seen sets currentSegment even when its segment is null, and
                    // bestLabel's segment overrides it whenever it is reached; HashMap iteration
                    // order decides the rest.
                    if (currentSegment == null || label.equals(bestLabel)) {
                        currentSegment = segment;
                    }
                    // A label with no segment only logs and adds the chain's ad unit id to
                    // AdProdConfigLoader's requested keys.
                    if (segment == null) {
                        AdLogger.warn(logTag,
                                posId + StringDecoder.decode("") + key
                                + StringDecoder.decode("") + displayLabel + StringDecoder.decode("") + value
                                + StringDecoder.decode(""));
                        AdProdConfigLoader.getInstance().addRequestedKey(currentChain.getAdUnitId());
                    } else {
                        // Every resolved segment carries the same summary: start is the highest
                        // bid, end is the average, label is bestLabel; in the example 4.0, 3.0 and
                        // B.
                        segment.start = highestValue;
                        segment.end = averageValue;
                        segment.label = bestLabel;
                        if (isModified) {
                            segment.code = bestLabel;
                        }
                        AdLogger.info(logTag,
                                posId + StringDecoder.decode("") + key
                                + StringDecoder.decode("") + displayLabel + StringDecoder.decode("") + value
                                + StringDecoder.decode("")
                                + segment.describe());
                        adFacade.updateConfig(segment);
                    }
                } else {
                    segment = null;
                }
                segmentMap.put(label, segment);
            }
            // Only the chain with index 0 pushes segments to its loaders: each gets the segment of
            // its source name, or a fresh segment built from the summary values when none was
            // resolved.
            if (index == 0) {
                AdLoader currentLoader = head;
                while (currentLoader != null) {
                    SegmentResolver.Segment segment = segmentMap.get(currentLoader.getSource().getName());
                    if (segment == null) {
                        segment = SegmentResolver.Segment.create(key, highestValue, averageValue, bestLabel);
                    }
                    currentLoader.applySegment(segment, null);
                    currentLoader = currentLoader.getNext();
                }
            }
        } else {
            segmentMap = null;
            currentSegment = null;
            highestValue = 0.0;
            averageValue = 0.0;
        }
        // Saved even when null, so a call with no prices clears the previous map.
        this.segmentMap = segmentMap;
        // Makes sure the controller and the parent chains always get a segment, even if every
        // resolve returned null.
        if (currentSegment == null) {
            currentSegment = SegmentResolver.Segment.create(key, highestValue, averageValue, bestLabel);
        }
        // 更新控制器配置
        if (getController() != null) {
            getController().applyConfig(chainPosId, currentSegment);
        }
        // 更新父链的段数据
        AdChain parentChain = currentChain;
        // currentChain and each chain above it get the same map; the walk moves to the parent
        // first, so only parents that are AdSlotLoader instances get adResult, never currentChain
        // itself.
        while (parentChain != null) {
            parentChain.segmentMap = segmentMap;
            parentChain = parentChain.parent;
            if (parentChain instanceof AdSlotLoader) {
                ((AdSlotLoader) parentChain).adResult = currentSegment;
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Called by runLoader after the loader has been prepared and marked handled.
     */
    public abstract void onLoaderDetached(AdLoader loader);

    /**
     * Used by isHead with false and by peekAvailable and findLoader(boolean) with true.
     */
    public abstract AdLoader getAvailableLoader(boolean isResult);

    public abstract boolean canLoadMore();

    /**
     * Does nothing once destroy has cleared the listener.
     */
    public void notifyError(AdError2 error) {
        long startTime = System.currentTimeMillis();
        AdListener eventListener = listener;
        if (eventListener == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return;
        }
        eventListener.onError(error);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Writes the loader's source id and order to the log first, then detaches it; isExpired is
     * passed on as the flag that destroys the loader.
     */
    public void detachLoaderAndLog(AdLoader loader, boolean isExpired) {
        long startTime = System.currentTimeMillis();
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getSourceId())
                .append(StringDecoder.decode(""))
                .append(loader.getOrder())
                .append(StringDecoder.decode(""));
        detachLoader(loader, isExpired);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the first loader whose load has not finished, skipping finished ones whether they
     * succeeded or not; null when all are finished or the list is empty.
     */
    public AdLoader findFirstReady() {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        // 跳过已结束加载的节点
        while (current != null && current.loadFinished) {
            current = current.getNext();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return current;
    }

    public boolean isEmpty() {
        long startTime = System.currentTimeMillis();
        boolean isEmpty = (head == null);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return isEmpty;
    }

    /**
     * True when no loader ahead of loader in the list holds it back: the walk fails on a node
     * still loading, or on one that loaded successfully and is not yet consumed. It needs a
     * non-empty list.
     */
    public boolean isBefore(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        // 遍历链表直到找到目标加载器
        while (current != loader) {
            if (!current.loadFinished) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1730700582752L) {
                    System.out.println(duration + "");
                }
                return false;
            }
            if (current.loadSucceeded && !current.consumed) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1730700582752L) {
                    System.out.println(duration + "");
                }
                return false;
            }
            current = current.getNext();
            // The walk also stops at the list end or at the first node with a higher order than
            // loader's, so nodes past that point are not checked.
            if (current == null || current.getOrder() > loader.getOrder()) {
                break;
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return true;
    }

    /**
     * True only if every node has finished and none succeeded; an empty list also returns true.
     */
    public boolean isValidHead() {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        while (current != null) {
            if (current.loadFinished) {
                if (current.loadSucceeded) {
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1730700582752L) {
                        System.out.println(duration + "");
                    }
                    return false;
                }
                current = current.getNext();
                continue;
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return false;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return true;
    }

    public void setExpireTime(long expireTime) {
        long startTime = System.currentTimeMillis();
        this.expireTime = expireTime;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582751L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Orders by price, then level, then order, higher first wins; two non-null loaders that tie on
     * all three give -1, not 0. A non-null loader ranks above null, and two nulls give 0.
     */
    public int compareLoaders(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();
        if (loader1 != null && loader2 != null) {
            if (loader1.getPrice() == loader2.getPrice()) {
                if (loader1.getLevel() == loader2.getLevel()) {
                    if (loader1.getOrder() > loader2.getOrder()) {
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1730700582752L) {
                            System.out.println(duration + "");
                        }
                        return 1;
                    }
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1730700582752L) {
                        System.out.println(duration + "");
                    }
                    return -1;
                }
                if (loader1.getLevel() > loader2.getLevel()) {
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1730700582752L) {
                        System.out.println(duration + "");
                    }
                    return 1;
                }
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1730700582752L) {
                    System.out.println(duration + "");
                }
                return -1;
            }
            if (loader1.getPrice() > loader2.getPrice()) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1730700582752L) {
                    System.out.println(duration + "");
                }
                return 1;
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return -1;
        }
        if (loader1 != null && loader2 == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return 1;
        }
        if (loader1 == null && loader2 != null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return -1;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return 0;
    }

    public boolean isClosed() {
        long startTime = System.currentTimeMillis();
        boolean result = closed;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * False when there is no controller or the controller has no loader for chainPosId.
     */
    public boolean canRequest() {
        long startTime = System.currentTimeMillis();
        boolean result = getController() != null
                && getController().hasLoaderFor(chainPosId);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public long getExpireTime() {
        long startTime = System.currentTimeMillis();
        long result = expireTime;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582751L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean result = ready;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582751L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Makes loader the whole list: head and tail both point at it, and the old nodes are dropped
     * from the chain without being destroyed.
     */
    public void prependLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        logBuffer.append(StringDecoder.decode(""));

        head = loader;
        tail = loader;

        // A loader with no chain is run through removeLoaderAndLog, which only logs for a
        // chainless loader, then head and tail are set again and the loader is claimed by this
        // chain.
        if (loader.getChain() == null) {
            logBuffer.append(StringDecoder.decode(""));

            removeLoaderAndLog(loader);
            head = loader;
            tail = loader;

            loader.setChain(this);
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    public abstract void showAd(Activity activity, int showType);

    public int getIndex() {
        long startTime = System.currentTimeMillis();
        int index = this.index;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return index;
    }

    /**
     * Used by validateChain; delegates to the loader's own isValid.
     */
    public boolean isLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = loader.isValid();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Logs source ids from head up to and including targetLoader, stopping there so a looped list
     * still ends.
     */
    public void logLoaders(AdLoader head, AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        while (current != null) {
            logBuffer.append(current.getSourceId());
            logBuffer.append(StringDecoder.decode(""));
            if (current == targetLoader) {
                current = null;
            } else {
                current = current.getNext();
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Adds loader at the tail and claims it for this chain. The loader's own next link is not
     * cleared, so it should arrive unlinked.
     */
    public void appendLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        logBuffer.append(StringDecoder.decode(""))
                .append(loader.getSourceId())
                .append(StringDecoder.decode(""))
                .append(loader.getOrder())
                .append(StringDecoder.decode(""));
        if (head == null) {
            head = loader;
        } else {
            tail.setNext(loader);
            loader.setPrevious(tail);
        }
        tail = loader;
        loader.setChain(this);
        // Position is computed after linking, so it is the zero-based index of the new tail: the
        // third loader gets 2.
        loader.setPosition(indexOf(loader));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    public abstract void onAdFinished();

    /**
     * Always tells the listener with code 515; the error reporter is only called when a loader is
     * given, with the controller's tag when there is one.
     */
    public void reportLoadError(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdError2 error = new AdError2();
        error.setCode(515);
        error.setMessage(StringDecoder.decode(""));
        notifyError(error);

        if (loader == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return;
        }
        AdPositionConfig positionConfig = loader.getPositionConfig();
        AdLoadController adController = controller;
        ErrorReporter.reportError(positionConfig, adController != null ? adController.getTag() : null, 515,
                StringDecoder.decode(""));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    public void runLoaderAsync(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Runs runLoader through TaskExecutor, so the loader is prepared off the caller's thread.
        TaskExecutor.execute(() -> runLoader(loader), false);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    private void runLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // loadHandled makes a second call for the same loader return without preparing it again.
        if (loader.loadHandled) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return;
        }
        loader.prepareLoad();
        loader.loadHandled = true;
        onLoaderDetached(loader);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Counts against chainPosId; needs a non-null controller.
     */
    public void countRequest(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        getController().incrementCount(chainPosId);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    public boolean isLoading() {
        long startTime = System.currentTimeMillis();
        boolean result = loading;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Compares identity with the subclass's available loader, asked for with false.
     */
    public boolean isHead(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean result = false;
        AdLoader head = getAvailableLoader(false);
        if (head != null && head == loader) {
            result = true;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public void addStateObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Only a root chain (no parent) whose list passes validateChain reports that it has finished.
     */
    public void finishIfValid() {
        long startTime = System.currentTimeMillis();
        if (parent == null && validateChain()) {
            AdLogger.debug(logTag, posId + StringDecoder.decode(""));
            onAdFinished();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Moves targetLoader to the front: a loader that is already head only gets logged; otherwise
     * it is unlinked without being destroyed, then linked in front of the current head.
     */
    public void moveToHead(AdLoader targetLoader) {
        long startTime = System.currentTimeMillis();
        logBuffer.append(StringDecoder.decode(""))
                .append(targetLoader.getSourceId())
                .append(StringDecoder.decode(""))
                .append(targetLoader.getOrder())
                .append(StringDecoder.decode(""));
        if (targetLoader == head) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return;
        }

        logBuffer.append(StringDecoder.decode(""));
        detachLoaderAndLog(targetLoader, false);

        if (head != null) {
            head.setPrevious(targetLoader);
            targetLoader.setNext(head);
            // If the old head is now the only other node, it becomes the tail.
            if (head.getNext() == null) {
                tail = head;
            }
        } else {
            targetLoader.setPrevious(null);
            targetLoader.setNext(null);
            tail = targetLoader;
        }
        head = targetLoader;
        // Moving a loader to the front counts as filling the chain.
        filled = true;
        targetLoader.setChain(this);
        // Position is recomputed by indexOf, which gives 0 for the new head.
        targetLoader.setPosition(indexOf(targetLoader));
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    public int getTotal() {
        long startTime = System.currentTimeMillis();
        int total = this.total;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582751L) {
            System.out.println(duration + "");
        }
        return total;
    }

    /**
     * Asks the controller's selectLoader, always with includeAll false.
     */
    public AdLoader pickLoader(boolean forceLoad) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = findLoader(forceLoad, false);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return loader;
    }

    /**
     * Detaches and destroys the loader, logging it first.
     */
    public void removeLoaderAndLog(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        detachLoaderAndLog(loader, true);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 从链上摘下加载器，destroy 为 true 时同时销毁它。
     */
    public void removeLoader(AdLoader loader, boolean destroy) {
        detachLoader(loader, destroy);
    }

    public boolean isBusy() {
        return isLoading();
    }

    /**
     * 把加载器在 key 下的状态记入日志缓冲区。
     */
    public void reportStatus(String key, AdLoader loader) {
        logBuffer.append(key).append(loader.getSourceId()).append(loader.getStateInfo());
    }

    public boolean isDestroyed() {
        long startTime = System.currentTimeMillis();
        boolean result = destroyed;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Tries to show an ad from the shared LoaderQueueCache instead of currentLoader. It returns
     * true only when a loader was taken and put in front; it returns false with no controller,
     * with a closed controller, or when nothing was taken.
     */
    public boolean tryShowLoader(AdLoader currentLoader) {
        long startTime = System.currentTimeMillis();
        AdLoadController adController = controller;
        if (adController != null) {
            if (AdLoadController.isClosed(adController)) {
                AdLogger.info(logTag, posId + StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1730700582752L) {
                    System.out.println(duration + "");
                }
                return false;
            }
            // The cache lookup is keyed by the controller's load count text, unit code and second
            // unit id.
            AdLoader cachedLoader = LoaderQueueCache.getCache()
                    .findLoader(controller.getLoadCountText(), controller.getUnitCode(), controller.getUnitId2());
            if (cachedLoader != null) {
                // Only a cached loader that belongs to another controller is taken; one from this
                // controller is only logged.
                if (cachedLoader.getController() != controller) {
                    AdLogger.info(logTag, posId + StringDecoder.decode(""));
                    // With nothing to show, the cached loader is polled and becomes the whole
                    // list.
                    if (currentLoader == null) {
                        AdLoader polledLoader = LoaderQueueCache.getCache()
                                .loadAd(controller.getLoadCountText(), controller.getUnitCode(), controller.getUnitId2(), null, false, false);
                        if (polledLoader != null) {
                            AdLogger.info(logTag, posId + StringDecoder.decode(""));
                            logBuffer.append(StringDecoder.decode(""));
                            prependLoader(polledLoader);
                            filled = true;
                            long duration = System.currentTimeMillis() - startTime;
                            if (duration > 1730700582752L) {
                                System.out.println(duration + "");
                            }
                            return true;
                        }
                    } else if (currentLoader.getPrice() < cachedLoader.getPrice()) {
                        AdLogger.info(logTag, posId + StringDecoder.decode(""));
                        AdLoader polledLoader = LoaderQueueCache.getCache()
                                .loadAd(controller.getLoadCountText(), controller.getUnitCode(), controller.getUnitId2(), null, false, false);
                        if (polledLoader != null) {
                            logBuffer.append(StringDecoder.decode(""));
                            // The replaced loader is detached without being destroyed and bound to
                            // this controller under unitId and to its own controller under its
                            // posId, so it stays reachable. filled is not set on this path.
                            detachLoaderAndLog(currentLoader, false);
                            bindLoaderToController(unitId, currentLoader);
                            if (currentLoader.getController() != null) {
                                currentLoader.getController().bindLoader(currentLoader.getPosId(), currentLoader);
                            }
                            logBuffer.append(StringDecoder.decode(""));
                            prependLoader(polledLoader);
                            long duration = System.currentTimeMillis() - startTime;
                            if (duration > 1730700582752L) {
                                System.out.println(duration + "");
                            }
                            return true;
                        }
                    }
                } else {
                    AdLogger.info(logTag, posId + StringDecoder.decode(""));
                }
            } else {
                AdLogger.info(logTag, posId + StringDecoder.decode(""));
                // With no cached loader, a second store from LoaderQueueCache.getLogger is
                // checked, but it is only used when no current loader is given.
                boolean mightBeCached = LoaderQueueCache.getLogger()
                        .hasLoader(controller.getLoadCountText());
                if (currentLoader == null && mightBeCached) {
                    AdLogger.info(logTag, posId + StringDecoder.decode(""));
                    AdLoader polledLoader = LoaderQueueCache.getLogger().getLoader(controller.getLoadCountText());
                    if (polledLoader != null) {
                        AdLogger.info(logTag, posId + StringDecoder.decode("") + polledLoader.getSourceId()
                                + StringDecoder.decode("") + polledLoader.getDescription());
                        logBuffer.append(StringDecoder.decode(""));
                        prependLoader(polledLoader);
                        filled = true;
                        long duration = System.currentTimeMillis() - startTime;
                        if (duration > 1730700582752L) {
                            System.out.println(duration + "");
                        }
                        return true;
                    }
                } else if (!mightBeCached) {
                    AdLogger.debug(logTag, StringDecoder.decode("") + controller.getUnitCode()
                            + StringDecoder.decode(""));
                }
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * The parent must be of exactly the same runtime class, or an IllegalArgumentException is
     * thrown; a null parent fails with a NullPointerException at getClass.
     */
    public void setParent(AdChain parent) {
        long startTime = System.currentTimeMillis();
        if (parent.getClass() != getClass()) {
            IllegalArgumentException throwable = new IllegalArgumentException(StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            throw throwable;
        }
        this.parent = parent;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Looks only at loaders that loaded successfully: the highest price wins, then the higher
     * level, then the higher order. Example: two at price 5 and level 1 with orders 2 and 3 give
     * the one with order 3. Returns null for a null or empty list or when none succeeded.
     */
    public AdLoader pickBestLoader(List<AdLoader> loaders) {
        long startTime = System.currentTimeMillis();
        if (loaders == null || loaders.size() == 0) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return null;
        }
        AdLoader bestLoader = null;
        for (AdLoader currentLoader : loaders) {
            if (!currentLoader.loadSucceeded) continue;
            if (bestLoader == null) {
                bestLoader = currentLoader;
            } else if (bestLoader.getPrice() < currentLoader.getPrice()) {
                bestLoader = currentLoader;
            } else if (bestLoader.getPrice() == currentLoader.getPrice()) {
                if (bestLoader.getLevel() < currentLoader.getLevel()) {
                    bestLoader = currentLoader;
                } else if (bestLoader.getLevel() == currentLoader.getLevel()) {
                    if (bestLoader.getOrder() < currentLoader.getOrder()) {
                        bestLoader = currentLoader;
                    }
                }
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return bestLoader;
    }

    public AdLoader peekAvailable() {
        long startTime = System.currentTimeMillis();
        AdLoader result = getAvailableLoader(true);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582751L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Returns true when the loader is blocked by AdBlockRules for its source id and check key; an
     * empty key is never checked.
     */
    public boolean verifyLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        String checkKey = loader.adInfo.getCheckKey();
        // In the test environment a non-empty debug key replaces the loader's stored check key as
        // well as the one used here.
        if (AppCore.isTestEnvironment() && !TextUtils.isEmpty(AdBlockRules.debugKey)) {
            loader.adInfo.setCheckKey(AdBlockRules.debugKey);
            checkKey = AdBlockRules.debugKey;
        }
        if (!TextUtils.isEmpty(checkKey)) {
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getName()
                    + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode(""));
            if (AdBlockRules.isBlocked(loader.getSourceId(), checkKey)) {
                AdLogger.warn(logTag, StringDecoder.decode("") + loader.getSourceId()
                        + StringDecoder.decode("") + checkKey + StringDecoder.decode(""));
                // Flag 8 is what buildErrorInfo reads to choose code 605 and the matching message.
                loader.addFlag(8);
                loader.setBlocked(true);
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1730700582752L) {
                    System.out.println(duration + "");
                }
                return true;
            }
            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + checkKey + StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return false;
    }

    /**
     * Counts nodes by walking next links from head.
     */
    public int size() {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        int count = 0;
        while (current != null) {
            current = current.getNext();
            count++;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return count;
    }

    /**
     * Binds under the given id on this chain's controller, which must be non-null.
     */
    public void bindLoaderToController(String chainId, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        controller.bindLoader(chainId, loader);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    public String getAdUnitId() {
        long startTime = System.currentTimeMillis();
        String adUnitId = this.adUnitId;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582751L) {
            System.out.println(duration + "");
        }
        return adUnitId;
    }

    /**
     * Gives -1 for an empty list; for a loader that is not in the list it gives the node count,
     * e.g. 3 in a three-node list.
     */
    public int indexOf(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        if (current == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return -1;
        }
        int index = 0;
        while (current != null && current != loader) {
            current = current.getNext();
            index++;
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return index;
    }

    /**
     * Picks the code in order: flag 8 (blocked) gives 605; otherwise not fromShow and not
     * isAdReady gives -500; else 503. The message depends on fromShow and, when showing, on flag
     * 8.
     */
    public AdError2 buildErrorInfo(AdLoader loader, boolean fromShow, boolean isAdReady) {
        long startTime = System.currentTimeMillis();
        String errorString = fromShow
                ? loader.hasFlag(8) ? StringDecoder.decode("")
                : StringDecoder.decode("")
                : StringDecoder.decode("");
        int errorCode = loader.hasFlag(8) ? 605 : !fromShow && !isAdReady ? -500 : 503;
        AdError2 error = new AdError2(errorCode, errorString);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return error;
    }

    public AdChain getParent() {
        long startTime = System.currentTimeMillis();
        AdChain parentChain = parent;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return parentChain;
    }

    public AdLoader findLoaderById(String loaderId, int failedReportId) {
        long startTime = System.currentTimeMillis();
        // Looks the loader up in the controller under chainPosId.
        AdLoader loader = controller.getLoaderFor(loaderId, chainPosId, failedReportId);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return loader;
    }

    public void runLoaderAndReportAsync(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Runs runLoaderAndReport through TaskExecutor, so the work happens off the caller's
        // thread.
        TaskExecutor.execute(() -> runLoaderAndReport(loader), false);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    private void runLoaderAndReport(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // loadHandled makes a second call for the same loader return without preparing it again.
        if (loader.loadHandled) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return;
        }
        loader.prepareLoad();
        loader.loadHandled = true;
        onLoadStart(loader);
        // On a chain already marked destroyed, the load is still started, and a failed load is
        // reported with the current time.
        if (destroyed) {
            StatReporter.getInstance()
                    .reportLoad(false, loader.getPositionConfig().getPositionId(),
                    loader.getRequestType(), loader.getPositionConfig().getAdPositionType(),
                    loader.getSourceId(), loader.getSessionId(),
                    loader.getPositionConfig().getSourceName(),
                    loader.getPositionConfig().getStrategy(), false, System.currentTimeMillis());
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    public boolean isFilled() {
        long startTime = System.currentTimeMillis();
        boolean result = filled;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public AdLoadController getController() {
        long startTime = System.currentTimeMillis();
        AdLoadController adController = controller;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582751L) {
            System.out.println(duration + "");
        }
        return adController;
    }

    /**
     * Delegates the choice to the controller's selectLoader.
     */
    public AdLoader findLoader(boolean forceLoad, boolean includeAll) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = controller.selectLoader(forceLoad, includeAll);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return loader;
    }

    public AdLoader selectNextLoader(AdLoader loader, boolean force) {
        long startTime = System.currentTimeMillis();
        // Delegates to AdLoaderSelector with this chain's adUnitId and controller.
        AdLoader result = AdLoaderSelector.selectBestLoader(adUnitId, controller, loader, force);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return result;
    }

    public AdLoader[] selectNextLoaders(AdLoader loader, boolean force) {
        long startTime = System.currentTimeMillis();
        // Delegates to AdLoaderSelector with this chain's adUnitId and controller, always passing
        // false as the last argument.
        AdLoader[] loaders = AdLoaderSelector.selectBestLoaders(adUnitId, controller, loader, force,
                false);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return loaders;
    }

    /**
     * Starts loader only if it belongs to this chain's chainPosId, its load state is 0 and the
     * controller exists and is not closed.
     */
    public void preloadIfNeeded(@Nullable AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // 仅对属于本链且尚未开始的加载器发起加载
        if (loader != null && getPosId().equals(loader.getPosId())
                && loader.getLoadState() == 0) {
            AdLoadController adController = controller;
            if (adController != null && !AdLoadController.isClosed(adController)) {
                loader.startLoad();
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    public LoaderHolder getLoaderHolder() {
        long startTime = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return null;
    }

    public abstract void onLoadStart(AdLoader loader);

    /**
     * Marks this chain released and drops its listener, then does the same to every chain above
     * it; the loader list and the destroyed flag are left as they are.
     */
    public void destroy() {
        long startTime = System.currentTimeMillis();
        released = true;
        listener = null;
        AdChain parentChain = parent;
        if (parentChain != null) {
            parentChain.destroy();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns false at the first invalid loader. A loader seen twice means the list loops: the
     * path is logged, the loop is cut at that loader's previous node, the buffer is reported as
     * issue 1, and the result is still true.
     */
    public boolean validateChain() {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        Set<AdLoader> set = new HashSet<>();
        while (current != null) {
            if (!isLoaderReady(current)) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1730700582752L) {
                    System.out.println(duration + "");
                }
                return false;
            }
            if (set.contains(current)) {
                // 链表出现环，记录并断开
                logBuffer.append(StringDecoder.decode(""));
                logLoaders(head, current);
                logBuffer.append(StringDecoder.decode(""));
                // The cut uses the repeated node's own previous link, which is cleared only if
                // that link is non-null.
                AdLoader previous = current.getPrevious();
                if (previous != null) {
                    previous.setNext(null);
                }
                ErrorReporter.reportIssue(1, logBuffer.toString());
                current = null;
                continue;
            }
            set.add(current);
            current = current.getNext();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
        return true;
    }

    /**
     * With clearFields, releaseAll is called on the head node alone; head is cleared in both
     * cases.
     */
    public void clearLoaders(boolean clearFields) {
        long startTime = System.currentTimeMillis();
        AdLoader current = head;
        if (current == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582752L) {
                System.out.println(duration + "");
            }
            return;
        }
        if (clearFields) {
            current.releaseAll();
        }
        head = null;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582752L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 链上是否有加载器已成功加载出广告。
     */
    public boolean isSucceeded() {
        // Counts loaders whose ad was already consumed, unlike hasCache.
        for (AdLoader current = head; current != null; current = current.getNext()) {
            if (current.loadSucceeded) {
                return true;
            }
        }
        return false;
    }

    /**
     * 链上的加载器是否已全部结束（见 setLoaderState）。
     */
    public boolean isTerminal() {
        return completed;
    }

    /**
     * 该链是否被远端配置屏蔽而跳过。
     */
    public boolean isBypassed() {
        return remoteBlocked;
    }

    /**
     * 链上是否有已加载成功、还未被消费的广告。
     */
    public boolean hasCache() {
        for (AdLoader current = head; current != null; current = current.getNext()) {
            if (current.loadSucceeded && !current.consumed) {
                return true;
            }
        }
        return false;
    }

    /**
     * 该链是否按竞价策略加载（构建时由广告位的竞价策略给出）。
     */
    public boolean isBidding() {
        // Returns the visible flag copied from the request at construction.
        return visible;
    }

    /** 清空本链缓存的加载器。 */
    public void clear() {
        // Only pendingLoaders is emptied; the linked list from head is not touched.
        pendingLoaders.clear();
    }

    /**
     * Asks the subclass for its available loader, unlike the two-argument findLoader, which asks
     * the controller.
     */
    public AdLoader findLoader(boolean check) {
        return getAvailableLoader(check);
    }

    /** 把日志缓冲区写出并清空。 */
    public void flush() {
        // Nothing is written when the buffer is empty; otherwise it is emptied after one debug
        // line.
        if (logBuffer.length() > 0) {
            AdLogger.debug(logTag, logBuffer.toString());
            logBuffer.setLength(0);
        }
    }

    /** Whether this chain, or one above it, holds a loader whose ad can be shown now. */
    public boolean tryShowCached() {
        // && binds tighter than ||, so a parent is asked only when this chain has no head or its
        // head gives no ready loader; the question climbs parents until one answers yes.
        return head != null && head.nextReady() != null || parent != null && parent.tryShowCached();
    }

    /** Whether the chain may load again by itself: it is alive, not loading and holds no ad to show. */
    public boolean canAutoLoad() {
        return !destroyed && !released && !isLoading() && !isReady();
    }

    // The chain's place among the chains of a load: the next (lower-priority) chain, the queue its loaders
    // run in, and its priority.
    private AdChain nextChain;
    private AdLoadQueue loadQueue;
    private int chainPriority;

    public void setNext(AdChain next) {
        this.nextChain = next;
    }

    public AdChain getNextChain() {
        return nextChain;
    }

    public void setQueue(AdLoadQueue queue) {
        this.loadQueue = queue;
    }

    public AdLoadQueue getQueue() {
        return loadQueue;
    }

    public void setPriority(int priority) {
        this.chainPriority = priority;
    }

    public int getPriority() {
        return chainPriority;
    }

    /** How long a queued loader waits before it starts, in milliseconds. */
    public long loadDelay;

    /** Whether a lower-priority chain follows this one. */
    public boolean hasNextFactory() {
        return nextChain != null;
    }

    /** Starts the chain that follows this one, once this one has nothing left to load. */
    public void loadNextFactory() {
        if (nextChain != null) {
            // Starts only the next chain; whether it goes on further is up to that chain.
            nextChain.startLoading();
        }
    }

    /**
     * Position id of the first loader still loading, otherwise chainPosId.
     */
    public String getAdInfo() {
        AdLoader loader = findFirstReady();
        return loader != null ? loader.getPositionId() : getPosId();
    }

    /**
     * Membership is tested by identity, walking from head.
     */
    public boolean accepts(AdLoader loader) {
        for (AdLoader node = head; node != null; node = node.getNext()) {
            if (node == loader) {
                return true;
            }
        }
        return false;
    }
}
