/*
 * Maps the TransferOps operations onto native library loading. delete loads a library by short
 * name and writeText loads one by full path. readText and resolvePath convert between short names
 * and "lib…so" file names, and listNames reports the device ABIs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

public final class NativeLibraryLoader implements DbTransfer.TransferOps {
    @Override
    public void delete(String filename) {
        System.loadLibrary(filename);
    }

    @Override
    public String resolvePath(String filename) {
        // Strips three characters from each end, e.g. "libfoo.so" becomes "foo". A name shorter
        // than six characters throws.
        return filename.substring(3, filename.length() - 3);
    }

    @Override
    public String readText(String filename) {
        // Example: "libfoo.so" is returned as is, while "foo" is passed to System.mapLibraryName.
        if (filename.startsWith("lib") && filename.endsWith(".so")) {
            return filename;
        }
        return System.mapLibraryName(filename);
    }

    @Override
    public String[] listNames() {
        String[] abis = Build.SUPPORTED_ABIS;
        // Prefers SUPPORTED_ABIS and falls back to CPU_ABI plus CPU_ABI2 when that array is empty.
        if (abis.length > 0) return abis;
        String sAbi2 = Build.CPU_ABI2;
        if (!TextUtils.isEmpty(sAbi2)) {
            return new String[]{Build.CPU_ABI, sAbi2};
        }

        return new String[]{Build.CPU_ABI};
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    @Override
    public void writeText(String path) {
        System.load(path);
    }
}
