/*
 * Supplies content text for a player notification; getContentText ignores its adapter and player
 * and always returns null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class NotificationTextHelper {

    public static @Nullable
    CharSequence getContentText(
            PlayerNotificationManager.MediaDescriptionAdapter adapter,
            Player player) {
        return null;
    }

}
