/*
 * Runs a Runnable repeatedly through an Android Handler and keeps a running flag in PrefStore, so
 * a new instance starts from the saved value. schedule stores the task, period and delay. It then
 * calls scheduleNext, which posts MSG_START when not running or MSG_RESUME when running.
 * scheduleNext only posts while scheduled is true, then clears it, so repeated calls post nothing
 * until stop sets it again. TaskHandler turns these messages into delayed MSG_RUN messages, and
 * each MSG_RUN runs the task and posts the next run after delayMs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class RepeatingTask {
    private static final int MSG_STOP = 0;
    private static final int MSG_START = 1;
    private static final int MSG_RESUME = 2;
    private static final int MSG_RUN = 3;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * task runs on that thread.
     */
    private Handler handler = new TaskHandler();
    private PrefStore store = new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
    /**
     * Only start writes this stored flag, and only as true, so once it is saved, scheduleNext
     * picks MSG_RESUME.
     */
    private boolean running = store.getBoolean(StringDecoder.decode(""), false);
    /**
     * Starts as true so that the first scheduleNext posts a message; stop sets it back to true.
     */
    private boolean scheduled = true;

    private Runnable task;
    private long periodMs;
    private long delayMs;

    private void start() {
long startMs = System.currentTimeMillis();
        this.running = true;
        store.putBoolean(StringDecoder.decode(""), true);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }

    public void stop() {
long startMs = System.currentTimeMillis();
        // Removes only pending MSG_RUN messages, so an MSG_START or MSG_RESUME that is still
        // queued will post a new run later.
        handler.removeMessages(MSG_RUN);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        scheduled = true;
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }

    public void schedule(Runnable task, long periodMs, long delayMs) {
long startMs = System.currentTimeMillis();
        this.task = task;
        this.periodMs = periodMs;
        this.delayMs = delayMs;
        
        // The handler reads the task, period and delay when each message is handled, not when it
        // is posted, so a later schedule call changes already queued runs.
        scheduleNext();
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }

    public void restart() {
long startMs = System.currentTimeMillis();
        stop();
        // Needs schedule to have been called first, or task is null. The task runs at once on the
        // caller's thread.
        task.run();
        if (!running) {
          start();
        }
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }

    public void scheduleNext() {
long startMs = System.currentTimeMillis();
        // When scheduled is false, nothing is posted and the call only logs.
        if (scheduled) {
            if (!running)
              handler.sendEmptyMessage(MSG_START);
            else
              handler.sendEmptyMessage(MSG_RESUME);
        }
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        scheduled = false;
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }

    public class TaskHandler extends Handler {
        private TaskHandler() {}

        @Override
        public void handleMessage(Message msg) {
long startMs = System.currentTimeMillis();
            switch (msg.what) {
                case MSG_START:
                    // first run waits periodMs; arg1 carries that delay
                    Message first = Message.obtain();
                    first.what = MSG_RUN;
                    // With periodMs 60000, arg1 is 60000 and the check in MSG_RUN matches. A
                    // period above Integer.MAX_VALUE would wrap in the cast and never match.
                    first.arg1 = (int) getPeriodMs(RepeatingTask.this);
                    this.sendMessageDelayed(first, getPeriodMs(RepeatingTask.this));
                    break;
                case MSG_STOP:
                    this.removeMessages(MSG_RUN);
                    this.sendEmptyMessageDelayed(MSG_RUN, getDelayMs(RepeatingTask.this));
                    break;
                case MSG_RESUME:
                    this.sendEmptyMessageDelayed(MSG_RUN, getDelayMs(RepeatingTask.this));
                    break;
                case MSG_RUN:
                    getTask(RepeatingTask.this).run();
                    // Only the run posted by MSG_START carries this arg1; later runs come from
                    // sendEmptyMessageDelayed with arg1 0, so start follows just the first run,
                    // unless periodMs is 0.
                    if (msg.arg1 == getPeriodMs(RepeatingTask.this)) {
                      runAndReschedule(RepeatingTask.this);
                    }
                    // Every run queues the next one after delayMs, so the chain lasts until stop
                    // removes MSG_RUN.
                    this.sendEmptyMessageDelayed(MSG_RUN, getDelayMs(RepeatingTask.this));
                    break;
            }
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582577L)
         System.out.println(elapsedMs+ "");  
        }
    }

    /**
     * Static accessors through which TaskHandler reads the current fields when each message is
     * handled.
     */
    public static Runnable getTask(RepeatingTask task) {
long startMs = System.currentTimeMillis();
{long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }
        return task.task;
    }

    public static long getPeriodMs(RepeatingTask task) {
long startMs = System.currentTimeMillis();
{long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }
        return task.periodMs;
    }

    public static long getDelayMs(RepeatingTask task) {
long startMs = System.currentTimeMillis();
{long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }
        return task.delayMs;
    }

    /**
     * Lets TaskHandler call the private start, which marks the task as running and saves the flag.
     */
    public static void runAndReschedule(RepeatingTask self) {
long startMs = System.currentTimeMillis();
        self.start();
long elapsedMs = System.currentTimeMillis() - startMs;
     if (elapsedMs > 1730700582578L)
         System.out.println(elapsedMs+ "");  
    }
}
