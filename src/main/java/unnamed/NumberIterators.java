/*
 * Gives abstract iterator bases whose subclasses supply hasNext and the primitive read. next()
 * wraps that read in a boxed value, and removal is refused with UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

/**
 * Iterators over primitive values: {@code nextInt()} / {@code nextDouble()} read a value without boxing,
 * {@code next()} boxes it.
 */
public final class NumberIterators {

    private NumberIterators() {
    }

    public abstract static class IntIterator implements Iterator<Integer> {
        public abstract int nextInt();

        @Override
        public Integer next() {
            // Boxes the value from nextInt; calling nextInt directly avoids the boxing.
            return nextInt();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }

    public abstract static class DoubleIterator implements Iterator<Double> {
        public abstract double nextDouble();

        @Override
        public Double next() {
            return nextDouble();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException("remove");
        }
    }
}
