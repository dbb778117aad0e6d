/*
 * Lazily builds one Room statistics database per process and shares it through static accessors.
 * The context comes from the registered AppConfig service when there is one, and from
 * StatCacheManager otherwise. The database file name is a decoded prefix followed by the rewritten
 * current process name. getDatabase creates the instance on first use with double-checked locking,
 * and getDao builds on it to return the DAO.
 */
package unnamed;

import android.content.Context;

import androidx.room.Room;

import com.yao.guang.statistics.cache.StatCacheManager;
import com.yao.guang.statistics.cache.repository.StatDatabase;

public class CacheDatabase {

    /**
     * Volatile so that the double-checked locking in getDatabase never hands another thread a
     * reference to a half-constructed instance.
     */
    private volatile static CacheDatabase instance;

    private final StatDatabase database;

    private CacheDatabase() {
        AppConfig appInfoHolder = ServiceLocator.get(AppConfig.class);
        Context context;
        if (appInfoHolder != null) {
            context = appInfoHolder.getContext();
        } else {
            context = StatCacheManager.getContext();
        }
        // Falls back to the package name when the process name can't be found, so the database
        // name is never built from null.
        String processName = PackageHelper.getCurrentProcessName(context);
        if (processName == null) {
            processName = context.getPackageName();
        }
        // Two regex replacements with decoded patterns rewrite the process name before it becomes
        // part of the database file name.
        processName = processName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        processName = processName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        database = Room.databaseBuilder(context,
                StatDatabase.class,
                StringDecoder.decode("") + processName)
                .build();
    }

    public static StatDao getDao() {
        long timer = System.currentTimeMillis();
        StatDao statDao = getDatabase().dao();
        long delay = System.currentTimeMillis() - timer;
        // Timing wrapper: the elapsed milliseconds are printed only above the fixed threshold, and
        // the returned DAO is unaffected.
        if (delay > 1730700582541L) {
            System.out.println(delay + "");
        }
        return statDao;
    }

    public static StatDatabase getDatabase() {
        long timer = System.currentTimeMillis();
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building a database.
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        StatDatabase database = instance.database;
        long delay = System.currentTimeMillis() - timer;
        if (delay > 1730700582541L) {
            System.out.println(delay + "");
        }
        return database;
    }
}
