/*
 * Wraps a double iterator, drops its leading values until the predicate first fails, and then
 * yields every remaining value.
 */
package unnamed;

public class FilteredDoubleIterator extends ExtIterator.OfDouble {
    private final NumberIterators.DoubleIterator iterator;
    private final DoubleCondition predicate;

    public FilteredDoubleIterator(NumberIterators.DoubleIterator iterator, DoubleCondition predicate) {
        this.iterator = iterator;
        this.predicate = predicate;
    }

    @Override
    public void advance() {
        // Skip leading values while the predicate holds; afterwards values pass through unchecked
        if (!initialized) {
            while (hasNextValue = iterator.hasNext()) {
                double value = nextValue = iterator.next();
                if (!predicate.test(value)) return;
            }
        }
        // This path runs on later steps. For the values 1, 2, 5, 1 with the predicate x < 3, the
        // first step stops on 5, and this path then yields the final 1 without testing it.
        boolean hasMore = hasNextValue && iterator.hasNext();
        hasNextValue = hasMore;
        if (!hasMore) return;
        nextValue = iterator.next();
    }
}
