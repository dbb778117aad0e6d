package unnamed;

import android.content.Context;

/** Opens a page the SDK's route JSON describes; a launcher answers whether it handled the route. */
public abstract class WebLauncherBase {

    public abstract boolean openWebPage(Context context, String json);
}
