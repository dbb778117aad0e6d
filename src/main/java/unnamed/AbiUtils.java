package unnamed;

import android.text.TextUtils;

/** Checks of the device's ABI names. */
public final class AbiUtils {

    private AbiUtils() {
    }

    /** Whether {@code abi} names an ABI (an empty name, as a missing second ABI reads, does not). */
    public static boolean isValid(String abi) {
        return !TextUtils.isEmpty(abi);
    }
}
