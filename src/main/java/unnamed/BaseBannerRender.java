package unnamed;

/** Shows an ad's material (its picture or its media view) in a banner container. */
public abstract class BaseBannerRender {

    public abstract void display(AdMaterial<?> material);
}
