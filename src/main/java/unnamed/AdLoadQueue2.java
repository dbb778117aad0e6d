/*
 * Schedules ad loaders from an indexed candidate list, using a Handler on the main looper and a
 * worker task. A request on a loader (doRequest) records its request key, asks that loader's
 * factory to request it and posts a result message. Unless the queue is paused, that message
 * becomes a run message that calls startLoad, which lets one runLoad at a time execute on
 * TaskExecutor. runLoad picks an index window with pickLoadRange, and loadRange marks eligible
 * candidates requested and posts each loader to be loaded after the chain's delay, where loadAd
 * loads it and feeds it back through doRequest and tryLoadNext. tryLoadNext pauses the queue and
 * detaches unfinished chain loaders once it reaches a requested candidate that waits on priority;
 * loaderQueue, requestedKeys and the paused, inProgress and scheduled flags are the shared state.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Works for one BaseAdChain, which supplies the loader head, the load delay and the destroyed
 * flag, and receives load-start, request-count and next-factory calls.
 */
public class AdLoadQueue2 implements IAdLoadQueue {

	/**
	 * Means "no priority slot" in findNextPriority and "no index" in run messages; checks
	 * elsewhere use > 0, so an index of 0 is treated the same way.
	 */
	private static final int NO_INDEX = -1;

	private final BaseAdChain chain;
	// 加载队列
	public List<AdCandidate> loaderQueue;
	// 执行了 load 的 Loader
	public final Set<String> requestedKeys;

	// 提交了任务，等待中
	public final AtomicBoolean scheduled = new AtomicBoolean(false);

	/**
	 * True from the moment startLoad claims a run until runLoad's inner finally clears it, so only
	 * one runLoad holds the queue at a time.
	 */
	private final AtomicBoolean inProgress;
	/**
	 * Maps each loader to its AdLoaderFactory2 through getChannel; canLoad and request go to that
	 * factory.
	 */
	private final LoaderProvider channelFactory;

	/**
	 * Set by pause() and by tryLoadNext; nothing in this class clears it, so once it is set,
	 * result messages end in notifyQueueEmpty and runLoad returns early.
	 */
	private final AtomicBoolean paused;
	/**
	 * Result messages carry ARG_NORMAL or ARG_PRIORITY in arg1 and the loader priority in arg2;
	 * run messages carry a slot index in arg1 and a key in obj; delayed-load messages carry the
	 * AdLoader itself.
	 */
	private static final int WHAT_LOAD_RESULT = 2;
	private static final int ARG_NORMAL = 1;
	private static final int ARG_PRIORITY = 2;
	private static final int WHAT_RUN_LOAD = 3;
	private static final int WHAT_LOAD_DELAYED = 4;

	/**
	 * The Handler is built on the main looper, so every message below is handled on the main
	 * thread, whichever thread posted it.
	 */
	public AdLoadQueue2(BaseAdChain baseChain) {
		chain = baseChain;
		inProgress = new AtomicBoolean(false);
		paused = new AtomicBoolean(false);
		requestedKeys = new HashSet<>();
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(@NonNull Message msg) {
				long startTime = System.currentTimeMillis();
				try {
					if (msg.what == WHAT_LOAD_RESULT) {
						// A forced request passes its loader priority on as the slot index, and a
						// normal one passes NO_INDEX; a forced request with priority 5 gives a run
						// message with arg1 = 5.
						boolean priorityRequest = msg.arg1 == ARG_PRIORITY;
						int prioritySlotIndex = priorityRequest ? msg.arg2 : NO_INDEX;
						String stageKey = (String) msg.obj;
						// When paused, this queue's load cycle stops here and control passes to
						// the chain's next factory.
						if (paused.get()) {
							// 已经暂停
							String notLoadHint = StringDecoder.decode("")
									+ stageKey
									+ StringDecoder.decode("")
									+ StringDecoder.decode(priorityRequest ? "" : "");
							AdLogger.logI(getLogSuffix(AdLoadQueue2.this), getPrefix(AdLoadQueue2.this) + notLoadHint + StringDecoder.decode(""));
							notifyQueueEmpty();
							return;
						}
						// 下一个
						obtainMessage(WHAT_RUN_LOAD, prioritySlotIndex, 0, stageKey).sendToTarget();
						return;
					} else if (msg.what == WHAT_RUN_LOAD) {
						String key = msg.obj == null ? null : (String) msg.obj;
						int index = msg.arg1;
						// 正式执行load
						if (!chain.destroyed) {
							startLoad(key, index);
						}
						return;
					}

					// 加载就绪的广告
					if (msg.what == WHAT_LOAD_DELAYED) {
						AdLoader loader = (AdLoader) msg.obj;
						// This is the delayed load posted by scheduleLoad; onLoadResult removes it
						// for a loader that reports a result before the delay ends.
						loadAdFromMessage(AdLoadQueue2.this, loader);
						return;
					}
				} finally {
					// This elapsed-time wrapper, repeated throughout the class, prints the cost
					// only above the fixed threshold and changes no result.
					long cost = System.currentTimeMillis() - startTime;
					if (cost > 1730700582779L) {
						System.out.println(cost + "");
					}
				}
			}

		};
		channelFactory = new LoaderProvider();
	}

	private boolean isLogEnabled() {
		long startTime = System.currentTimeMillis();
		try {
			return AdLogger.isDebug();
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Static accessors like this one let the Handler subclass reach instance fields; getLogSuffix
	 * returns logTag, not logSuffix.
	 */
	public static String getPrefix(AdLoadQueue2 queue2) {
		long startTime = System.currentTimeMillis();
		try {
			return queue2.prefix;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Runs on the main thread from a delayed-load message. load() starts the loader, doRequest
	 * records its key and posts the result message, and tryLoadNext may pause the queue at once;
	 * only after these is the chain told that the load started.
	 */
	private void loadAd(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		// 执行
		AdLogger.logW(logTag, prefix + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode(""));
		loader.load();
		doRequest(loader, false);
		// 立即尝试加载下一个
		tryLoadNext(loader);
		AdLogger.logD(logTag, prefix + StringDecoder.decode(""));
		// 开始执行
		chain.onLoadStart(loader);
		long cost = System.currentTimeMillis() - startTime;
		if (cost > 1730700582779L) {
			System.out.println(cost + "");
		}
	}

	private void scheduleLoad(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		Handler hd = getHandler();
		// The loader is the message object, which lets cancelLoad remove this exact message;
		// chain.loadDelay is the wait in milliseconds.
		hd.sendMessageDelayed(hd.obtainMessage(WHAT_LOAD_DELAYED, loader), chain.loadDelay);
		long cost = System.currentTimeMillis() - startTime;
		if (cost > 1730700582779L) {
			System.out.println(cost + "");
		}
	}

	public static void loadAdFromMessage(AdLoadQueue2 queue2, AdLoader loader) {
		long startTime = System.currentTimeMillis();
		queue2.loadAd(loader);
		long cost = System.currentTimeMillis() - startTime;
		if (cost > 1730700582779L) {
			System.out.println(cost + "");
		}
	}

	public static AtomicBoolean getPaused(AdLoadQueue2 adLoadQueue2) {
		long startTime = System.currentTimeMillis();
		try {
			return adLoadQueue2.paused;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Worker-thread body started by startLoad. The inner finally releases inProgress on every
	 * exit, but the paused and no-range returns skip the rerun check below, so a set scheduled
	 * flag is left for a later run that reaches it.
	 */
	private void runLoad(String key, int loadingIndex) {
		long startTime = System.currentTimeMillis();
		try {
			try {
				if (paused.get()) {
					// 已暂停
					if (AdLogger.isDebug()) {
						String notLoadHint = StringDecoder.decode("")
								+ key
								+ StringDecoder.decode("")
								+ StringDecoder.decode(loadingIndex > 0 ? "" : "");

						AdLogger.logI(logTag, prefix + notLoadHint + StringDecoder.decode(""));
					}
					return;
				}
				// A null range means no candidate can move forward yet.
				int[] range = pickLoadRange();
				if (range == null) {
					return;
				}
				loadRange(range[0], range[1]);
				// 正常的区间执行
				AdLogger.logI(logTag, prefix + StringDecoder.decode("") + key + StringDecoder.decode(""));
			} finally {
				// Released before the rerun check so that the run message posted below can claim
				// the queue again through startLoad.
				inProgress.compareAndSet(true, false);
			}
			// 再次执行
			if (scheduled.compareAndSet(true, false)) {
				if (paused.get()) {
					// 已经暂停
					return;
				}
				// 重新触发
				AdLogger.logI(logTag, prefix + StringDecoder.decode(""));
				handler.obtainMessage(WHAT_RUN_LOAD, NO_INDEX, 0, null).sendToTarget();
			}
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	private void cancelLoad(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		// Removes only a pending delayed load whose object is this loader; a load message already
		// handled is unaffected.
		getHandler().removeMessages(WHAT_LOAD_DELAYED, loader);
		long cost = System.currentTimeMillis() - startTime;
		if (cost > 1730700582779L) {
			System.out.println(cost + "");
		}
	}

	// 寻找下一个优先插槽
	private int findNextPriority() {
		long startTime = System.currentTimeMillis();
		try {
			// Returns the index of the first candidate in queue order whose loader both
			// queue-waits and priority-waits and has not finished loading, or NO_INDEX when there
			// is none.
			List<AdCandidate> dataList = loaderQueue;
			for (AdCandidate adMaterialEntry : dataList) {
				AdLoader l = adMaterialEntry.loader;
				if (l.queueWait && l.priorityWait && !l.isLoadFinished()) {
					// 下一个优先的
					AdLogger.logD(logTag, prefix + StringDecoder.decode("") + adMaterialEntry.loader.getSourceType() + StringDecoder.decode("") + adMaterialEntry.index + StringDecoder.decode(""));
					return adMaterialEntry.index;
				}
			}
			return NO_INDEX;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	private Handler getHandler() {
		long startTime = System.currentTimeMillis();
		try {
			return handler;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * prefix starts every log line; logTag and logSuffix are the tags for the logs; suffix is
	 * added only to the pause message in tryLoadNext.
	 */
	private String logSuffix;

	private String prefix;

	private String suffix;

	private String logTag;

	private final Handler handler;

	public static String getLogSuffix(AdLoadQueue2 queue2) {
		long startTime = System.currentTimeMillis();
		try {
			return queue2.logTag;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Drops pending messages, forgets request keys and releases the list; afterwards tryLoadNext
	 * returns at once because the queue is null.
	 */
	@Override
	public void destroy() {
		long startTime = System.currentTimeMillis();
		try {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			requestedKeys.clear();
			loaderQueue = null;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Called for a result message that arrives while paused: hands control to the chain's next
	 * factory if there is one, otherwise does nothing.
	 */
	public void notifyQueueEmpty() {
		long startTime = System.currentTimeMillis();
		try {
			if (chain.hasNextFactory()) {
				// 执行下一个工厂
				AdLogger.logD(logTag, prefix + StringDecoder.decode(""));
				chain.loadNextFactory();
			}
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Returns the first candidate that can move forward: one not yet requested, or one whose
	 * loader does not queue-wait. A requested, queue-waiting entry blocks, and the scan returns
	 * null once such an entry lies past the priority slot: with insertIndex 2 and entries 1 and 3
	 * both requested and waiting, it returns null at 3.
	 */
	public AdCandidate pollNextItem(int insertIndex) {
		long startTime = System.currentTimeMillis();
		try {
			List<AdCandidate> dataList = loaderQueue;
			for (AdCandidate adMaterialEntry : dataList) {
				// 被等待的未被请求则不阻塞逻辑
				if (!adMaterialEntry.requested.get()) {
					return adMaterialEntry;
				}
				if (!adMaterialEntry.loader.queueWait) {
					// 不需要排队等待，则不阻塞
					return adMaterialEntry;
				}
				if (insertIndex > 0 && adMaterialEntry.index > insertIndex) {
					// 需要插入，
					AdLogger.logI(logTag, prefix + StringDecoder.decode(""));
					return null;
				}
			}
			return null;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * True when o1 has the higher priority, or the same priority and a later 1-based position in
	 * loaderQueue (a loader not found counts as 0); with equal priorities, o1 third and o2 first,
	 * 3 > 1 gives true.
	 */
	@Override
	public boolean compare(AdLoader o1, AdLoader o2) {
		long startTime = System.currentTimeMillis();
		try {
			if (o1.priority == o2.priority) {
				int o1Index = 0;
				int o2Index = 0;
				int index = 0;
				for (AdCandidate a : loaderQueue) {
					index++;
					if (a.loader == o1) {
						o1Index = index;
					} else if (a.loader == o2) {
						o2Index = index;
					}
					if (o1Index > 0 && o2Index > 0) {
						break;
					}
				}
				return o1Index > o2Index;
			}
			return o1.priority > o2.priority;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	@Override
	public boolean isPaused() {
		long startTime = System.currentTimeMillis();
		try {
			return paused.get();
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Returns true when the queue is missing, empty or already paused, or when this call pauses
	 * it; false means loading may go on.
	 */
	@Override
	public boolean tryLoadNext(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		try {
			String key = loader != null ? loader.getSourceId() : "";
			if (isLogEnabled()) {
				AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + key + StringDecoder.decode(""));
			}
			if (loaderQueue == null || loaderQueue.size() == 0 || paused.get()) {
				if (isLogEnabled()) {
					AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + key + StringDecoder.decode(""));
				}
				return true;
			}
			int checkIndex = 0;
			boolean hasChecked = false;
			AdCandidate pausedLoader = null;
			for (AdCandidate adMaterialEntry : loaderQueue) {
				int mIndex = adMaterialEntry.index;
				// After the first settled entry, only entries with that same index are looked at;
				// the first different index ends the scan, so indices 1, 1, 2 stop before 2.
				if (hasChecked) {
					if (isLogEnabled()) {
						AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + checkIndex + StringDecoder.decode(""));
					}
					if (checkIndex != mIndex) {
						if (isLogEnabled()) {
							AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + checkIndex + StringDecoder.decode(""));
						}
						break;
					}
				}
				// A requested entry that does not queue-wait counts as settled, one that
				// queue-waits without priority-waiting is stepped over, and one that does both
				// stops the scan and pauses the queue.
				if (adMaterialEntry.requested.get()) {
					// 已被调用
					AdLoader loader1 = adMaterialEntry.loader;
					// 判断当前加载器是否可以推进
					if (!loader1.queueWait) {
						if (isLogEnabled()) {
							AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + adMaterialEntry.loader.getSourceId() + StringDecoder.decode("") + mIndex + StringDecoder.decode(""));
						}
					} else if (!loader1.priorityWait) {
						if (isLogEnabled()) {
							String channelName = describeLoader(adMaterialEntry.loader);
							AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + adMaterialEntry.loader.getSourceId() + StringDecoder.decode("") + mIndex + StringDecoder.decode("") + channelName);
						}
						// hasChecked is left as it was, so leading entries of this kind do not fix
						// the index that later entries are compared with.
						checkIndex = mIndex;
						continue;
					} else {
						if (isLogEnabled()) {
							String channelName = describeLoader(adMaterialEntry.loader);
							AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + adMaterialEntry.loader.getSourceId() + StringDecoder.decode("") + mIndex + StringDecoder.decode("") + channelName + StringDecoder.decode(""));
						}
						pausedLoader = adMaterialEntry;
						break;
					}
				} else {
					if (isLogEnabled()) {
						AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + adMaterialEntry.loader.getSourceId() + StringDecoder.decode("") + mIndex + StringDecoder.decode(""));
					}
				}
				checkIndex = mIndex;
				hasChecked = true;
			}
			if (pausedLoader != null) {
				AdLoader loader1 = pausedLoader.loader;
				// From here on, result messages hand over to the next factory and runLoad returns
				// early.
				paused.set(true);
				AdLogger.logD(logTag, prefix + suffix + StringDecoder.decode("") + loader1.getSourceId() + StringDecoder.decode("") + loader1.priority + StringDecoder.decode("") + loader1.getSourceType() + StringDecoder.decode(""));


				// 截断之后的依赖关系
				AdLoader current = chain.head;
				while (current != null) {
					// next is read before detaching, so the walk goes on down the chain even if
					// detaching changes current's links; loaders that already have a result keep
					// their links.
					AdLoader next = current.getNextLoader();
					if (current.hasResult()) {
						current = next;
						continue;
					}
					// 断开下一跳依赖关系
					chain.detachLoaderAndLog(current, true);

					if (isLogEnabled()) {
						AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + current.getSourceId() + StringDecoder.decode("") + current.priority + StringDecoder.decode(""));
					}

					current = next;
				}
			}
			return pausedLoader != null;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Only logs; no loading is triggered from a failure here.
	 */
	@Override
	public void onLoadFailed(AdLoader loader, int code) {
		long startTime = System.currentTimeMillis();
		try {
			boolean lastSuccess = loader.queueWait;

			AdLogger.logE(logTag, prefix + StringDecoder.decode(""));
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * The suffix argument is stored in logSuffix; the suffix field is set separately by setSuffix.
	 */
	@Override
	public void setLogInfo(String logTag, String prefix, String suffix) {
		long startTime = System.currentTimeMillis();
		try {
			AdLoadQueue2.this.prefix = prefix;
			logSuffix = suffix;
			this.logTag = logTag;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Unlike destroy, keeps loaderQueue, so requests can start again against an empty key set.
	 */
	@Override
	public void clearQueue() {
		long startTime = System.currentTimeMillis();
		try {

			requestedKeys.clear();
			handler.removeCallbacksAndMessages(null);
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	@Override
	public void pause() {
		long startTime = System.currentTimeMillis();
		try {
			paused.set(true);
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * With forced set, the result message uses the loader's priority as the slot index for the
	 * next run.
	 */
	@Override
	public void onLoadStart(AdLoader loader, boolean forced) {
		long startTime = System.currentTimeMillis();
		doRequest(loader, forced);
		long cost = System.currentTimeMillis() - startTime;
		if (cost > 1730700582779L) {
			System.out.println(cost + "");
		}
	}

	/**
	 * Requests are matched by request key, so two loaders with the same key count as one request.
	 */
	public boolean isRequested(AdLoader l) {
		long startTime = System.currentTimeMillis();
		try {

			return requestedKeys.contains(l.getRequestKey());
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	public AdLoaderFactory2 getChannel(AdLoader l) {
		long startTime = System.currentTimeMillis();
		try {
			return channelFactory.getLoader(l);
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	@Override
	public void setLoaderQueue(List<AdCandidate> queue) {
		long startTime = System.currentTimeMillis();
		try {
			loaderQueue = queue;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Bounds are inclusive, so [2, 5] covers indices 2 to 5. A candidate in range that is not yet
	 * requested is offered to its factory; if accepted, it is counted and marked requested before
	 * its delayed load is posted, so a later range skips it. A refused one stays unrequested and
	 * can be offered again by a later range.
	 */
	public void loadRange(int left, int right) {
		long startTime = System.currentTimeMillis();
		try {
			List<AdCandidate> dataList = loaderQueue;
			// 开始给广告工厂赋值
			for (AdCandidate adMaterialEntry : dataList) {
				int index = adMaterialEntry.index;
				if (index >= left && index <= right) {
					// 开始赋值
					if (adMaterialEntry.requested.get()) {
						// 已经执行了正式的加载，那么无需再请求，直接等待获取结果
						if (AdLogger.isDebug()) {
							String channelName = describeLoader(adMaterialEntry.loader);
							AdLogger.logD(logSuffix, prefix + StringDecoder.decode("") + adMaterialEntry.loader.getSourceId() + StringDecoder.decode("") + adMaterialEntry.index + StringDecoder.decode("") + channelName + StringDecoder.decode(""));
						}
						continue;
					}
					AdLoaderFactory2 factory = getChannel(adMaterialEntry.loader);
					// 如果可以执行，那么直接正式发起加载
					boolean shouldRun = factory.canLoad(adMaterialEntry.loader);
					if (shouldRun) {
						// The request is counted when the load is scheduled, not when it runs.
						chain.countRequest(adMaterialEntry.loader);

						// 修饰为已经执行
						adMaterialEntry.requested.set(true);
						// 调用正式的加载
						scheduleLoad(adMaterialEntry.loader);
						AdLogger.logI(logTag, prefix + StringDecoder.decode("") + adMaterialEntry.loader.getSourceId() + StringDecoder.decode("") + adMaterialEntry.index + StringDecoder.decode("") + factory.getChannelName() + StringDecoder.decode(""));
					} else {
						// 不可加载
						AdLogger.logD(logTag, prefix + StringDecoder.decode("") + adMaterialEntry.loader.getSourceId() + StringDecoder.decode("") + adMaterialEntry.index + StringDecoder.decode("") + factory.getChannelName() + StringDecoder.decode(""));
					}
				}
			}
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	@Override
	public void setSuffix(String key) {
		long startTime = System.currentTimeMillis();
		try {

			suffix = key;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * A request key reaches its factory once until clearQueue or destroy clears the set; a repeat
	 * call returns without posting anything.
	 */
	public void doRequest(AdLoader l, boolean forced) {
		long startTime = System.currentTimeMillis();
		try {

			if (isRequested(l)) {
				// 已请求
				return;
			}
			requestedKeys.add(l.getRequestKey());
			getChannel(l).request(l, forced);
			// 延迟一个周期进行下一步
			handler.obtainMessage(WHAT_LOAD_RESULT, forced ? ARG_PRIORITY : ARG_NORMAL, l.priority, l.getSourceId()).sendToTarget();
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	@Override
	public void loadNext() {
		long startTime = System.currentTimeMillis();
		try {
			// Starts a run with no key and no slot index, like the rerun that runLoad posts but
			// without going through the Handler.
			startLoad(null, NO_INDEX);
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * With a pending priority slot, loads from the first movable candidate up to that slot.
	 * Otherwise loads a window of parallelCount from the cached config, or 3, past the first
	 * movable index, capped at the last index: first movable index 2, count 3 and last index 10
	 * give [2, 5]; a last index of 4 gives [2, 4].
	 */
	@WorkerThread
	public int[] pickLoadRange() {
		long startTime = System.currentTimeMillis();
		try {

			int[] range = new int[2];
			int nextPriority = findNextPriority();

			// 需要等待 nextPriority 完成的插槽
			AdCandidate slot = pollNextItem(nextPriority);
			if (slot == null) {
				if (AdLogger.isDebug()) {
					int lastPriorityIndex;
					if (nextPriority == NO_INDEX) {
						lastPriorityIndex = loaderQueue.get(loaderQueue.size() - 1).index;
					} else {
						lastPriorityIndex = nextPriority;
					}
					String lastPriorityInfo = nextPriority > 0 ? StringDecoder.decode("") + lastPriorityIndex + StringDecoder.decode("") : StringDecoder.decode("");
					AdLogger.logW(logTag, prefix + lastPriorityInfo + StringDecoder.decode(""));
				}
				return null;
			}

			// 存在优先插槽时，加载到该插槽为止
			if (nextPriority > 0) {
				// Reached only for a positive slot index; a priority slot at index 0 falls through
				// to the parallel window.
				range[0] = slot.index;
				range[1] = nextPriority;
				return range;
			}

			int loadingIndex = slot.index;
			int chainSetCount;
			AdPositionConfig2 positionConfig = AdConfigCache.loadAdConfigs();
			if (positionConfig != null) {
				chainSetCount = positionConfig.parallelCount;
			} else {
				chainSetCount = 3;
			}

			// 并行多个
			int lastIndex = loaderQueue.get(loaderQueue.size() - 1).index;
			// Because loadRange's bounds are inclusive, an uncapped window spans chainSetCount + 1
			// indices.
			int right = Math.min(lastIndex, loadingIndex + chainSetCount);

			if (AdLogger.isDebug()) {
				AdLoader loader = slot.loader;
				AdLogger.logD(logTag,
						prefix
								+ StringDecoder.decode("")
								+ slot.loader.getSourceId()
								+ StringDecoder.decode("")
								+ loader.getSourceType()
								+ StringDecoder.decode("")
								+ loadingIndex
								+ StringDecoder.decode("")
								+ chainSetCount
								+ StringDecoder.decode("")
								+ loadingIndex
								+ StringDecoder.decode("")
								+ (right)
								+ StringDecoder.decode(""));
			}
			range[0] = loadingIndex;
			range[1] = right;
			return range;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * Builds debug text from two pieces chosen by the loader's flags: one by whether loading has
	 * finished, the other by queueWait, then priorityWait or isLoading, or by hasResult when the
	 * loader does not queue-wait.
	 */
	@Override
	public String describeLoader(AdLoader loader) {
		long startTime = System.currentTimeMillis();
		try {

			String isMainThread = loader.isLoadFinished() ? StringDecoder.decode("") : "";
			String isQueenWait = loader.queueWait ? (loader.priorityWait ? StringDecoder.decode("") : (loader.isLoading() ? StringDecoder.decode("") : StringDecoder.decode(""))) : (loader.hasResult() ? StringDecoder.decode("") : StringDecoder.decode(""));
			return isMainThread + isQueenWait;
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	@Override
	public void onLoadResult(AdLoader loader, boolean forced) {
		long startTime = System.currentTimeMillis();
		try {

			// Removes a still-pending delayed load for this loader before checking whether the
			// queue must pause.
			cancelLoad(loader);
			tryLoadNext(loader);
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}

	/**
	 * The caller that flips inProgress from false to true starts runLoad on TaskExecutor; any
	 * other caller sets scheduled, so the running pass posts one more run when it ends.
	 */
	public void startLoad(String key, int next) {
		long startTime = System.currentTimeMillis();
		try {
			// 竞争锁拉起
			if (inProgress.compareAndSet(false, true)) {
				// 执行runLoad
				if (AdLogger.isDebug() && !TextUtils.isEmpty(key)) {
					String nint = next > 0 ? (StringDecoder.decode("") + next + StringDecoder.decode("")) : StringDecoder.decode("");
					AdLogger.logI(logTag, prefix + StringDecoder.decode("") + key + StringDecoder.decode("") + nint);
				}
				TaskExecutor.execute(() -> runLoad(key, next));
				return;
			}
			if (AdLogger.isDebug() && !TextUtils.isEmpty(key)) {
				String nint = next > 0 ? (StringDecoder.decode("") + next + StringDecoder.decode("")) : StringDecoder.decode("");
				AdLogger.logI(logTag, prefix + StringDecoder.decode("") + key + StringDecoder.decode("") + nint);
			}
			scheduled.set(true);
			// the run may have ended before the flag was set: then no run takes it up
			if (!inProgress.get() && scheduled.compareAndSet(true, false)) {
				// The recursive call claims the run with this call's key and slot index.
				startLoad(key, next);
			}
		} finally {
			long cost = System.currentTimeMillis() - startTime;
			if (cost > 1730700582779L) {
				System.out.println(cost + "");
			}
		}
	}
}
