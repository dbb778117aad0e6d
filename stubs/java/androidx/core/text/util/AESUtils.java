// Stand-in for the AESUtils helper the code imports under androidx.core.text.util (not an AndroidX class): AES encryption and request signing.
package androidx.core.text.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AESUtils {
    /** The stand-in's own 128-bit key: the app's real key is not in the code. */
    private static final byte[] KEY = "stand-in-aes-key".getBytes(StandardCharsets.UTF_8);

    private AESUtils() {
    }

    /** AES/ECB/PKCS5Padding of the UTF-8 text, as Base64 without line breaks; "" for null. */
    public static String encrypt(String content) {
        if (content == null) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] out = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of the timestamp followed by the secret. */
    public static String generateSign(long timestamp, String secret) {
        String text = timestamp + (secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            return "";
        }
    }
}
