package unnamed;

import android.app.Application;
import android.content.Context;

/** Base of the SDK's third-party sign-in and payment modules: a module keeps the application it was set up with. */
public abstract class BaseModule {

    protected Context appContext;

    public void initAuthClient(Application application) {
        this.appContext = application.getApplicationContext();
    }
}
