/*
 * Converts text character by character through one shared static map of single-character strings.
 * The map starts from MappingFiles.createMap() and loadMapping merges more entries into it.
 * convert looks each character up by key through convertChar, and reverseConvert searches by value
 * through reverseChar; characters with no match pass through unchanged. isChinese, containsChinese
 * and hasMapping only read, and do not depend on the map's contents except hasMapping.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.util.Map;

/**
 * 汉字映射工具类
 */
public final class ChineseCharMapper {

    private static final String CHINESE_REGEX = "[\\u4e00-\\u9fa5]";
    /**
     * Shared by every caller and changed in place by loadMapping, so a load affects every later
     * conversion.
     */
    private static final Map<String, String> charMap = MappingFiles.createMap();

    private ChineseCharMapper() {
    }


    /**
     * 从文件加载字符映射关系
     *
     * @param mappingFilePath 字符映射关系文件路径
     */
    public static void loadMapping(String mappingFilePath) throws FileNotFoundException {
        // 从映射关系文件构造映射关系
        Map<String, String> mapping = MappingFiles.
                parse(MappingFiles.open(mappingFilePath));

        // putAll overwrites existing keys, so for a character present in both, the newly loaded
        // file's target wins.
        charMap.putAll(mapping);
    }


    /**
     * 转换给定字符串中的汉字
     *
     * @param source 待转换的字符串
     * @return 转换后的字符串
     */
    public static String convert(String source) {
        StringBuilder sb = new StringBuilder();
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Each UTF-16 char is looked up on its own, so a surrogate pair is treated as two
            // separate lookups.
            sb.append(convertChar(source.charAt(i)));
        }

        String result = sb.toString();
        return result;
    }


    /**
     * 将给定字符串中映射后的字符转换回原字符
     *
     * @param source 待转换的字符串
     * @return 转换后的字符串
     */
    public static String reverseConvert(String source) {
        StringBuilder sb = new StringBuilder();
        int len = source.length();
        for (int i = 0; i < len; i++) {
            sb.append(reverseChar(source.charAt(i)));
        }

        String result = sb.toString();
        return result;
    }


    /**
     * 判断给定字符串中是否包含中文
     *
     * @param source 待判断的字符串
     * @return boolean
     */
    public static boolean containsChinese(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            if (isChinese(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 转换给定字符，如果该字符没有映射，不做转换
     *
     * @param c 需要转换的字符对象
     */
    public static char convertChar(char c) {
        String mappedStr = charMap.get(String.valueOf(c));
        // Only the first character of the mapped value is used; a mapping "A" to "BC" yields 'B'.
        return mappedStr != null ? mappedStr.charAt(0) : c;
    }


    /**
     * 将映射的字符转换回原字符
     *
     * @param mappedChar 映射后的字符
     * @return 原字符，找不到时返回给定字符
     */
    public static char reverseChar(char mappedChar) {
        char result = mappedChar;
        String mappedCharStr = String.valueOf(mappedChar);
        // Stops at the first entry whose value matches, in the map's iteration order; when several
        // keys share one value, which key comes back depends on that order.
        for (Map.Entry<String, String> map : charMap.entrySet()) {
            if (map.getValue().equals(mappedCharStr)) {
                result = map.getKey().charAt(0);
                break;
            }
        }

        return result;
    }


    /**
     * 判断给定字符是否为汉字
     *
     * @param c 待判断的字符对象
     */
    public static boolean isChinese(char c) {
        // '〇' lies outside the regex range, so it is accepted separately.
        if ('〇' == c) {
            return true;
        }
        // Matches one char in U+4E00 to U+9FA5; 'a' or a digit gives false.
        return String.valueOf(c).matches(CHINESE_REGEX);
    }


    /**
     * 判定给定字符是否在映射关系中
     *
     * @param c 给定的汉字
     * @return 如果给定的字符有与之对应的映射字符，返回true，否则返回false
     */
    public static boolean hasMapping(char c) {
        return charMap.containsKey(String.valueOf(c));
    }

}
