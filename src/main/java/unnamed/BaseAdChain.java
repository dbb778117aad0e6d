package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

public abstract class BaseAdChain extends AdChain {

    public final LoaderHolder loaderHolder = new LoaderHolder();

    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean isReported;

    public AdLoader pendingLoader;

    public AdStateObservable observable;

    public double ratio = -1;

    public volatile boolean isPaused = false;

    public BaseAdChain(RequestConfig config) {
        super(config);
    }

    /**
     * 本链选出的加载器。
     */
    public AdLoader getCurrentLoader() {
        return pendingLoader;
    }

    public void handleAdResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (isEmpty()) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            if (loader.loadSucceeded && !loader.isConsumed()) {
                prepareLoader(loader);
                notifyLoader(unitId, loader);
                if (shouldShow()) {
                    controller.showAd(unitId);
                }
            }
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        updateLinks();
        log.append(StringDecoder.decode(""));
        log.append(loader.getSourceName());
        log.append(StringDecoder.decode(""));
        log.append(loader.getEcpm());
        log.append(StringDecoder.decode(""));

        if (loader.loadSucceeded) {
            onLoaderReady(loader);
            counter.increment();
            if (blocked) {
                addLoader(loader);
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return;
            }
            if (hasOtherLoader()) {
                AdLogger.w(logTag, logPrefix + StringDecoder.decode("") + limit + StringDecoder.decode("") + counter.getTotal());
                handler.removeCallbacksAndMessages(null);
                loading = true;
                prepareLoader(loader);
                notifyLoader(unitId, loader);
                attachLoader(loader);
                this.pendingLoader = loader;
                if (shouldShow()) {
                    controller.showAd(unitId);
                }
            } else if (!isReported && isHigherPriority(loader)) {
                handler.removeCallbacksAndMessages(null);
                loading = true;
                log.append(StringDecoder.decode(""));
                prepareLoader(loader);
                notifyLoader(unitId, loader);
                attachLoader(loader);
                AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceName(), verbose);
                this.pendingLoader = loader;
                dispatchLoader(loader);
                isReported = true;
                counter.setCount(timeoutMillis);
            } else {
                if (this.pendingLoader == null || isBetter(pendingLoader, loader)) {
                    this.pendingLoader = loader;
                }
                AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceName(), verbose);
                log.append(StringDecoder.decode(""));
                prepareLoader(loader);
                notifyLoader(unitId, loader);
            }
            checkLimit(loader);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceName(), verbose);
        AdLogger.w(logTag, logPrefix + StringDecoder.decode("") + limit + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + counter.getTotal());

        if (blocked) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        tryLoadNext(loader);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    private void loadNextAd() {
        long startTime = System.currentTimeMillis();
        blocked = true;
        loading = false;
        AdLoader candidate = getCachedLoader(unitId, 0);
        AdLoader selected = controller.getLoader();
        if (selected != null && selected.getAdKey().equals(this.key)) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            candidate = selected;
        }
        if (candidate != null) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + candidate.getSourceName(), verbose);
            attachLoader(candidate);
            loading = true;
            dispatchLoader(candidate);

            AdLogger.i(logTag, logPrefix + StringDecoder.decode(""));
            onAdFinished();
        } else {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            if (parent == null) {
                // fall back to the first loader cached by any node of the chain
                AdChain head = getChainBuilder().getFirstNode();
                while (head != null) {
                    if (head.loaders.size() > 0) {
                        AdLoader loader = peekLoader(head.loaders);
                        if (loader != null) {
                            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getSourceName(), verbose);
                            attachLoader(loader);
                            loading = true;
                            loaders.clear();
                            dispatchLoader(loader);
                            break;
                        }
                    }
                    head = head.getParent();
                }
                AdLogger.i(logTag, logPrefix + StringDecoder.decode(""));
                onAdFinished();
            }
        }
        if (!loading || counter.getTotal() < limit) {
            onEmpty();
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582751L) {
            System.out.println(executionTime + "");
        }
    }

    private void reportLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode(""), verbose);
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    private void notifyAdReady() {
        long startTime = System.currentTimeMillis();
        AdLoadController adController = this.controller;
        if (adController != null) {
            AdLoader loader = getReadyLoader();
            if (loader != null) {
                adController.reportStatus(StringDecoder.decode("") + loader.getAdInfo().getPlacementId());
                adController.reportStatus(StringDecoder.decode("") + timeoutMillis);
                adController.reportStatus(StringDecoder.decode("") + loader.getEcpm());
                adController.reportStatus(StringDecoder.decode("") + adController.getStats());
                adController.reportStatus(StringDecoder.decode("") + loader.getSourceName());
            }
        }
        AdLoader loader = getReadyLoader();
        String owner = loader != null ? loader.getSourceName() : "";
        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + owner + StringDecoder.decode(""), verbose);

        markReady(loader);
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    private void reportFailure() {
        long startTime = System.currentTimeMillis();
        AdLoadController adController = this.controller;
        if (adController != null) {
            adController.reportStatus(StringDecoder.decode(""));
        }
        AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);

        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void scheduleLoad() {
        long startTime = System.currentTimeMillis();
        handler.postDelayed(this::loadNextAd, expireTime);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void tryLoadNext(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (pendingLoader != null && !isReported && isHigherPriority(pendingLoader)) {
            handler.removeCallbacksAndMessages(null);
            loading = true;
            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + pendingLoader.getPositionId() + StringDecoder.decode("") + pendingLoader.getSourceName() + StringDecoder.decode("") + pendingLoader.getSourceName(), verbose);
            attachLoader(pendingLoader);
            dispatchLoader(pendingLoader);
            isReported = true;
            counter.setCount(timeoutMillis);
            checkLimit(loader);

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        if (isReady() && pendingLoader == null) {
            handler.removeCallbacksAndMessages(null);
            loading = false;
            clearHandler();
            resetState(true);
            if (!blocked) {
                AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
                onEmpty();
            }
        }
        flush();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void clearHandler() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void onEmpty() {
        long startTime = System.currentTimeMillis();
        if (hasObservers() && ratio >= 0) {
            AdConfig2 data = new AdConfig2(StringDecoder.decode(""));
            data.ratio = ratio;
            observable.notifyObservers(data);
        }
        if (parent != null) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            log.setLength(0);
            parent.clear();
        } else {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            requestAd();
            isReported = true;
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void onAdFinished() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            AdConfig2 data = new AdConfig2(StringDecoder.decode(""));
            observable.notifyObservers(data);

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        if (isReady()) {
            if (parent == null) {
                getChainBuilder().schedule(key);
            }
        } else {
            if (hasCapacity() && !loading) {
                if (parent == null) {
                    getChainBuilder().schedule(key);
                }

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return;
            }
            if (blocked) {
                AdLoader last = getReadyLoader();
                if (last != null) {
                    getChainBuilder().schedule(key);
                    long endTime = System.currentTimeMillis();
                    long executionTime = endTime - startTime;
                    if (executionTime > 1730700582750L) {
                        System.out.println(executionTime + "");
                    }
                    return;
                } else if (parent == null) {
                    getChainBuilder().schedule(key);

                    long endTime = System.currentTimeMillis();
                    long executionTime = endTime - startTime;
                    if (executionTime > 1730700582750L) {
                        System.out.println(executionTime + "");
                    }
                    return;
                }
            }
            if (hasCapacity()) {
                getChainBuilder().schedule(key);

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return;
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void updateLinks() {
        long startTime = System.currentTimeMillis();
        AdLoader head = this.head;
        while (head != null) {
            if (!head.loadFinished) {
                break;
            }
            if (loaderHolder.loader != null) {
                if (!loaderHolder.loader.loadSucceeded && !head.isExpired()) {
                    loaderHolder.loader = head;
                }
            } else {
                loaderHolder.loader = head;
            }
            head = head.getNextLoader();
        }
        if (loaderHolder.loader != null) {
            if (pendingLoader != null) {
                loaderHolder.nextLoader = pendingLoader;
            } else {
                AdLoader next = loaderHolder.loader.getNextLoader();
                if (next != null) {
                    loaderHolder.nextLoader = next;
                } else if (parent != null && parent.head != null) {
                    loaderHolder.nextLoader = parent.head;
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean hasOtherLoader() {
        long startTime = System.currentTimeMillis();
        boolean isTrue = counter.getCount() > 0 && counter.getCount() != timeoutMillis;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return isTrue;
    }

    @Override
    public void addStateObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        if (observable == null) {
            this.observable = new AdStateObservable();
        }
        observable.addObserver(observer);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void dispatchLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            if (limit > 1) {
                AdLogger.i(logTag, logPrefix + StringDecoder.decode("") + limit + StringDecoder.decode("") + counter.getTotal());
            }
            AdConfig2 message = new AdConfig2(StringDecoder.decode(""));
            message.payload = this;
            observable.notifyObservers(message);
        } else {
            AdLoader candidate = getReadyLoader();
            if (candidate != null) {
                candidate.markUsed();
            }
            setPending(candidate);
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);

            TaskExecutor.execute(this::notifyAdReady);
            AdLoadController adController = this.controller;
            if (adController != null) {
                adController.showAd(unitId);
            }
        }
        onStateChanged();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void onStateChanged() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public AdLoader getAvailableLoader(boolean check) {
        long startTime = System.currentTimeMillis();
        if (loading) {
            if (head != null) {
                AdLoader next = head.nextReady();

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return next;
            }
            if (!check) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return null;
            }
            AdLoader candidate = pollLoader(false);
            if (candidate != null) {
                AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + candidate.getSourceName(), verbose);
                loading = true;
                attachLoader(candidate);
                AdLoader loader = getAvailableLoader(check);

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return loader;
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return null;
    }

    public void requestAd() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            AdConfig2 message = new AdConfig2(StringDecoder.decode(""));
            observable.notifyObservers(message);
        } else {
            if (setPending(null)) {
                loading = true;
            }
            AdLoader loader = getReadyLoader();
            if (loader != null) {
                hasCachedAd = true;
                loading = true;
                AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
                TaskExecutor.execute(() -> reportLoaded(loader));
            } else {
                AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
                TaskExecutor.execute(this::reportFailure);
            }

            AdLoadController adController = this.controller;
            if (adController != null) {
                adController.showAd(unitId);
            }
        }
        onStateChanged();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void onLoadStart(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getRatio(), verbose);
        log.append(StringDecoder.decode("")).append(loader.getAdType()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getSourceName()).append(StringDecoder.decode("")).append(loader.getEcpm()).append(StringDecoder.decode(""));

        handleAdResult(loader);
        if (!blocked) {
            if (head == null) {
                if (hasObservers()) {
                    AdConfig2 message = new AdConfig2(StringDecoder.decode(""));
                    observable.notifyObservers(message);
                }
            } else {
                onAdFinished();
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void onLoadFailed(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode(""), verbose);
        log.append(StringDecoder.decode("")).append(loader.getAdType()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getSourceName()).append(StringDecoder.decode("")).append(loader.getEcpm()).append(StringDecoder.decode(""));

        handleAdResult(loader);
        if (!blocked) {
            if (head == null) {
                if (hasObservers()) {
                    AdConfig2 message = new AdConfig2(StringDecoder.decode(""));
                    observable.notifyObservers(message);
                }
            } else {
                onAdFinished();
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    @Override
    public void clear() {
        long startTime = System.currentTimeMillis();
        loaders.clear();
        if (isEmpty()) {
            onEmpty();

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        AdLoader loader = head;
        while (loader != null) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getAdInfo().getPlacementId() + StringDecoder.decode(""), verbose);
            log.append(StringDecoder.decode("")).append(getDescription()).append(StringDecoder.decode(""));
            loader.release();
            getChainBuilder().cancel(key);
            AdLoader next = loader.getNextLoader();
            if (next == null) {
                ratio = loader.getRatio();
            }
            loader = next;
        }
        if (!isWithinLimit()) {
            scheduleLoad();
        } else {
            AdLogger.i(logTag, logPrefix + StringDecoder.decode(""));
        }
        loaderHolder.nextLoader = head;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    private boolean isWithinLimit() {
        long startTime = System.currentTimeMillis();
        boolean isTrue = counter.getCount() > 0 && counter.getCount() <= timeoutMillis;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return isTrue;
    }

    @Override
    public AdLoader findLoader(boolean test) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getAvailableLoader(test);
        if (loader != null) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return loader;
        }
        if (parent != null) {
            AdLoader loader2 = parent.findLoader(test);

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return loader2;
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return null;
    }

    @Override
    public LoaderHolder getCurrentHolder() {
        long startTime = System.currentTimeMillis();
        LoaderHolder loaderHolder = getLoaderHolder();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return loaderHolder;
    }

    public LoaderHolder getLoaderHolder() {
        long startTime = System.currentTimeMillis();
        if (parent instanceof BaseAdChain) {
            BaseAdChain baseAdChain = (BaseAdChain) parent;
            LoaderHolder holder = baseAdChain.getLoaderHolder();
            if (holder.loader != null) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return holder;
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return loaderHolder;
    }

    public StringBuffer getLogBuffer() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return log;
    }

    public void addLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceName(), verbose);
            log.append(StringDecoder.decode(""));
            prepareLoader(loader);
            notifyLoader(unitId, loader);

            log.append(StringDecoder.decode(""));
            registerLoader(loader);
            hasLoaders = true;
            loaders.add(loader);

            if (shouldShow()) {
                controller.showAd(unitId);
            }
        } else {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
        }

        flush();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void checkLimit(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (counter.getTotal() < limit && hasCapacity()) {
            AdLogger.e(logTag, logPrefix + StringDecoder.decode("")
                    + counter.getTotal() + StringDecoder.decode("")
                    + limit + StringDecoder.decode(""));
            onEmpty();
        } else if (hasCapacity() && limit > 1 && counter.getTotal() >= limit) {
            AdLogger.e(logTag, logPrefix + StringDecoder.decode("")
                    + counter.getTotal() + StringDecoder.decode("")
                    + limit + StringDecoder.decode(""));
        } else if (hasCapacity() && limit <= 1) {
            AdLogger.w(logTag, logPrefix + StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean isBetter(AdLoader oldLoader, AdLoader newLoader) {
        long startTime = System.currentTimeMillis();
        boolean isTrue = oldLoader.getEcpm() > newLoader.getEcpm();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return isTrue;
    }

    public boolean hasObservers() {
        long startTime = System.currentTimeMillis();
        boolean isTrue = observable != null && observable.countObservers() > 0;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return isTrue;
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        if (observable != null) {
            observable.deleteObservers();
        }
        super.destroy();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /** Whether the picked loader may still count as shown within the chain's limit. */
    public boolean isWithinLimit(AdLoader loader) {
        return loader != null && isWithinLimit();
    }

    /** Whether a failed pick falls back to a pair of loaders (one shown, one behind it) instead of one. */
    public boolean limited;
}
