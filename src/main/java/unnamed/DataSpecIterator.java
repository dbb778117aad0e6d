/*
 * Interface for stepping through a sequence of ExoPlayer DataSpec values, where each accessor
 * reports on the current element. EMPTY is a shared instance that holds no elements.
 */
package unnamed;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.NoSuchElementException;

public interface DataSpecIterator {

    /**
     * EMPTY never advances because next is always false. Its accessors throw
     * NoSuchElementException, isEmpty is true and reset does nothing.
     */
    public static final DataSpecIterator EMPTY = new DataSpecIterator() {
        @Override
        public boolean next() {
            return false;
        }

        @Override
        public void reset() {
        }

        @Override
        public DataSpec getDataSpec() {
            throw new NoSuchElementException();
        }

        @Override
        public long getLength() {
            throw new NoSuchElementException();
        }

        @Override
        public long getPosition() {
            throw new NoSuchElementException();
        }

        @Override
        public boolean isEmpty() {
            return true;
        }
    };

    DataSpec getDataSpec();

    long getLength();

    long getPosition();

    boolean isEmpty();

    boolean next();

    void reset();
}
