/*
 * Queues analytics stats in a Room-backed cache and uploads them in batches, with all database
 * work done through one Handler. The public request methods only post messages (codes 101–104) to
 * that handler. handleMessage first installs a one-time reflective wrapper around the database's
 * invalidation tracker task, then routeMessage saves a Stat, inserts parsed JSON entries, uploads
 * a batch or clears the cache. An upload reads and deletes every pending Stat inside one
 * transaction via call(), then passes the list to StatReporter2. A message that hits a locked
 * database is copied and re-posted with a delay, its payload wrapped in a RetryEnvelope.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.yao.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class StatUploadHandler implements Handler.Callback, Callable
{
    /**
     * Message codes for the handler. The request methods below pass the same numbers as literals:
     * 101 sync, 102 enqueue, 103 upload, 104 save.
     */
    private static final int MSG_SYNC = 101;
    private static final int MSG_ENQUEUE_JSON = 102;
    private static final int MSG_UPLOAD_BATCH = 103;
    private static final int MSG_SAVE_STAT = 104;

    /**
     * Receives each uploaded batch and wraps the StatUploader passed to the constructor.
     */
    private final StatReporter2 uploader;
    /**
     * May be null. It is notified, with state 2, only when an upload pass finds pending stats.
     */
    private final OnStateChangeListener listener;
    private final Handler handler;
    /**
     * Set only after the tracker wrapper has been installed, so a failed or skipped attempt is
     * retried on the next message. It is volatile so a write is seen by other threads.
     */
    private volatile boolean trackerHooked = false;

    public StatUploadHandler(StatUploader baseCallback, OnStateChangeListener listener)
    {
        this.uploader = new StatReporter2(baseCallback);
        this.listener = listener;
        // Registers this object as the Handler.Callback, so every posted message reaches
        // handleMessage on the thread of the handler's looper. The first argument comes from
        // StringDecoder.
        this.handler = StatJsonUtil.createHandlerWithCallback(StringDecoder.decode(""), this);
    }

    private void routeMessage(Message msg)
    {
        // Elapsed time is printed only when it exceeds a fixed threshold constant. The same timing
        // pattern repeats in the methods below and does not affect any result.
        long invokeStart = System.currentTimeMillis();
        Object payload = msg.obj;
        switch (msg.what)
        {
            // The payload is the Stat built in recordStat, or a RetryEnvelope around it when the
            // message was re-posted after a locked database.
            case MSG_SAVE_STAT:
                Stat stat;
                if (payload instanceof RetryEnvelope)
                {
                    stat = (Stat) ((RetryEnvelope) payload).payload;
                }
                else
                {
                    stat = (Stat) payload;
                }
                // A full disk only prints the trace, and the log line below still runs. A
                // locked-database exception escapes to handleMessage for a delayed retry.
                try {
                    CacheDatabase.getDao().insert(stat);
                }catch (SQLiteFullException e)
                {
                    e.printStackTrace();
                }
                StatJsonUtil.logError(StringDecoder.decode("") + stat);
                break;

            case MSG_ENQUEUE_JSON:
                JSONObject jsonPayload;
                if (payload instanceof RetryEnvelope)
                {
                    jsonPayload = (JSONObject) ((RetryEnvelope) payload).payload;
                }
                else
                {
                    jsonPayload = (JSONObject) payload;
                }
                // All parsed entries are stored in one insertAll call. A null or empty list writes
                // nothing.
                List jsonEntries = StatJsonUtil.parseStringArray(jsonPayload);
                if (jsonEntries != null && !jsonEntries.isEmpty())
                {
                    CacheDatabase.getDao().insertAll(jsonEntries);
                    StatJsonUtil.logError(StringDecoder.decode("") + jsonEntries);
                }
                break;

            case MSG_UPLOAD_BATCH:
                StatJsonUtil.logError(StringDecoder.decode(""));
                // The payload is the minimum number of pending stats needed before an upload.
                // requestFlush sends 0.
                int batchSize;
                if (payload instanceof RetryEnvelope)
                {
                    batchSize = (Integer) ((RetryEnvelope) payload).payload;
                }
                else
                {
                    batchSize = (Integer) payload;
                }

                // If counting fails, the count stays 0, so neither the listener nor the upload
                // runs on this pass.
                int pendingCount = 0;
                try {
                    pendingCount = CacheDatabase.getDao().countStats();
                }catch (Exception e)
                {
                    AdLogger.error(StringDecoder.decode(""), e);
                }

                if (listener != null && pendingCount != 0)
                {
                    listener.onStateChanged(2);
                }

                // Uploads only when something is pending and the count reaches the threshold. With
                // batchSize 50, 30 pending stats wait and 50 are uploaded. With 0, any non-zero
                // count uploads.
                if (pendingCount != 0 && pendingCount >= batchSize)
                {
                    // When AppConfig reports events as deferred, the stats stay in the cache and
                    // only a log line is written.
                    if (ServiceLocator.get(AppConfig.class).isEventDeferred())
                    {
                        StatJsonUtil.logError(StringDecoder.decode(""));
                    }
                    else
                    {
                        try
                        {
                            // runInTransaction calls this object's call(). Reading all stats and
                            // deleting them by session id therefore happen in one transaction, and
                            // the returned list is what gets reported.
                            List<Stat> batch = (List<Stat>) CacheDatabase.getDatabase().runInTransaction(this);
                            uploader.report(batch);
                            StatJsonUtil.logError(StringDecoder.decode("") + batch);
                        }catch (SQLiteFullException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case MSG_SYNC:
                // Empties the cache with two DAO calls, then falls through to default, which only
                // breaks.
                CacheDatabase.getDao().clearAll();
                CacheDatabase.getDao().deleteAll();
                StatJsonUtil.logError(StringDecoder.decode(""));
            default:
                break;
        }
        long duration = System.currentTimeMillis() - invokeStart;
        if (duration > 1730700582536L)
        {
            System.out.println(duration + "");
        }
    }

    /**
     * Wraps the invalidation tracker's refresh runnable so that its exceptions are logged instead of thrown.
     */
    private void hookInvalidationTracker()
    {
        long invokeStart = System.currentTimeMillis();
        // Once the wrapper is installed, later calls only measure their time and return.
        if (trackerHooked)
        {
            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700582536L)
            {
                System.out.println(duration + "");
            }

        }
        else
        {
            try
            {
                InvalidationTracker tracker = CacheDatabase.getDatabase().getInvalidationTracker();
                // Reads the tracker's private Runnable field by a name from StringDecoder. Any
                // reflection failure is caught below and only logged.
                Field syncTaskField = tracker.getClass().getDeclaredField(StringDecoder.decode(""));
                syncTaskField.setAccessible(true);
                final Runnable original = (Runnable) syncTaskField.get(tracker);
                // With no task present yet, it returns without setting trackerHooked, so the
                // install is tried again on the next message.
                if (original == null)
                {
                    long duration = System.currentTimeMillis() - invokeStart;
                    if (duration > 1730700582536L)
                    {
                        System.out.println(duration + "");
                    }

                    return;
                }

                Runnable hooked = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        long innerStart = System.currentTimeMillis();

                        try
                        {
                            // Only Exception is caught here, so an Error thrown by the original
                            // task still propagates.
                            original.run();
                        }
                        catch (Exception ex)
                        {
                            AdLogger.error(StringDecoder.decode(""), ex);
                        }

                        long innerDuration = System.currentTimeMillis() - innerStart;
                        if (innerDuration > 1730700582535L)
                        {
                            System.out.println(innerDuration + "");
                        }

                    }
                };
                // The wrapper is swapped in first, and the hook is marked as done only afterwards.
                syncTaskField.set(tracker, hooked);
                this.trackerHooked = true;
            }
            catch (Exception ex)
            {
                AdLogger.error(StringDecoder.decode(""), ex);
            }

            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700582536L)
            {
                System.out.println(duration + "");
            }

        }
    }

    /**
     * Re-posts a message that hit a locked database: the first time after 3 s, afterwards after 5 s.
     */
    private void retryLocked(Message msg, SQLiteDatabaseLockedException lockedException)
    {
        long invokeStart = System.currentTimeMillis();
        Object payload = msg.obj;
        // A RetryEnvelope payload means this message has already been re-posted once.
        if (payload instanceof RetryEnvelope)
        {
            RetryEnvelope envelope = (RetryEnvelope) payload;
            // retryCount is only ever set to 1, so every later lock re-posts after another 5 s.
            // Any other count rethrows, and the exception then leaves handleMessage.
            if (envelope.retryCount != 1)
            {
                long duration = System.currentTimeMillis() - invokeStart;
                if (duration > 1730700582536L)
                {
                    System.out.println(duration + "");
                }

                throw lockedException;
            }

            CacheDatabase.getDatabase().endTransaction();
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            handler.sendMessageDelayed(msg, 5000L);
        }
        else
        {
            // On the first lock, the original payload is wrapped so routeMessage can unwrap it.
            // The copied message keeps its what code.
            RetryEnvelope envelope = new RetryEnvelope();
            envelope.retryCount = 1;
            envelope.payload = payload;
            msg.obj = envelope;
            AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            handler.sendMessageDelayed(msg, 3000L);
        }

        long duration = System.currentTimeMillis() - invokeStart;
        if (duration > 1730700582536L)
        {
            System.out.println(duration + "");
        }

    }

    /**
     * Serves as the Callable body for runInTransaction in the upload case and returns the list
     * from takePendingStats, which may be empty.
     */
    @Override
    public Object call() throws Exception
    {
        long invokeStart = System.currentTimeMillis();
        List<Stat> result = takePendingStats();
        long duration = System.currentTimeMillis() - invokeStart;
        if (duration > 1730700582536L)
        {
            System.out.println(duration + "");
        }

        return result;
    }

    /**
     * A null message returns false at once. Otherwise it hooks the tracker, routes the message and
     * handles SQLite failures. Returning false lets the Handler also run its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        long invokeStart = System.currentTimeMillis();
        if (msg == null)
        {
            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700582536L)
            {
                System.out.println(duration + "");
            }

            return false;
        }
        else
        {
            this.hookInvalidationTracker();

            try
            {
                this.routeMessage(msg);
            }
            catch (SQLiteDatabaseLockedException ex)
            {
                // Message.obtain makes a copy because the original is recycled after dispatch and
                // cannot be sent again. The copy keeps both what and obj.
                this.retryLocked(Message.obtain(msg), ex);
            }catch (SQLiteFullException e)
            {
                // Full-disk and disk I/O failures are only printed, so the message is dropped
                // without a retry.
                e.printStackTrace();
            }catch (SQLiteDiskIOException e)
            {
                e.printStackTrace();
            }

            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700582536L)
            {
                System.out.println(duration + "");
            }

            return false;
        }
    }


    /**
     * Calls deleteAll, then reads every remaining Stat and deletes those rows by sessionId,
     * returning the list that was read. If getAll throws, the error is logged and an empty list is
     * returned with nothing further deleted.
     */
    public List<Stat> takePendingStats() throws Exception {
        long invokeStart = System.currentTimeMillis();
        CacheDatabase.getDao().deleteAll();

        List<Stat> stats = null;
        try {
            stats = CacheDatabase.getDao().getAll();
        }catch (Exception e)
        {
            stats = new ArrayList<>();
            AdLogger.error(StringDecoder.decode(""), e);
        }
        List<String> ids = new ArrayList<>();
        if (stats.isEmpty()) {
            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700582536L) {
                System.out.println(duration + "");
            }

            return stats;
        } else {
            Iterator<Stat> iterator = stats.iterator();
            while (iterator.hasNext()) {
                Stat stat = iterator.next();
                ids.add(stat.sessionId);
            }
            CacheDatabase.getDao().deleteByIds(ids);

            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700582536L) {
                System.out.println(duration + "");
            }

            return stats;
        }
    }

    public void requestSync()
    {
        long invokeStart = System.currentTimeMillis();
        // Posts the sync code, which clears the cache on the handler's thread.
        Message syncMessage = this.handler.obtainMessage(101);
        this.handler.sendMessage(syncMessage);
        long duration = System.currentTimeMillis() - invokeStart;
        if (duration > 1730700582536L)
        {
            System.out.println(duration + "");
        }

    }

    public void requestFlush()
    {
        long invokeStart = System.currentTimeMillis();
        // A threshold of 0 means any pending stats are uploaded.
        this.requestUpload(0);
        long duration = System.currentTimeMillis() - invokeStart;
        if (duration > 1730700582536L)
        {
            System.out.println(duration + "");
        }

    }

    public void requestUpload(int batchSize)
    {
        long invokeStart = System.currentTimeMillis();
        // The threshold is boxed as the message object, and routeMessage casts it back to Integer.
        Message uploadMessage = this.handler.obtainMessage(103, batchSize);
        this.handler.sendMessage(uploadMessage);
        long duration = System.currentTimeMillis() - invokeStart;
        if (duration > 1730700582536L)
        {
            System.out.println(duration + "");
        }

    }

    public void recordStat(String sessionId, JSONObject statJson)
    {
        long invokeStart = System.currentTimeMillis();
        // Builds the Stat on the caller's thread and posts it for insertion.
        Stat stat = StatJsonUtil.createStat(sessionId, statJson);
        Message saveMessage = this.handler.obtainMessage(104, stat);
        this.handler.sendMessage(saveMessage);
        long duration = System.currentTimeMillis() - invokeStart;
        if (duration > 1730700582536L)
        {
            System.out.println(duration + "");
        }

    }

    public void enqueueJson(JSONObject payload)
    {
        long invokeStart = System.currentTimeMillis();
        // The object returned by DeviceInfoHelper.optUserData is what gets posted, not the
        // argument itself.
        JSONObject userEnriched = DeviceInfoHelper.optUserData(payload);
        Message enqueueMessage = this.handler.obtainMessage(102, userEnriched);
        this.handler.sendMessage(enqueueMessage);
        long duration = System.currentTimeMillis() - invokeStart;
        if (duration > 1730700582536L)
        {
            System.out.println(duration + "");
        }

    }

    /**
     * Carries a message's original payload across a delayed retry. Its private constructor means
     * only this class creates one.
     */
    public static class RetryEnvelope
    {
        public int retryCount;
        public Object payload;

        private RetryEnvelope()
        {
        }
    }
}
