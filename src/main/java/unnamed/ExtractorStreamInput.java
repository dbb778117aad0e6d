package unnamed;

import com.google.android.exoplayer2.upstream.DataReader;

import java.io.IOException;

/**
 * A {@link DataReader} that allows both reading and peeking at data. Peeking uses a peek position
 * that can be reset using {@link #resetPeekPosition()}.
 */

public interface ExtractorStreamInput extends DataReader {
  /** Returns the total length of the input. */
    long getLength();

    /** Returns the stream current read position. */
    long getPosition();

    /**
     * Reads up to {@code readLength} bytes of data and stores them into {@code buffer}, starting at
     * index {@code offset}.
     *
     * @see java.io.InputStream#read(byte[], int, int)
     * @return The number of bytes read.
     */
    @Override
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /**
     * Reads exactly {@code readLength} bytes of data and stores them into {@code buffer}, starting at
     * index {@code offset}.
     *
     * @throws IOException If an error occurs reading from the input.
     */

    void readFully(byte[] buffer, int offset, int readLength) throws IOException;

    /**
     * Peeks exactly {@code readLength} bytes of data into {@code target}.
     *
     * @param target A target array into which data should be written.
     * @param offset The offset into the target array at which to write.
     * @param readLength The number of bytes to peek from the input.
     * @throws IOException If an error occurs peeking from the input.
     */

    void peekFully(byte[] target, int offset, int readLength) throws IOException;

    /**
     * Skips exactly {@code bytesToSkip} bytes of the input.
     *
     * @throws IOException on I/O error.
     */
    void skipFully(int bytesToSkip) throws IOException;

    /**
     * Advances the read position to {@code position}.
     *
     * @throws E {@code exception}, if the position can't be reached.
     */
    <E extends Throwable> void advanceOrFail(long position, E exception) throws E;

    /**
     * Reads {@code readLength} bytes of data and stores them into {@code buffer}, at {@code offset}.
     * Returns a boolean indicating whether the read was successful.
     *
     * @throws IOException If an error occurs reading from the input.
     */

    boolean tryReadFully(byte[] buffer, int offset, int readLength, boolean allowEndOfInput)
            throws IOException;


    /**
     * Reads up to {@code maxLength} bytes into {@code target}.
     *
     * @param target A target array into which data should be written.
     * @param offset The offset into the target array at which to write.
     * @param maxLength The maximum number of bytes to read from the input.
     * @return The number of bytes read.
     * @throws IOException If an error occurs reading from the input.
     */
    int readAvailable(byte[] target, int offset, int maxLength) throws IOException;




    /**
     * Skips {@code bytesToSkip} bytes of data.
     *
     * @throws IOException on I/O error.
     */
    void skip(int bytesToSkip) throws IOException;


    /** Returns the current peek position. */
    long getPeekPosition();


    /**
     * Peeks {@code readLength} bytes into {@code target}, returning whether the peek was successful.
     *
     * @param target A target array into which data should be written.
     * @param offset The offset into the target array at which to write.
     * @param readLength The number of bytes to peek from the input.
     * @throws IOException If an error occurs peeking from the input.
     */
    boolean tryPeekFully(byte[] target, int offset, int readLength, boolean allowEndOfInput)
            throws IOException;


    /** Resets the peek position to equal the current read position. */
    void resetPeekPosition();


    /**
     * Advances the peek position by {@code advanceLength} bytes, returning whether the advance was
     * successful.
     *
     * @param advanceLength The number of bytes by which to advance the peek position.
     * @throws IOException If an error occurs peeking from the input.
     */
    boolean advancePeekPosition(int advanceLength, boolean allowEndOfInput) throws IOException;


    /**
     * Attempts to advance by {@code peekLength} bytes, returning whether the advance was successful.
     *
     * @throws IOException If an error occurs reading from the input.
     */
    boolean tryAdvancePeekPosition(int peekLength, boolean allowEndOfInput)
            throws IOException;


    /** Skips up to {@code bytesToSkip} bytes and returns the number of bytes skipped. */
    int skipAvailable(int bytesToSkip) throws IOException;

}
