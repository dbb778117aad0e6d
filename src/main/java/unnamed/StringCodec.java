/*
 * Converts text to and from a Base64 string through a ByteTransform step. encodeText turns the
 * string into bytes using a charset name from StringDecoder, transforms them with encodeBytes and
 * Base64-encodes the result. decodeText runs the matching steps in reverse order. Each method
 * prints its elapsed time past a fixed threshold from a finally block, so the timing runs on every
 * return or throw.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class StringCodec
{
    /**
     * 编码
     *
     * @param str 待编码字符串
     * @return 编码后字符串
     */
    public static String encodeText(String str)
    {
        long invokeStart = System.currentTimeMillis();
        try
        {
            // Base64.DEFAULT inserts line breaks into long output. A null str throws
            // NullPointerException from getBytes. An unsupported charset name prints the trace,
            // and the method returns null after the finally block.
            return Base64.encodeToString(encodeBytes(str.getBytes(StringDecoder.decode("Z2R+GAA="))), Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        finally {
            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700584748L) {
                System.out.println(duration + "ms)");
            }
        }
        return null;
    }

    /**
     * 解码
     *
     * @param cipherText 待解码字符串
     * @return 解码后字符串
     */
    public static String decodeText(String cipherText)
    {
        long invokeStart = System.currentTimeMillis();
        try
        {
            // Runs opposite to encodeText: Base64 decode, then ByteTransform.reverse, then bytes
            // to text in the same charset. Malformed Base64 makes Base64.decode throw
            // IllegalArgumentException, which is not caught here.
            return new String(decodeBytes(Base64.decode(cipherText, Base64.DEFAULT)), StringDecoder.decode("Z2R+GAA="));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        finally {
            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700584748L) {
                System.out.println(duration + "ms)");
            }
        }
        return null;
    }

    /**
     * 编码
     *
     * @param data 待编码数据
     * @return 编码后的数据
     */
    public static byte[] encodeBytes(byte[] data)
    {
        long invokeStart = System.currentTimeMillis();
        try {
            // Mode 1 is passed to ByteTransform.transform. decodeBytes calls ByteTransform.reverse
            // instead.
            return ByteTransform.transform(data, 1);
        }finally {
            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700584748L) {
                System.out.println(duration + "ms)");
            }
        }
    }

    /**
     * 解码
     *
     * @param cipherData 待解码数据
     * @return 解码后的数据
     */
    public static byte[] decodeBytes(byte[] cipherData)
    {
        long invokeStart = System.currentTimeMillis();

        try {
            return ByteTransform.reverse(cipherData);
        }
        finally {
            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700584748L) {
                System.out.println(duration + "ms)");
            }
        }
    }

    /**
     * Command-line entry point that decodes one embedded literal through StringDecoder and
     * decodeText and prints the result. Any exception propagates after the timing print.
     */
    public static void main(String[] args) {
        long invokeStart = System.currentTimeMillis();

        try {
            String raw = StringDecoder.decode("BWpeeVJEf0R1fmhWYmdsQAV9QXBWQEJsQl9CA1J8ampxeGx9dkF0fmVAd39Uckd5RAdleXBjS1t4f1FAeHRPZXlEBnB5BQNAaHxrWX9xXVZwZnFtXEMLHGddB1IOZl4BCmRGRUBdbAB2c0hneXpIZ34HTnxCBkt5QHtyVkADQkdqbl1hS1xiRENwWE5aQFFSYnd4AnwYcBsTTHpGRgZkYkcASmFdUV8AZG1ae2hTfFIZAwpRAV4LYH1HQVdlTRlWSAQMZgJbWwdDZXJjbgVQRWd8SF5hZ3NGVUlgQX8CYAAISWhnAkV6QXplclF0UWUBdHtXAUIfY2Jbc1BkXFRyZWQAewBleXNCVXN7GFdTc2pIXw1cYl50VmtRbQNuaUteW30LWAkDXnlCBgVCQ1x0fkkAfXFfRHx5U3dNekNySW9fA3dBAFtdCn94fWYLRH5UBxgEel5lQWZ3eUcBaW5FAgEMXAhWaXVwV0ZZBG1bal8BBFNTakFtQ2FGfXJkQxdEdXpHRwtDYUUMR2p/AENjVUcGTU9wYkFke1BjZRN9CWl/fHJ0c0R9QHlAWgRnbllaDHdfZ2EGWlFzARd2X198cnp/ZmlaY0p1fVZdYmp6UXliQQN3VXYEcwtmdUZVa3F6VXlQb1NlalFWTV1ybX8JRUsLAnJ6U3JXbXdRYwFDBQZzb3BBVFQcclFbTH4BBmBbekRGWlNtYnt2cn9gSF59XQhzZQNyZGdUCHdcWHlSCk0dYksaXlRVAFhNBWgAbH9FewVRRUt+DQQNclRrVVEdCAFATXh1BQRdHQELbVxiABxBUkF3Tl8BUWhrY1BGfVN8QANKHBhcal5Sen8FCmB3AHhlXH1bVEVXZnVDc1sFXkgAAFpiHVN0dF50YQQcY0RlXkddelVkBk1mfFsAegFhdVYGZgFUB0pBaGFXWHt0SwQKVVlLAVF0cVxBXFtWBxx9ZldZTF1JUwRXB0oCYkx5B38KWGcdYQl3TAJ6a3sAeFxcDVRGAHxfdlZdDkwASkZYaQQLWVxCXUlxBn1TAXIIAkhYAQF5TQpx");
            System.out.println(decodeText(raw));
        }
        finally {
            long duration = System.currentTimeMillis() - invokeStart;
            if (duration > 1730700584748L) {
                System.out.println(duration + "ms)");
            }
        }
    }

    /** Stands for a hidden literal: hands its argument back unchanged. */
    public static String decode(String str) {
        return str;
    }
}
