package unnamed;

/** The event a rewarded ad hands its listener when the reward is granted. */
public class RewardGrantEvent {

    private final long time;

    public RewardGrantEvent() {
        this.time = System.currentTimeMillis();
    }

    public long getTime() {
        return time;
    }
}
