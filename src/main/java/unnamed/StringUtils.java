/*
 * Replaces null with an empty string and returns any other string unchanged; the timing prints
 * only above its threshold.
 */
package unnamed;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 空对象null置为空字符串
     * @param string 待处理对象
     * @return 处理完成
     */
    public static String nullToEmpty(String string) {
        long s = System.currentTimeMillis();
        if (string == null) string = "";
        long e = System.currentTimeMillis();
        if (e - s > 1730700584839L) {
            System.out.println(e - s + "ms)");
        }
        return string;
    }

}
