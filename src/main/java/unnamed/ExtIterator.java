package unnamed;

import java.util.NoSuchElementException;

/**
 * Primitive iterators that compute their values one step ahead: a subclass's {@code advance()} sets
 * {@code hasNextValue} and, when true, {@code nextValue}. The first step runs on the first
 * {@code hasNext()} (while {@code initialized} is still false), each later one after a value is taken.
 */
public final class ExtIterator {

    private ExtIterator() {
    }

    public abstract static class OfInt extends NumberIterators.IntIterator {
        protected int nextValue;
        protected boolean hasNextValue;
        protected boolean initialized;

        /** Computes the next value. */
        protected abstract void advance();

        @Override
        public boolean hasNext() {
            if (!initialized) {
                advance();
                initialized = true;
            }
            return hasNextValue;
        }

        @Override
        public int nextInt() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            int value = nextValue;
            advance();
            return value;
        }
    }

    public abstract static class OfDouble extends NumberIterators.DoubleIterator {
        protected double nextValue;
        protected boolean hasNextValue;
        protected boolean initialized;

        /** Computes the next value. */
        protected abstract void advance();

        @Override
        public boolean hasNext() {
            if (!initialized) {
                advance();
                initialized = true;
            }
            return hasNextValue;
        }

        @Override
        public double nextDouble() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            double value = nextValue;
            advance();
            return value;
        }
    }
}
