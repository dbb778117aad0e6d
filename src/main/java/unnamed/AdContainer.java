package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Where an ad is shown: the view group that holds banner, feed and splash ads, and, for native ads, the
 * creator of the app's own ad view for an ad style. A container without a view group still lets
 * full-screen ads load.
 */
public class AdContainer {

    /** Creates the app's view for a native ad of the given style, or {@code null} to use the default view. */
    public interface ViewCreator {
        BaseAdView create(int adStyle, Activity activity, ViewGroup parent, AdMaterial<?> material);
    }

    private ViewGroup viewGroup;
    private ViewCreator viewCreator;

    public AdContainer() {
    }

    public void setContainer(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public void attach(ViewGroup viewGroup) {
        setContainer(viewGroup);
    }

    public void setContainerView(ViewGroup viewGroup) {
        setContainer(viewGroup);
    }

    public void setRootView(ViewGroup viewGroup) {
        setContainer(viewGroup);
    }

    public void setParentView(ViewGroup viewGroup) {
        setContainer(viewGroup);
    }

    public void setAdContainer(ViewGroup viewGroup) {
        setContainer(viewGroup);
    }

    public ViewGroup getAdContainer() {
        return viewGroup;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public ViewGroup getContainer() {
        return viewGroup;
    }

    /** The id of the container view, or {@link View#NO_ID}. */
    public int getContainerId() {
        return viewGroup != null ? viewGroup.getId() : View.NO_ID;
    }

    /** A key that tells this container from others in the statistics. */
    public String getKey() {
        return viewGroup != null ? viewGroup.getClass().getSimpleName() + '@' + getContainerId() : null;
    }

    /** Whether ads can be put into a view here. */
    public boolean isEnabled() {
        return viewGroup != null;
    }

    public void setViewCreator(ViewCreator viewCreator) {
        this.viewCreator = viewCreator;
    }

    public ViewCreator getViewCreator() {
        return viewCreator;
    }

    /** A container with the same view group and view creator, for another load. */
    public AdContainer copy() {
        AdContainer copy = new AdContainer();
        copy.viewGroup = viewGroup;
        copy.viewCreator = viewCreator;
        return copy;
    }

    /** Whether an ad kept in a cache may be shown here: only where the default view shows it. */
    public boolean isCacheReusable() {
        return viewCreator == null;
    }

    private boolean allowFinish;

    /** Whether the page that holds a splash ad may be finished while the ad stays on in a floating view. */
    public boolean isAllowFinish() {
        return allowFinish;
    }

    public void setAllowFinish(boolean allowFinish) {
        this.allowFinish = allowFinish;
    }
}
