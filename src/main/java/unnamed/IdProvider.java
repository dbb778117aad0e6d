/*
 * Resolves a device id for a key by looking first in the preferences, then in a file under the
 * external files directory, and only then making a random UUID. getPrimaryId writes whatever it
 * resolves into the preferences, so from then on getSecondaryId alone answers. The file is written
 * only for a newly made id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device ids the debug build keeps under a key: in the app's preferences (secondary), in a file
 * in the app's external files (tertiary), and a new one made and kept in both (primary).
 */
public final class IdProvider {

    private static final String PREFS = "debug_device_ids";

    private IdProvider() {
    }

    /**
     * If the preferences are empty and the file holds abc, abc is copied into the preferences and
     * returned. If both are empty, a new UUID goes to the file and to the preferences.
     */
    public static String getPrimaryId(Context context, String key) {
        String id = getSecondaryId(context, key);
        if (!id.isEmpty()) {
            return id;
        }
        id = getTertiaryId(context, key);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            writeFile(context, key, id);
        }
        prefs(context).edit().putString(key, id).apply();
        return id;
    }

    public static String getSecondaryId(Context context, String key) {
        String id = prefs(context).getString(key, "");
        // A missing key and a null value both come back as empty, which getPrimaryId reads as not
        // found.
        return id == null ? "" : id;
    }

    public static String getTertiaryId(Context context, String key) {
        File file = idFile(context, key);
        if (file == null || !file.isFile()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, so an empty file gives an empty id, and
            // trim drops a trailing newline.
            byte[] bytes = new byte[(int) file.length()];
            int read = in.read(bytes);
            return read <= 0 ? "" : new String(bytes, 0, read, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return "";
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File idFile(Context context, String key) {
        File dir = context.getExternalFilesDir(null);
        // Without external storage or a non-empty key there is no file, so reads give empty,
        // writes are skipped, and the preferences hold the only copy.
        if (dir == null || key == null || key.isEmpty()) {
            return null;
        }
        return new File(dir, key);
    }

    private static void writeFile(Context context, String key, String id) {
        File file = idFile(context, key);
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the preferences still keep the id
        }
    }
}
