package unnamed;

import android.content.Context;

/** The SDK core's user-info service (found through ServiceLocator): fetches the user's info and tells the listener. */
public interface OrderService {

    void fetch(Context context, int type, UserListener listener);

    void setListener(UserListener listener);
}
