package unnamed;

import java.util.Iterator;

/**
 * Iterators over primitive numbers: each hands out its values unboxed through {@code nextDouble()} /
 * {@code nextInt()}, and boxed through {@link Iterator#next()}.
 */
public final class NumberIterators {

    private NumberIterators() {
    }

    /** An iterator over doubles. */
    public abstract static class DoubleIterator implements Iterator<Double> {

        public abstract double nextDouble();

        @Override
        public final Double next() {
            return nextDouble();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /** An iterator over ints. */
    public abstract static class IntIterator implements Iterator<Integer> {

        public abstract int nextInt();

        @Override
        public final Integer next() {
            return nextInt();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
