/*
 * Produces a guest identifier and keeps it in two places: GuestAccountStore holds it as NO_WRAP
 * Base64 text, and the file gdata.ds in dataDir holds the bytes after GuestIDHelper.eg.
 * loadGuestId checks the store first, then the file (read back through GuestIDHelper.dg), and only
 * then builds new bytes with GuestIDHelper.gg from a seed made of the device UUID. Whichever
 * source supplies the value, both copies are written again. GuestIdHolder runs this load once per
 * process for getCachedGuestId and getEncodedGuestId. Every failure is logged and ends in an empty
 * string, not an exception.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import com.beltezo.core.helper.GuestIDHelper;

import java.io.File;

public class GuestIdManager {

    /**
     * 游客数据文件所在目录
     */
    public static final String dataDir = StoragePaths.BASE_PATH;

    /**
     * Runs the full store/file lookup on every call; getCachedGuestId returns the value computed
     * once per process instead.
     */
    public static String getGuestId() {
        return loadGuestId();
    }

    public static String buildGuestSeed() {
        // Removes the prefixes deviceId-, androidId- and customUuid- wherever they occur, so only
        // the identifier text feeds the seed.
        String originId = CommonUtil.getUuid().replaceAll("(deviceId\\-)|(androidId\\-)|(customUuid\\-)", "");
        if (originId.isEmpty()) {
            return "";
        }
        String originIdReserver = new StringBuffer(originId).reverse().toString();

        int temp = 1;
        StringBuilder sb = new StringBuilder();
        sb.append(originId);
        // Appends reversed and original copies in turn until there are at least 32 characters,
        // with no trimming; e.g. "abc" grows to abccba, then abccbaabc, and so on up to 33
        // characters. An input of 32 or more characters is returned unchanged.
        while (sb.length() < 32) {
            if (temp != 0) {
                sb.append(originIdReserver);
            } else {
                sb.append(originId);
            }
            temp = (temp != 0 ? 0 : 1);
        }
        return sb.toString();
    }

    /**
     * 获取游客ID
     */
    public static String getEncodedGuestId() {
        return Base64Utils.encode(getCachedGuestId()).toString();
    }

    public static String getCachedGuestId() {
        return GuestIdHolder.guestId;
    }

    /**
     * 读取本地游客ID，没有则生成并保存
     */
    public static String loadGuestId() {
        try {
            String guestId = GuestAccountStore.getGuestId();
            if (!TextUtils.isEmpty(guestId)) {
                // On a store hit, the Base64 text is decoded and written to the file if the file
                // is gone, so both copies exist again.
                if (!hasGuestDataFile()) {
                    writeGuestDataFile(Base64.decode(guestId, Base64.NO_WRAP));
                }
                return guestId;
            }

            // Reached only when the store is empty; null here means no file, unusable storage, an
            // empty file or a caught failure.
            byte[] dataBytes = readGuestDataFile();
            if (ArrayCheckUtils.isEmpty(dataBytes)) {
                LogHelper.logDebug("GAManager", "originId loaded");
                String guestIdString = buildGuestSeed();
                LogHelper.logDebug("GAManager", "guestId generated");
                // With nothing on disk, the bytes are whatever GuestIDHelper.gg returns for the
                // seed, which may be empty.
                dataBytes = GuestIDHelper.gg(BaseApplication.application, DebugConfig.isDebug(), guestIdString);
            }
            if (ArrayCheckUtils.isNotEmpty(dataBytes)) {
                // Bytes from either the file or the helper are written back and saved to the
                // store, so the next call takes the store branch.
                writeGuestDataFile(dataBytes);
                String guestIdResp = new String(Base64.encode(dataBytes, Base64.NO_WRAP));
                if (!TextUtils.isEmpty(guestIdResp)) {
                    GuestAccountStore.setGuestId(guestIdResp);
                    return guestIdResp;
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "GAManager", e);
        }
        // Returned when the helper yields no bytes or any step throws.
        return "";
    }

    /**
     * 判断本地游客账本id文件是否存在
     */
    public static boolean hasGuestDataFile() {
        boolean result = false;
        try {
            // Only requires available storage, while the read and write methods also require it to
            // be writable.
            if (CropPaths.isStorageAvailable()) {
                File file = new File(dataDir, "gdata.ds");
                result = file.exists();
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "GAManager", e);
        }
        return result;
    }

    /**
     * 判断是否有本地游客账本id
     */
    public static boolean hasLocalGuestId() {
        return !TextUtils.isEmpty(GuestAccountStore.getGuestAccount());
    }

    /**
     * 读取本地游客账本id文件
     */
    public static byte[] readGuestDataFile() {
        byte[] result = null;
        try {
            if (CropPaths.isStorageAvailable() && CropPaths.isStorageWritable()) {
                File file = new File(dataDir, "gdata.ds");
                byte[] tempResult = FileUtils3.readBytes(file);
                if (ArrayCheckUtils.isNotEmpty(tempResult)) {
                    // Non-empty file bytes go through GuestIDHelper.dg with a freshly built seed;
                    // a missing or empty file leaves the result null.
                    result = GuestIDHelper.dg(BaseApplication.application, DebugConfig.isDebug(),
                            tempResult, buildGuestSeed());
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "GAManager", e);
        }
        return result;
    }

    /**
     * 写本地游客账本id文件
     */
    public static void writeGuestDataFile(byte[] data) {
        try {
            if (CropPaths.isStorageAvailable() && CropPaths.isStorageWritable()) {
                if (ArrayCheckUtils.isNotEmpty(data)) {
                    File file = new File(dataDir, "gdata.ds");
                    // Stores the output of GuestIDHelper.eg, not the raw bytes; empty input or
                    // unwritable storage writes nothing, and errors are only logged.
                    FileUtils3.writeBytes(file, GuestIDHelper.eg(BaseApplication.application,
                            DebugConfig.isDebug(), data));
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "GAManager", e);
        }
    }

    public static class GuestIdHolder {

        /**
         * Filled by class initialization on first access, so getGuestId runs once and its result,
         * even an empty one, is kept for the life of the process.
         */
        public static final String guestId = GuestIdManager.getGuestId();
    }
}
