/*
 * Yields the values of an int iterator in ascending order, reading the whole source into an array
 * on the first step.
 */
package unnamed;

import java.util.Arrays;

public class SortedIntIterator extends ExtIterator.OfInt {
    private int[] sortedValues;
    private final NumberIterators.IntIterator source;
    private int index;

    public SortedIntIterator(NumberIterators.IntIterator source) {
        this.source = source;
        this.index = 0;
    }

    @Override
    public void advance() {
        // On the first step, drain the source into an array and sort it
        if (!initialized) {
            sortedValues = IteratorArrays.toIntArray(source);
            Arrays.sort(sortedValues);
        }
        // index counts the values already handed out. For example, a source of 3, 1, 2 yields 1,
        // 2, 3, and an empty source ends at once.
        boolean hasMore = index < sortedValues.length;
        hasNextValue = hasMore;
        if (!hasMore) return;
        int[] values = sortedValues;
        int current = index;
        index = current + 1;
        nextValue = values[current];
    }
}
