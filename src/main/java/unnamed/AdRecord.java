package unnamed;

/** A cached ad with its material and an expiry. */
public interface AdRecord extends AdType {

    Object getAdMaterial();

    boolean isExpired();
}
