package unnamed;

/** The events of an ad while it is shown, as an ad source hands them to the app (see {@link AdListener3}). */
public interface AdShowCallback extends AdListener3 {
}
