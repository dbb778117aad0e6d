/*
 * Handler-style contract for posting Runnables, immediately, delayed or at the front of the queue,
 * and for sending int-coded messages on a Looper. The obtain methods build a Message2 from a code
 * plus optional ints and an object. The has and remove methods query or drop pending entries by
 * code or token.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.Nullable;

public interface TaskHandler {

  Looper getLooper();

  TaskHandler.Message2 obtainMessageWithObject(int priority, @Nullable Object argument);

  Message2 obtainMessageArgs(int priority, int arg1, int arg2);

  Message2 obtainMessageFull(int priority, int arg1, int arg2, @Nullable Object argument);

  Message2 obtainMessage(int priority);

  void removeCallbacksAndMessages(@Nullable Object token);

  boolean post(Runnable action);

  boolean hasMessages(int priority, int token);

  void removeMessages(int priority);

  boolean postAtFront(Runnable action);

  boolean hasMessage(int priority);

  boolean sendMessage(Message2 msg);

  boolean sendEmptyMessageDelayed(int priority, long delayMillis);

  boolean postDelayed(Runnable action, long durationMs);

  boolean sendEmptyMessage(int priority);

  /**
   * A message that knows its owning TaskHandler through getTarget and can dispatch itself with
   * sendToTarget.
   */
  interface Message2 {
    void sendToTarget();
    TaskHandler getTarget();
  }

}
