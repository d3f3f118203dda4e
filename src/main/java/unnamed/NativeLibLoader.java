/*
 * Loads a native library when the class initializes, and falls back to a copy extracted from the
 * app's own package file. If System.loadLibrary fails, getAbi picks a directory name.
 * loadLibraryFromZip then extracts lib/<abi>/libme.so from the package path, and System.load opens
 * the result. extractEntry maps lib/ to libs/ under the app data folder, so the file lands exactly
 * where the static block looks.
 */
package unnamed;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibLoader {

    static {
        try {
            System.loadLibrary("");
        } catch (UnsatisfiedLinkError e) {
            String abi = getAbi();
            // When getAbi returns null, the link error is swallowed and no library is loaded.
            if (abi != null) {
                String dataSoPath = "/data/data/" + getPackageName() + "/libs/" + abi + "/libme.so";
                File abiDir = new File(dataSoPath);
                if (!abiDir.exists()) {
                    loadLibraryFromZip("libme.so", abi);
                }
                // If extraction failed, the file is still missing and System.load throws, which
                // fails class initialization.
                System.load(abiDir.getAbsolutePath());
            }
        }
    }

    public static void loadLibraryFromZip(String soName, String libAbi) {
        String sourceDir = getApkPath();
        File distDir = new File("/data/data/" + getPackageName() + "/libs/" + libAbi);
        if (!distDir.exists()) {
            distDir.mkdirs();
        }

        try {
            ZipFile zipFile = new ZipFile(sourceDir);
            ZipEntry entry = zipFile.getEntry("lib/" + libAbi + "/" + soName);
            extractEntry(zipFile, entry);
        } catch (Exception ex) {
            AppLoggerManager.getInstance().getLogger().logError("LibLoader", ex);
        }

    }

    public static String getPackageName() {
        return AppLoggerManager.getInstance().getLogger().getContext().getPackageName();
    }

    public static String getApkPath() {
        return AppLoggerManager.getInstance().getLogger().getContext().getPackageCodePath();
    }

    public static String getAbi() {
        String[] allAbisForApk = Build.SUPPORTED_ABIS;
        if (allAbisForApk.length == 0) {
            return null;
        } else if ("".equals(allAbisForApk[0])) {
            return "";
        } else {
            // Only the first listed ABI is checked, and armeabi-v7a is the one named value
            // accepted.
            return "armeabi-v7a".equals(allAbisForApk[0]) ? "armeabi-v7a" : null;
        }
    }

    public static void checkDebug() {
        AppLoggerManager.getInstance().getLogger().isDebug();
    }

    public static void extractEntry(ZipFile zipFile, ZipEntry entry) throws IOException {
        String entryName = entry.getName();
        String targetFileName = "/data/data/" + getPackageName() + File.separator + entryName.replaceFirst("lib/", "libs/");
        InputStream is = null;
        OutputStream out = null;

        try {
            is = zipFile.getInputStream(entry);
            // Bytes go to a .tmp sibling first and are renamed only after the full copy, so a copy
            // that fails midway leaves nothing at the final name.
            File tmpFile = new File(targetFileName + ".tmp");
            if (!tmpFile.exists()) {
                tmpFile.createNewFile();
            }

            out = new FileOutputStream(tmpFile);
            byte[] tmpBuf = new byte[8096];

            int read;
            while ((read = is.read(tmpBuf)) != -1) {
                out.write(tmpBuf, 0, read);
            }

            out.flush();
            File target = new File(targetFileName);
            tmpFile.renameTo(target);
            tmpFile.delete();
            // The final file is made readable and executable for all users, and writable for the
            // owner.
            target.setReadable(true, false);
            target.setExecutable(true, false);
            target.setWritable(true);
        } catch (Exception ex) {
            AppLoggerManager.getInstance().getLogger().logError("LibLoader", ex);
        } finally {
            if (is != null) {
                is.close();
            }

            if (out != null) {
                out.close();
            }

        }

    }
}
