/*
 * Measures time since construction or the last reset with System.nanoTime, returning milliseconds
 * truncated to whole microseconds.
 */
package unnamed;

public class ElapsedTimer {
    private long startTimeNanos;

    public ElapsedTimer() {
        reset();
    }

    public float getElapsedMillis() {
        long elapsedNanos = System.nanoTime() - startTimeNanos;
        return (elapsedNanos / 1000) * 1f / 1000;
    }

    public void reset() {
        startTimeNanos = System.nanoTime();
    }

}
