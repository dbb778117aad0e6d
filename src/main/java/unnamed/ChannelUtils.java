/*
 * Resolves the app's distribution channel number and channel name, caching each in a static field
 * after lookup. Each getter first asks ApkChannelHelper and, when that yields nothing, scans the
 * installed APK's entries for a META-INF entry with a fixed prefix and keeps the text after the
 * first underscore. Scan results live in zipChannel and zipChannelName, which are null until
 * scanned and non-null afterwards, so the getters skip rescanning once a scan has run.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

//渠道工具类
public class ChannelUtils {

    /**
     * Last-resort channel when neither ApkChannelHelper nor an APK entry gives one; it is public
     * and non-final, so it can be replaced before getChannel first runs.
     */
    public static String defaultChannel = "8278340";
    /**
     * Cached getChannel result; an empty value counts as not cached, so the lookup repeats.
     */
    private static String channel;
    /**
     * Full name of the last matching APK entry, "" after a scan with no match or an IOException,
     * null before any scan.
     */
    private static String zipChannel;
    private static String channelName;
    private static String zipChannelName;

    private static final String CHANNEL_PREFIX = "channel_";
    private static final String CHANNEL_NAME_PREFIX = "channelname_";

    /**
     * 获取渠道名称
     */
    public static String getChannelName(Context context) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName;
        }
        // The "channelname" value from ApkChannelHelper takes priority over the APK entry scan.
        String value = ApkChannelHelper.getValue(context, "channelname");
        if (TextUtils.isEmpty(value)) {
            // 加载带有渠道名称的ZIP文件
            if (zipChannelName == null) {
                loadZipChannelName(context);
            }
            // 获取渠道名称
            try {
                // For an entry "META-INF/channelname_Abc", the limit of 2 gives
                // ["META-INF/channelname", "Abc"]; for "" the result has length 1, so value stays
                // empty.
                String[] spliteStr = zipChannelName.split("_", 2);
                if (spliteStr.length >= 2) {
                    value = spliteStr[1];
                }
            } catch (Exception e) {
                // The fixed fallback name is used only when splitting throws, not when no entry
                // was found.
                e.printStackTrace();
                value = "GuanWang";
            }
        }
        // An empty result is cached too, but the emptiness check above makes the next call look it
        // up again.
        channelName = value;
        return value;
    }

    /**
     * 获取渠道号
     */
    public static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ApkChannelHelper.getChannel(context);
        Logger.INSTANCE.log("ChannelUtils", "获取v2 渠道:" + channel);

        if (TextUtils.isEmpty(channel)) {
            // 从APK内的META-INF条目中读取渠道
            if (zipChannel == null) {
                loadZipChannel(context);
            }
            // For "META-INF/channel_123" this yields "123"; zipChannel is never null here because
            // loadZipChannel sets "" in its finally block.
            String[] spliteStr = zipChannel.split("_", 2);
            if (spliteStr.length >= 2) {
                channel = spliteStr[1];
            }
            if (TextUtils.isEmpty(channel)) {
                channel = defaultChannel;
            }
            Logger.INSTANCE.log("ChannelUtils", "获取v1 渠道:" + channel);
        }
        return channel;
    }

    /**
     * 加载带有渠道的ZIP文件。
     */
    private static synchronized void loadZipChannel(Context context) {
        ZipFile apkFile = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            apkFile = new ZipFile(appInfo.sourceDir);
            Enumeration<? extends ZipEntry> entries = apkFile.entries();
            String entryName = null;
            // 迭代所有条目
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The loop does not stop at a match, so the last matching entry in enumeration
                // order wins.
                if (name.startsWith("META-INF/" + CHANNEL_PREFIX)) {
                    entryName = name;
                    zipChannel = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even after an IOException, guaranteeing a non-null value for the split in
            // getChannel.
            if (zipChannel == null) {
                zipChannel = "";
            }
        }
    }

    /**
     * 加载带有渠道的ZIP文件。
     */
    public static String loadZipChannelName(Context context) {
        ZipFile apkFile = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            apkFile = new ZipFile(appInfo.sourceDir);
            Enumeration<? extends ZipEntry> entries = apkFile.entries();
            String entryName = null;
            // 迭代所有条目
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("META-INF/" + CHANNEL_NAME_PREFIX)) {
                    entryName = name;
                    zipChannelName = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipChannelName == null) {
                //默认值
                zipChannelName = "";
            }
        }
        // Being public, each direct call rescans the APK; when nothing matches, any earlier value
        // of zipChannelName is left as it was.
        return zipChannelName;
    }

}
