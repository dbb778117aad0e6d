package unnamed;

/** The account of the app at one ad network: the network's key and the app's id there. */
public class AdSourceConfig3 {

    public String sourceKey;
    public String sourceId;
}
