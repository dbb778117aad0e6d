package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a report: adds the SHA-256 digest of its content, so the server can check it arrived whole.
 */
public final class ReportSigner {

    /** Plain technical key of the digest in the report. */
    public static final String KEY_DIGEST = "digest";

    private ReportSigner() {
    }

    public static void sign(JSONObject report) {
        if (report == null) {
            return;
        }
        report.remove(KEY_DIGEST);
        try {
            report.put(KEY_DIGEST, digest(report.toString()));
        } catch (JSONException ignored) {
            // the key is a plain string: put cannot fail on it
        }
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
