package unnamed;

/** A record of ad display usage (time since the last show and shows today), posted to the disk executor. */
public class UsageReport implements Runnable {

    private final long elapsedSinceShown;
    private final int dailyShowCount;

    public UsageReport(long elapsedSinceShown, int dailyShowCount) {
        this.elapsedSinceShown = elapsedSinceShown;
        this.dailyShowCount = dailyShowCount;
    }

    public long getElapsedSinceShown() {
        return elapsedSinceShown;
    }

    public int getDailyShowCount() {
        return dailyShowCount;
    }

    @Override
    public void run() {
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + elapsedSinceShown + StringDecoder.decode("") + dailyShowCount);
    }
}
