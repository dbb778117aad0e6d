package unnamed;

import java.util.NoSuchElementException;

/**
 * Primitive iterators that work out their next value one step ahead: a subclass's {@code advance()} sets
 * {@code nextValue} and {@code hasNextValue}; {@code initialized} is false only before the first step.
 */
public final class ExtIterator {

    private ExtIterator() {
    }

    /** A look-ahead iterator over doubles. */
    public abstract static class OfDouble extends NumberIterators.DoubleIterator {

        protected double nextValue;
        protected boolean hasNextValue;
        protected boolean initialized;

        /** Works out the next value: sets {@link #nextValue}, or {@link #hasNextValue} to false at the end. */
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

    /** A look-ahead iterator over ints. */
    public abstract static class OfInt extends NumberIterators.IntIterator {

        protected int nextValue;
        protected boolean hasNextValue;
        protected boolean initialized;

        /** Works out the next value: sets {@link #nextValue}, or {@link #hasNextValue} to false at the end. */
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
}
