package unnamed;

import android.content.Context;

/**
 * Gives the app's web pages what they report through: the context and the tracker.
 */
public final class WebPageManager {

    private static final WebPageManager INSTANCE = new WebPageManager();

    private Context context;
    private AppLogApi tracker;

    private WebPageManager() {
    }

    public static WebPageManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AppLogApi tracker) {
        this.context = context.getApplicationContext();
        this.tracker = tracker;
    }

    public Context getContext() {
        return context;
    }

    public AppLogApi getTracker() {
        return tracker;
    }
}
