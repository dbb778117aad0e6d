package unnamed;

/** The ad position a load is for: its space id, which also names it. */
public class AdPoolSpec {

    private final String spaceId;

    public AdPoolSpec(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getName() {
        return spaceId;
    }

    @Override
    public String toString() {
        return "AdPoolSpec{" + spaceId + '}';
    }
}
