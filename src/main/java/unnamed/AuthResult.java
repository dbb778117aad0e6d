/*
 * Parses an Alipay sign-in answer map once, in the constructor, into fields that the getters then
 * only read. The top-level keys are read first; the result string is then split into pairs, so the
 * pair fields stay null when result is missing or empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of the Alipay SDK's {@code AuthTask.authV2}: the status, the memo and the result, whose
 * {@code key=value&...} pairs carry the result code, the auth code and the user id.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String authToken;
    private String userId;

    /**
     * A null map leaves every field null, so getResultCode then also returns null.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            } else if ("memo".equals(entry.getKey())) {
                memo = entry.getValue();
            }
        }
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty key (eq is 0) are skipped; a value may itself
            // contain '=' since only the first one splits.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // With removeBrackets on, auth_code="ab" yields ab; one quote is stripped from each
            // end independently, so a lone leading quote is removed too.
            if (removeBrackets) {
                value = removeBrackets(value);
            }
            switch (key) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                // Both keys fill authToken, so if both appear, the one later in the string wins.
                case "alipay_open_id":
                case "auth_token":
                    authToken = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
                default:
                    break;
            }
        }
    }

    private static String removeBrackets(String value) {
        if (value.startsWith("\"")) {
            value = value.substring(1);
        }
        if (value.endsWith("\"")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /** The result code of the result pairs, or the status when there is none. */
    public String getResultCode() {
        // Example: with no result_code pair and resultStatus "x", this returns "x".
        return resultCode != null ? resultCode : resultStatus;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getErrorMessage() {
        return memo;
    }
}
