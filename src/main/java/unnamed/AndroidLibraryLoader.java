/*
 * Implements the native-loader contract on Android. It loads libraries through System, converts
 * between bare names and lib*.so file names, and reports the device ABIs, using the API 21+ list
 * first and the older single-ABI fields as a fallback.
 */
package unnamed;

import android.os.Build;

/**
 * The android version of the library loader.
 */
public final class AndroidLibraryLoader implements LibraryLoader.NativeLoader{

    @Override
    public void loadLibrary(String name) {
        System.loadLibrary(name);
    }

    @Override
    public String resolvePath(String name) {
        if (name.startsWith("lib") && name.endsWith(".so")) {
            return name;
        }
        // Bare names get the platform's prefix and suffix, so "foo" becomes "libfoo.so"; names
        // already shaped like "libfoo.so" are returned unchanged above.
        return System.mapLibraryName(name);
    }

    @Override
    public String[] getSupportedAbis() {
        // SUPPORTED_ABIS exists only from API 21, and an empty array also falls through to the
        // older CPU_ABI fields.
        if (Build.VERSION.SDK_INT >= 21) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (supportedAbis.length > 0) {
                return supportedAbis;
            }
        }
        String abi2 = Build.CPU_ABI2;
        if (AbiUtils.isValid(abi2)) {
            return new String[]{Build.CPU_ABI, abi2};
        }
        return new String[]{Build.CPU_ABI};
    }

    @Override
    public String mapLibraryName(String name) {
        // Drops three characters from each end, so "libfoo.so" gives "foo"; a name shorter than
        // six characters throws StringIndexOutOfBoundsException.
        return name.substring(3, name.length() - 3);
    }

    @Override
    public void setLibraryDir(String path) {
        // Loads the library file at the full path given, unlike loadLibrary, which takes a bare
        // name.
        System.load(path);
    }
}
