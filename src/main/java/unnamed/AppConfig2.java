package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The one Volley request queue of the SDK's requests, made on first use. */
public final class AppConfig2 {

    private static volatile RequestQueue requestQueue;

    private AppConfig2() {
    }

    public static RequestQueue provideRequestQueue(Context context) {
        if (requestQueue == null) {
            synchronized (AppConfig2.class) {
                if (requestQueue == null) {
                    requestQueue = newQueue(context);
                }
            }
        }
        return requestQueue;
    }

    public static RequestQueue getRequestQueue(Context context) {
        return provideRequestQueue(context);
    }

    /** The queue the SDK's requests are sent on. */
    public static RequestQueue getApiClient(android.app.Application application) {
        return provideRequestQueue(application);
    }

    /** A new queue, started. */
    public static RequestQueue newQueue(Context context) {
        return Volley.newRequestQueue(context.getApplicationContext());
    }
}
