/*
 * Static helpers that create JDK queues and deques and drain blocking queues. Each new...From
 * method copies an Iterable, using the bulk Collection constructor when the input is a Collection
 * and otherwise adding elements one by one through IterableUtils.addAll. The two drain methods
 * move up to a requested count from a BlockingQueue into a buffer within one shared deadline and
 * differ only in how interruption is handled. The synchronized methods wrap an existing queue or
 * deque through Synchronized, and the private constructor keeps the class from being instantiated.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.Synchronized;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true)
public final class QueueFactory {
    private QueueFactory() {}

    @GwtIncompatible // SynchronousQueue
    public static <E> SynchronousQueue<E> newSynchronousQueue() {
        // A SynchronousQueue holds no elements: each insert waits for a matching removal.
        return new SynchronousQueue<E>();
    }

    @Beta
    @GwtIncompatible // BlockingQueue
    @CanIgnoreReturnValue
    public static <E> int drain(
            BlockingQueue<E> q, Collection<? super E> buffer, int numElements, long timeout,
            TimeUnit unit)
            throws InterruptedException {

        // The buffer is checked before any element is taken from q.
        Preconditions.checkNotNull(buffer);
        // The deadline is fixed once, so the total wait across all polls is bounded by timeout
        // rather than restarting with each poll.
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        int added = 0;
        // Example: numElements 5 with 3 queued: drainTo moves 3, and poll waits for a fourth; if
        // it arrives, the next pass drains up to 1 more, and if it times out, 3 is returned. A
        // numElements of 0 or less returns 0 without touching q.
        while (added < numElements) {
            added += q.drainTo(buffer, numElements - added);
            if (added < numElements) { // not enough elements immediately available; will have to poll
                // The remaining wait is a difference of nanoTime readings, which tolerates
                // wraparound; once it reaches zero or below, poll returns at once.
                E e = q.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
                if (e == null) {
                    break; // we already waited enough, and there are no more elements in sight
                }
                buffer.add(e);
                added++;
            }
        }
        return added;
    }

    @GwtIncompatible // ConcurrentLinkedQueue
    public static <E> ConcurrentLinkedQueue<E> newConcurrentLinkedQueue() {
        return new ConcurrentLinkedQueue<E>();
    }

    /**
     * Creates an empty {@code PriorityQueue} instance.
     *
     * @param <E> the element type of the queue
     * @return a new, empty {@code PriorityQueue}
     */
    public static <E extends Comparable> PriorityQueue<E> newPriorityQueue() {
        // Elements must be mutually Comparable, since the queue orders them naturally, and nulls
        // are rejected.
        return new PriorityQueue<E>();
    }

    @GwtIncompatible // ArrayBlockingQueue
    public static <E> ArrayBlockingQueue<E> newArrayBlockingQueue(int capacity) {
        // The capacity is fixed for the queue's lifetime, and a value below 1 makes the
        // constructor throw IllegalArgumentException.
        return new ArrayBlockingQueue<E>(capacity);
    }

    @GwtIncompatible // LinkedBlockingQueue
    public static <E> LinkedBlockingQueue<E> newLinkedBlockingQueue() {
        // Unbounded: the capacity is Integer.MAX_VALUE, so puts do not block.
        return new LinkedBlockingQueue<E>();
    }

    @Beta
    @GwtIncompatible // BlockingQueue
    @CanIgnoreReturnValue
    public static <E> int drainUninterruptibly(
            BlockingQueue<E> q, Collection<? super E> buffer, int numElements, long timeout,
            TimeUnit unit) {
        Preconditions.checkNotNull(buffer);
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        int added = 0;
        // Records whether any poll was interrupted, so that the status can be restored on exit.
        boolean interrupted = false;
        try {
            while (added < numElements) {
                added += q.drainTo(buffer, numElements - added);
                if (added < numElements) { // not enough elements immediately available; will have to poll
                    E e;
                    while (true) {
                        try {
                            e = q.poll(deadline - System.nanoTime(), TimeUnit.NANOSECONDS);
                            break;
                        } catch (InterruptedException ex) {
                            // The poll is retried against the same deadline, so an interrupt
                            // neither shortens nor extends the total wait.
                            interrupted = true; // note interruption and retry
                        }
                    }
                    if (e == null) {
                        break; // we already waited enough, and there are no more elements in sight
                    }
                    buffer.add(e);
                    added++;
                }
            }
        } finally {
            if (interrupted) {
                // Restores the swallowed interrupt status even if drainTo or add throws, so
                // callers can still observe it.
                Thread.currentThread().interrupt();
            }
        }
        return added;
    }

    public static <E> ArrayDeque<E> newArrayDeque() {
        return new ArrayDeque<E>();
    }

    @GwtIncompatible // LinkedBlockingQueue
    public static <E> LinkedBlockingQueue<E> newLinkedBlockingQueueFrom(Iterable<? extends E> iterable) {
        if (iterable instanceof Collection) {
            // Both paths give a queue with Integer.MAX_VALUE capacity, and both throw
            // NullPointerException on a null element.
            return new LinkedBlockingQueue<E>((Collection<? extends E>) iterable);
        }
        LinkedBlockingQueue<E> queue = new LinkedBlockingQueue<E>();
        IterableUtils.addAll(queue, iterable);
        return queue;
    }

    @GwtIncompatible // LinkedBlockingDeque
    public static <E> LinkedBlockingDeque<E> newLinkedBlockingDeque() {
        return new LinkedBlockingDeque<E>();
    }

    public static <E extends Comparable> PriorityQueue<E> newPriorityQueueFrom(Iterable<? extends E> iterable) {
        if (iterable instanceof Collection) {
            // Through this constructor a SortedSet or PriorityQueue input keeps its comparator;
            // other inputs, and the one-by-one path below, use natural ordering.
            return new PriorityQueue<E>((Collection<? extends E>) iterable);
        }
        PriorityQueue<E> queue = newPriorityQueue();
        IterableUtils.addAll(queue, iterable);
        return queue;
    }

    @GwtIncompatible // PriorityBlockingQueue
    public static <E extends Comparable> PriorityBlockingQueue<E> newPriorityBlockingQueue() {
        return new PriorityBlockingQueue<E>();
    }

    public static <E> Deque<E> synchronizedDeque(Deque<E> deque) {
        return Synchronized.deque(deque, null);
    }

    @GwtIncompatible // LinkedBlockingQueue
    public static <E> LinkedBlockingQueue<E> newLinkedBlockingQueueWithCapacity(int capacity) {
        // The capacity must be positive or the constructor throws IllegalArgumentException; puts
        // block once it is full.
        return new LinkedBlockingQueue<E>(capacity);
    }

    @GwtIncompatible // LinkedBlockingDeque
    public static <E> LinkedBlockingDeque<E> newLinkedBlockingDequeFrom(Iterable<? extends E> iterable) {
        if (iterable instanceof Collection) {
            // The copy gets Integer.MAX_VALUE capacity, and null elements are rejected on both
            // paths.
            return new LinkedBlockingDeque<E>((Collection<? extends E>) iterable);
        }
        LinkedBlockingDeque<E> dequeue = new LinkedBlockingDeque<E>();
        IterableUtils.addAll(dequeue, iterable);
        return dequeue;
    }

    @GwtIncompatible // LinkedBlockingDeque
    public static <T> LinkedBlockingDeque<T> newLinkedBlockingDequeWithCapacity(int capacity) {
        // The capacity must be positive or the constructor throws IllegalArgumentException.
        return new LinkedBlockingDeque<T>(capacity);
    }

    public static <E> ArrayDeque<E> newArrayDequeFrom(Iterable<? extends E> iterator) {
        if (iterator instanceof Collection) {
            // ArrayDeque rejects null elements on both paths.
            return new ArrayDeque<>((Collection<? extends E>) iterator);
        }
        ArrayDeque<E> arrayDeque = new ArrayDeque<>();
        IterableUtils.addAll(arrayDeque, iterator);
        return arrayDeque;
    }


    public static <E> Queue<E> synchronizedQueue(Queue<E> queue) {
        return Synchronized.queue(queue, null);
    }

    @GwtIncompatible // ConcurrentLinkedQueue
    public static <E> ConcurrentLinkedQueue<E> newConcurrentLinkedQueueFrom(Iterable<? extends E> iterable) {
        if (iterable instanceof Collection) {
            // The result is unbounded and non-blocking, and null elements are rejected.
            return new ConcurrentLinkedQueue<>((Collection<? extends E>) iterable);
        }
        ConcurrentLinkedQueue<E> queue = new ConcurrentLinkedQueue<>();
        IterableUtils.addAll(queue, iterable);
        return queue;
    }

    @GwtIncompatible // PriorityBlockingQueue
    public static <E extends Comparable> PriorityBlockingQueue<E> newPriorityBlockingQueueFrom(Iterable<? extends E> iterable) {
        if (iterable instanceof Collection) {
            // As with PriorityQueue, a SortedSet or PriorityQueue input keeps its ordering here,
            // while the fallback path orders elements naturally.
            return new PriorityBlockingQueue<>((Collection<? extends E>) iterable);
        }
        PriorityBlockingQueue<E> blockingQueue = new PriorityBlockingQueue<>();
        IterableUtils.addAll(blockingQueue, iterable);
        return blockingQueue;
    }

}
