/*
 * Tracks how long pages stay shown once a target Activity, matched by canonical class name, has
 * appeared, and keeps a per-day counter persisted through PrefStore. The first onActivityShown for
 * the target creates the RepeatingTask; after that, shown and closed calls stamp or measure
 * shownAtMs. Each PeriodicTask run calls recordAndReport, which measures elapsed time, rolls the
 * day over if needed, saves the counter and posts a UsageReport to DiskExecutor. It then hands
 * periodicTask to TaskExecutor, whose onPeriodicTick resets the start time.
 * onTargetActivityEntered is the only path that increments the counter.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

/**
 * 目标 Activity 停留时长与每日计数控制器
 * <p>
 * 核心职责：
 * 1. 监听目标 Activity 的显示/关闭事件
 * 2. 启动定时器，周期性记录并上报停留时长
 * 3. 维护每日计数，跨天自动重置
 * 4. 支持排除特定页面
 * </p>
 */
public class AdDisplayController {

    // ─────────────────────────────────────────────────────────────────────────
    // 常量定义
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * 日志标签
     */
    public static final String TAG = StringDecoder.decode("");

    public static final String STATE_KEY = StringDecoder.decode("");

    public static final String COUNTER_KEY = StringDecoder.decode("");

    /**
     * 排除的 Activity 简单类名片段（类名包含其中任一项的页面被跳过）
     */
    public static final String[] excludedActivityNames = new String[]{};

    // ─────────────────────────────────────────────────────────────────────────
    // 实例字段
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * 目标 Activity 的规范类名
     */
    private final String activityClassName;

    /**
     * 定时任务执行器
     */
    private RepeatingTask scheduler;

    /**
     * 每日状态的持久化存储
     */
    private PrefStore prefStore;

    /**
     * 每日计数 & 跨天检测字段
     * 由 loadDailyState() 恢复
     */
    private int dailyShowCount;
    /**
     * Compared only for equality with today's day of year, so any differing value, including a
     * smaller one after New Year, is treated as a new day.
     */
    private int lastDayOfYear;

    /**
     * 开始计时的时间戳（毫秒），0 表示未在计时
     */
    private long shownAtMs;

    /**
     * 最近一次计算出的停留时长（毫秒）
     */
    private long elapsedSinceShown;

    /**
     * 为 true 时，下次定时回调将计时起点清零
     */
    private boolean hasPendingReset;

    /**
     * 周期任务 Runnable
     */
    private final Runnable periodicTask;

    // ─────────────────────────────────────────────────────────────────────────
    // 构造
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * @param className 目标 Activity 的规范类名
     */
    public AdDisplayController(String className) {
        this.activityClassName = className;
        // PeriodicTask.run hands this to TaskExecutor only after recordAndReport, so each report
        // is measured from the old start before onPeriodicTick resets it.
        this.periodicTask = () -> {
            onPeriodicTick();
        };
        // Zero means not timing; onActivityShown reads this to decide between starting a stay and
        // measuring one.
        this.shownAtMs = 0L;
        this.elapsedSinceShown = 0L;
        this.hasPendingReset = false;
        // Runs in the constructor, so AppCore.getApplication() must already be usable when the
        // controller is built.
        loadDailyState();
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 每日计数与跨天重置
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * 从持久化存储恢复每日状态。
     * 如果是新的一天，将计数重置为 0。
     */
    private void loadDailyState() {
        // Assigns prefStore in the same expression; saveDailyState relies on this field, so
        // loading must happen before any save.
        dailyShowCount = (prefStore = new PrefStore(AppCore.getApplication(),
                StringDecoder.decode("")))
                .getInt(StringDecoder.decode(""));
        lastDayOfYear = prefStore.getInt(StringDecoder.decode(""));
        Calendar cal = Calendar.getInstance();
        int today = cal.get(6); // DAY_OF_YEAR

        // The rollover is in memory only and is persisted on the next save. For example, stored
        // day 40 with count 5 and today 41 gives count 0 and day 41.
        if (lastDayOfYear != today) {
            dailyShowCount = 0;
            lastDayOfYear = today;
        }
    }

    /**
     * 重置计时起点。
     * <p>
     * - 若 hasPendingReset == true：shownAtMs=0，hasPendingReset=false
     * - 否则：shownAtMs = now
     * - 清零 elapsedSinceShown
     * </p>
     */
    private void updateShownTime() {
        // The flag is set by onActivityClosed and consumed by one tick, leaving the start at zero
        // so the next onActivityShown begins a fresh stay.
        if (hasPendingReset) {
            hasPendingReset = false;
            shownAtMs = 0L;
        } else {
            // Otherwise timing restarts at this tick, so the next elapsed value covers only the
            // time since the tick.
            shownAtMs = System.currentTimeMillis();
        }
        elapsedSinceShown = 0L;
    }

    /**
     * 检查日期变化：跨天则计数置 1，同一天且 increment 为 true 时累加一次。
     *
     * @param increment 同一天时是否累加计数
     */
    private void updateDailyCount(boolean increment) {
        Calendar cal = Calendar.getInstance();
        int today = cal.get(6);
        // Unlike loadDailyState, a new day sets the count to 1 whatever increment is. For example,
        // day 40 with count 7, called on day 41 with false, gives count 1 and day 41.
        if (lastDayOfYear == today) {
            if (increment) {
                dailyShowCount++;
            }
        } else {
            dailyShowCount = 1;
            lastDayOfYear = today;
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 定时器内部类
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * 周期任务：记录并上报停留时长，然后交由 TaskExecutor 执行 periodicTask。
     */
    public class PeriodicTask implements Runnable {
        /**
         * Only the enclosing class constructs this, in onActivityShown.
         */
        private PeriodicTask() {}

        @Override
        public void run() {
            // 记录停留时长并上报
            AdDisplayController.tick(AdDisplayController.this);
            // 执行周期回调
            TaskExecutor.execute(AdDisplayController.getPeriodicTask(AdDisplayController.this));
        }
    }

    /**
     * Static bridge that lets the inner task reach the private recordAndReport.
     */
    public static void tick(AdDisplayController outer) {
        outer.recordAndReport();
    }

    public static Runnable getPeriodicTask(AdDisplayController controller) {
        return controller.periodicTask;
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 内部工具方法
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * 计算从计时起点到现在的时长（毫秒）。
     */
    private long computeElapsed() {
        // With shownAtMs at zero this returns the current epoch milliseconds rather than a stay
        // length, and recordAndReport calls it without checking.
        return System.currentTimeMillis() - shownAtMs;
    }

    /**
     * 判断当前 Activity 是否为目标 Activity（比较规范类名）。
     */
    private boolean isTargetActivity(Activity activity) {
        // This is an exact match on the canonical name, so subclasses of the target do not match.
        return activity.getClass().getCanonicalName().equals(activityClassName);
    }

    /**
     * 持久化每日状态。
     */
    private void saveDailyState() {
        // Writes the same two values, count then day, that loadDailyState reads back.
        prefStore.putInt(StringDecoder.decode(""), dailyShowCount);
        prefStore.putInt(StringDecoder.decode(""), lastDayOfYear);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 定时器核心
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * 周期任务回调：记录日志并重置计时起点。
     */
    private void onPeriodicTick() {
        AdLogger.debug(TAG, StringDecoder.decode(""));
        updateShownTime();
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 主接口：Activity 生命周期钩子
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * 检查调度器是否存在。
     */
    private boolean hasScheduler() {
        return scheduler != null;
    }

    /**
     * 获取当前停留时长（秒）。
     */
    private int getElapsedSeconds() {
        // Integer division truncates, so 59,999 ms gives 59 s.
        return (int) (elapsedSinceShown / 1000);
    }

    /**
     * 检查 Activity 类名是否包含排除列表中的任一项。
     *
     * @param className Activity 简单类名
     * @return true = 在排除列表中
     */
    private boolean isExcluded(String className) {
        // This is a case-sensitive substring match on the simple name; for example, a fragment
        // "Splash" would skip both "SplashActivity" and "AdSplash".
        for (String cls : excludedActivityNames) {
            if (className.contains(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 记录停留时长、更新并保存每日状态，然后上报。
     */
    private void recordAndReport() {
        elapsedSinceShown = computeElapsed();
        // Passing false means ticks only roll the day over and never add to the count.
        updateDailyCount(false);
        saveDailyState();
        DiskExecutor.post(new UsageReport(elapsedSinceShown, dailyShowCount));
    }

    /**
     * Activity 显示时调用。
     * <p>
     * 目标 Activity 首次出现时创建并启动调度器；之后若正在计时则更新停留时长，
     * 否则对非排除页面开始计时并通知调度器。
     * </p>
     */
    public void onActivityShown(Activity activity, int highlightType) {
        // The scheduler is created once per controller and only by the target; until then this
        // method and onActivityClosed do nothing.
        if (scheduler == null && isTargetActivity(activity)) {
            scheduler = new RepeatingTask();
            // Passes 60,000 and 180,000 ms to the scheduler.
            scheduler.schedule(new AdDisplayController.PeriodicTask(), ONE_MINUTE_MS, THREE_MINUTES_MS);
            AdLogger.debug(TAG, StringDecoder.decode(""));
        }
        if (hasScheduler()) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
            // A stay is already in progress, so it is only measured and the timer is not
            // restarted.
            if (shownAtMs != 0L) {
                // 更新停留时长
                elapsedSinceShown = computeElapsed();
                AdLogger.debug(TAG, StringDecoder.decode("") + getElapsedSeconds()
                        + StringDecoder.decode(""));
            } else {
                // 检查排除列表，决定是否跳过
                String className = activity.getClass().getSimpleName();
                if (isExcluded(className)) {
                    AdLogger.warn(TAG, StringDecoder.decode("") + className);
                } else {
                    // 开始计时
                    shownAtMs = System.currentTimeMillis();
                    if (scheduler != null) {
                        // Aligns the scheduler with the new start time.
                        scheduler.scheduleNext();
                    }
                    AdLogger.debug(TAG, StringDecoder.decode(""));
                }
            }
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Activity 关闭
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Activity 关闭时调用。
     * <p>
     * 更新停留时长；highlightType 为 0 且页面不在排除列表时，
     * 标记下次定时回调清零计时起点并重启调度器。
     * </p>
     */
    public void onActivityClosed(Activity activity, int highlightType) {
        // Nothing is measured before the target has first been shown.
        if (!hasScheduler()) {
            return;
        }
        // 记录本次停留时长
        elapsedSinceShown = computeElapsed();
        // Only type 0 arms the reset and restarts the scheduler; other values just measure and
        // log.
        if (highlightType == 0) {
            String className = activity.getClass().getSimpleName();
            if (isExcluded(className)) {
                AdLogger.warn(TAG, StringDecoder.decode("") + className);
                // Excluded pages leave early, so the pending reset stays unset and the final log
                // is skipped.
                return;
            }
            AdLogger.debug(TAG, StringDecoder.decode(""));
            // shownAtMs is left unchanged here; it becomes zero only when the next tick runs
            // updateShownTime.
            hasPendingReset = true;
            scheduler.restart();
        }
        AdLogger.debug(TAG, StringDecoder.decode("") + getElapsedSeconds()
                + StringDecoder.decode(""));
    }

    // ═════════════════════════════════════════════════════════════════════════
    // 目标 Activity 进入时的计数更新
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * 目标 Activity 进入时累加每日计数并保存。
     *
     * @param activity 当前 Activity
     */
    public void onTargetActivityEntered(Activity activity) {
        if (!isTargetActivity(activity)) {
            return;
        }
        // On a new day this sets the count to 1 instead of adding.
        updateDailyCount(true);
        saveDailyState();
    }

    // ─────────────────────────────────────────────────────────────────────────
    // 定时器参数（毫秒）
    // ─────────────────────────────────────────────────────────────────────────

    private static final int THREE_MINUTES_MS = 3 * 60 * 1_000;
    /**
     * These constants are read in onActivityShown; being static, they are initialised before any
     * instance exists.
     */
    private static final int ONE_MINUTE_MS = 60 * 1_000;
}
