// Stand-in for the maker SDK's request codec (com.yao.guang.convert.Convert), written from the callers.
package com.yao.guang.convert;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes, signs and encrypts what the app sends to the maker's server. The server's keys are not part of this
 * project: bodies go and come as they are, and a signature is the SHA-256 of the content.
 */
public final class Convert {
    private Convert() {
    }

    /** Base64 of the text (device ids in headers). */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** A request body as sent (no key to encrypt with). */
    public static String encrypt(String body) {
        return body;
    }

    /** A response body as received (no key to decrypt with). */
    public static String decrypt(String body) {
        return body;
    }

    public static String sign(JSONObject json) {
        return sha256(json == null ? "" : json.toString());
    }

    public static String signJson(JSONObject json) {
        return sha256(json == null ? "" : json.toString());
    }

    public static String signRequestBody(String body) {
        return sha256(body == null ? "" : body);
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
