/*
 * Walks a queue by consuming it: each step removes and returns the head, so the queue is empty
 * once iteration ends.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.ElementTypesAreNonnullByDefault;

import java.util.Queue;

import javax.annotation.CheckForNull;

/**
 * Iterator that traverses the elements in a queue by removing them.
 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class QueueIterator<T> extends AbstractIterator<T> {
    private final Queue<T> queue;

    public QueueIterator(Queue<T> queue) {
        // A null queue fails here, at construction.
        this.queue = Preconditions.checkNotNull(queue);
    }

    @Override
    @CheckForNull
    public T computeNext() {
        // Checked first because Queue.remove() throws on an empty queue; endOfData ends the
        // iteration.
        if (queue.isEmpty()) {
            return endOfData();
        }

        return queue.remove();
    }
}
