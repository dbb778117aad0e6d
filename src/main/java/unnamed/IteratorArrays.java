package unnamed;

import java.util.Arrays;

/** Drains primitive iterators into arrays. */
public final class IteratorArrays {

    private IteratorArrays() {
    }

    /** Every value left in {@code iterator}, in order. */
    public static int[] toIntArray(NumberIterators.IntIterator iterator) {
        int[] values = new int[16];
        int size = 0;
        while (iterator.hasNext()) {
            if (size == values.length) {
                values = Arrays.copyOf(values, size * 2);
            }
            values[size++] = iterator.nextInt();
        }
        return Arrays.copyOf(values, size);
    }
}
