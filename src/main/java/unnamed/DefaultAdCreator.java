package unnamed;

public final class DefaultAdCreator implements AdCreator {
    @Override
    public AdNode create(final AdNode... nodes) {
        return new ChainAd(nodes);
    }
}
