package unnamed;

import android.os.Build;

public final class SystemLibraryLoader implements NativeLibraryLinker.NativeLoader {

  @Override
  public void loadLibrary(String libName) {
    System.loadLibrary(libName);
  }

  @Override
  public void loadFromPath(String path) {
    System.load(path);
  }

  @Override
  public String toLibraryFileName(String libName) {
    // Names already shaped like "libX.so" pass through unchanged. Other names go through
    // System.mapLibraryName.
    return libName.startsWith("lib") && libName.endsWith(".so") ? libName : System.mapLibraryName(libName);
  }

  @Override
  public String stripLibPrefixSuffix(String fileName) {
    // This drops three characters from each end, so "libfoo.so" becomes "foo".
    return fileName.substring(3, fileName.length() - 3);
  }

  @Override
  public String[] getSupportedAbis() {
    if (Build.SUPPORTED_ABIS.length > 0) {
      return Build.SUPPORTED_ABIS;
    }

    if (!CharSequenceUtils2.isEmpty(Build.CPU_ABI2)) {
      return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    return new String[]{Build.CPU_ABI};
  }

}
