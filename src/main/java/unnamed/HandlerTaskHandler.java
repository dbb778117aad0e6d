/*
 * Forwards each call to the wrapped Handler; the obtain methods wrap the platform Message in a
 * TaskMessage taken from a static pool shared by all instances. Sending, through sendMessage or
 * sendToTarget, clears the wrapper and returns it to the pool, so each wrapper is sent once and
 * must not be used after.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A {@link TaskHandler} that hands everything on to an Android {@link Handler}. */
public final class HandlerTaskHandler implements TaskHandler {

    /**
     * At most 50 wrappers are kept; ones recycled into a full pool are left to the garbage
     * collector.
     */
    private static final int MAX_POOL_SIZE = 50;
    private static final List<TaskMessage> MESSAGE_POOL = new ArrayList<>(MAX_POOL_SIZE);

    private final Handler handler;

    public HandlerTaskHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Looper getLooper() {
        return handler.getLooper();
    }

    @Override
    public boolean hasMessage(int what) {
        return handler.hasMessages(what);
    }

    @Override
    public boolean hasMessages(int what, int token) {
        return handler.hasMessages(what, token);
    }

    @Override
    public Message2 obtainMessage(int what) {
        // The Message comes from the Handler, so its target is already this handler for
        // sendToTarget.
        return obtainTaskMessage().set(handler.obtainMessage(what), this);
    }

    @Override
    public Message2 obtainMessageWithObject(int what, @Nullable Object obj) {
        return obtainTaskMessage().set(handler.obtainMessage(what, obj), this);
    }

    @Override
    public Message2 obtainMessageArgs(int what, int arg1, int arg2) {
        return obtainTaskMessage().set(handler.obtainMessage(what, arg1, arg2), this);
    }

    @Override
    public Message2 obtainMessageFull(int what, int arg1, int arg2, @Nullable Object obj) {
        return obtainTaskMessage().set(handler.obtainMessage(what, arg1, arg2, obj), this);
    }

    @Override
    public boolean sendMessage(Message2 message) {
        // The cast holds only for wrappers from this class's obtain methods; any other Message2
        // throws ClassCastException.
        return ((TaskMessage) message).sendTo(handler);
    }

    @Override
    public boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMs) {
        return handler.sendEmptyMessageDelayed(what, delayMs);
    }

    @Override
    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    @Override
    public void removeCallbacksAndMessages(@Nullable Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMs) {
        return handler.postDelayed(runnable, delayMs);
    }

    @Override
    public boolean postAtFront(Runnable runnable) {
        return handler.postAtFrontOfQueue(runnable);
    }

    private static TaskMessage obtainTaskMessage() {
        // Synchronized because the pool is static, shared by every instance and may be reached
        // from several threads.
        synchronized (MESSAGE_POOL) {
            // Taking from the end keeps the ArrayList removal free of shifting.
            return MESSAGE_POOL.isEmpty() ? new TaskMessage() : MESSAGE_POOL.remove(MESSAGE_POOL.size() - 1);
        }
    }

    private static void recycle(TaskMessage message) {
        synchronized (MESSAGE_POOL) {
            if (MESSAGE_POOL.size() < MAX_POOL_SIZE) {
                MESSAGE_POOL.add(message);
            }
        }
    }

    private static final class TaskMessage implements Message2 {

        @Nullable
        private Message message;
        @Nullable
        private HandlerTaskHandler target;

        TaskMessage set(Message message, HandlerTaskHandler target) {
            this.message = message;
            this.target = target;
            return this;
        }

        boolean sendTo(Handler handler) {
            // Send before clear, since clear nulls the Message and hands the wrapper to the next
            // obtain.
            boolean sent = handler.sendMessage(message);
            clear();
            return sent;
        }

        @Override
        public void sendToTarget() {
            // Goes to the Message's own target; the wrapper is then recycled as after sendTo.
            message.sendToTarget();
            clear();
        }

        @Override
        public TaskHandler getTarget() {
            return target;
        }

        /**
         * After this getTarget returns null until set runs again for a new Message.
         */
        private void clear() {
            message = null;
            target = null;
            recycle(this);
        }
    }
}
