/*
 * Unpacks bundled template suites from the app's assets into a directory on disk, and builds the
 * list of suite descriptions that steer that unpacking. parseSuiteList reads a JSON array from the
 * asset checklist and turns each element into a TemplateDraft through parseSuiteInfo. Each draft's
 * region is its zip name, and its icon and description are the on-disk paths that extraction will
 * later produce. extractBundledSuites passes those drafts to extractSuiteAssets, which copies
 * database assets on a thread pool and resource assets on the calling thread. Each copy finds the
 * draft whose region matches its file name and hands the file to a decrypt or photo-extract step,
 * while failures are logged and turned into false, null or an early return.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Process;
import android.text.TextUtils;

import com.beltezo.book.db.model.AccountBookSeed;
import com.ixterio.worker.executor.ConcurrentExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuiteResolveUtil {

    /**
     * Passes its arguments straight to extractZipAsset; type 0 selects database assets and type 1
     * selects resource assets.
     */
    public static void extractAsset(AssetManager assetManager, String assetName, String parentPath, int type, List<TemplateDraft> drafts) {
        extractZipAsset(assetManager, assetName, parentPath, type, drafts);
    }

    /**
     * For asset "a/x.tpc" under parent P with type 0, this makes directory P/x.zip and writes the
     * file P/x.zip/databasex.zip. The four header bytes go first, then the whole asset content.
     */
    public static void extractZipAsset(AssetManager assetManager, String assetName, String parentPath, int type, List<TemplateDraft> drafts) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String[] arrs = assetName.split("/");
            String filename = toZipName(arrs[arrs.length - 1]);
            String targetPath = parentPath + File.separator + filename;
            File directory = new File(targetPath);
            // If forceMkdir reports false, nothing is opened or written.
            boolean created = FileUtils3.forceMkdir(directory);
            if (!created) {
                return;
            }
            String path = "";
            StringBuffer dbPath = new StringBuffer();
            if (type == 0) {
                dbPath = dbPath.append("database");
                path = SuitePaths.getDatabaseListPath();
            } else if (type == 1) {
                dbPath = dbPath.append("resources");
                path = SuitePaths.getResourceListPath();
            }
            // A type other than 0 or 1 leaves path empty, so the method returns after creating
            // only the directory.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // The file name is appended with no separator, so "database" plus "x.zip" gives
            // "databasex.zip". This is the same name parseSuiteInfo builds into the draft's icon
            // path.
            dbPath = dbPath.append(filename);
            File resultFile = new File(targetPath, dbPath.toString());
            // The asset name is relative to the listed directory, so it is opened under that
            // directory's path.
            inputStream = assetManager.open(path + File.separator + assetName);
            outputStream = new FileOutputStream(resultFile);
            // ZIP local file header signature, written ahead of the asset data
            outputStream.write(new byte[]{0x50, 0x4b, 0x03, 0x04});
            copyStream(inputStream, outputStream);
            // Only the first draft whose region equals this file name is processed, because of the
            // break. With no match, or a null or empty list, the copied file is left as written.
            if (CollectionUtils.isNotEmptyCollection(drafts)) {
                for (TemplateDraft draft : drafts) {
                    if (!draft.getRegion().equals(filename)) {
                        continue;
                    }
                    if (type == 0) {
                        // The extra value passed here is the sourcecryptKey that parseSuiteInfo
                        // stored.
                        AccountBookFileUtil.unzipAndDecrypt(resultFile, draft.getExtra());
                    } else if (type == 1) {
                        AccountBookFileUtil.extractTransactionPhoto(resultFile);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Logger2.logCaught("","book","SuiteResolveUtil",e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                Logger2.logCaught("","book","SuiteResolveUtil",e2);
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. Neither stream is flushed or closed here, so
     * the caller owns both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        int bytesRead = 0;
        byte[] buffer = new byte[1024];
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Recursively removes the primary suite directory that extraction writes into; an IOException
     * yields false.
     */
    public static boolean deleteSuiteDirectory() {
        String primaryPath = SuitePaths.getPrimaryUrl();
        try {
            FileUtils3.forceDelete(new File(primaryPath));
            return true;
        } catch (IOException e) {
            Logger2.logCaught("","book","SuiteResolveUtil",e);
            return false;
        }
    }

    /**
     * Reads the checklist asset into a buffer sized by available() and decodes it as UTF-8; any
     * exception yields null.
     */
    public static String readSuiteListJson() {
        try {
            String jsonFileName = SuitePaths.getChecklistPath();
            InputStream inputStream = AppContextHolder.application.getAssets().open(jsonFileName);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            Logger2.logCaught("","book","SuiteResolveUtil",e);
            return null;
        } catch (Exception e) {
            Logger2.logCaught("","book","SuiteResolveUtil",e);
            return null;
        }
    }

    /**
     * Maps "x.tpc" to "x.zip". Because replace acts on every occurrence, "a.tpc.tpc" becomes
     * "a.zip.zip", and names without that ending come back unchanged.
     */
    public static String toZipName(String tpcName) {
        if (tpcName.endsWith(".tpc")) {
            return tpcName.replace(".tpc", ".zip");
        } else {
            return tpcName;
        }
    }

    /**
     * Returns an empty list when the checklist text is null or empty, and null when parsing
     * throws. Otherwise it returns the complete drafts in reverse JSON order.
     */
    public static List<TemplateDraft> parseSuiteList() {
        List<TemplateDraft> draftList = new ArrayList<TemplateDraft>();
        String suiteListJson = readSuiteListJson();
        if (!TextUtils.isEmpty(suiteListJson)) {
            try {
                JSONArray suiteJsonArray = new JSONArray(suiteListJson);
                if (suiteJsonArray.length() > 0) {
                    for (int i = 0; i < suiteJsonArray.length(); i++) {
                        // parseSuiteInfo still returns a partly filled draft when a required key
                        // is missing, so isComplete decides which drafts are kept.
                        TemplateDraft draft = parseSuiteInfo(suiteJsonArray.get(i).toString());
                        if (draft != null) {
                            if (draft.isComplete()) {
                                draftList.add(draft);
                            }
                        }
                    }
                }
                // Reversal puts the last JSON entry first.
                Collections.reverse(draftList);
            } catch (JSONException e) {
               Logger2.logCaught("","book","SuiteResolveUtil",e);
                return null;
            } catch (Exception e) {
               Logger2.logCaught("","book","SuiteResolveUtil",e);
                return null;
            }
        }
        return draftList;
    }

    /**
     * Only empty input gives null. A missing required key makes getString throw, and the caught
     * exception leaves a draft holding whatever fields were set before it.
     */
    public static TemplateDraft parseSuiteInfo(String suiteJson) {
        if (TextUtils.isEmpty(suiteJson)) {
            return null;
        }
        TemplateDraft params = null;
        try {
            params = new TemplateDraft();
            JSONObject jsonObject = new JSONObject(suiteJson);
            params.setTemplateId(jsonObject.getString("id"));
            // acc_occasion defaults to 1 when absent, while tags and categoryNames are read only
            // if present.
            params.setOccasion(jsonObject.optInt("acc_occasion", 1));
            params.setBookId(jsonObject.getString("bookId"));
            params.setTitle(jsonObject.getString("name"));
            params.setAccountBookCover(jsonObject.getString("imgCode"));
            params.setShareCode(jsonObject.getString("shareCode"));
            params.setAuthor(jsonObject.getString("tag"));
            if (jsonObject.has("tags")) {
                params.setTagLine(jsonObject.getString("tags"));
            }
            params.setSortOrder(1);
            params.setStatus(1);
            params.setTag(jsonObject.getString("simpleMem"));
            params.setExtra(jsonObject.getString("sourcecryptKey"));
            String zipName = toZipName(jsonObject.getString("zipName"));
            String photoDir = SuitePaths.getPrimaryUrl();
            // With primary directory P and zipName "x.zip", the icon path is P/x.zip/databasex.zip
            // and the description path is P/x.zip/resourcesx.zip. These match the files
            // extractZipAsset writes with parent P.
            photoDir += File.separator + zipName + File.separator + "database" + zipName;
            params.setIcon(photoDir);
            String bgDir = SuitePaths.getPrimaryUrl();
            bgDir += File.separator + zipName + File.separator + "resources" + zipName;
            params.setDescription(bgDir);
            // The region must equal the file name extractZipAsset derives, or this draft never
            // gets its decrypt or photo step.
            params.setRegion(zipName);
            String seedJson = jsonObject.getString("accountBookInfo");
            // If fromJson returns null, the seed is left unset.
            AccountBookSeed seed = AccountBookSeed.fromJson(seedJson);
            if (seed != null) {
                params.setSeed(seed);
            }
            if (jsonObject.has("categoryNames")) {
                params.setRemark(jsonObject.getString("categoryNames"));
            }
        } catch (JSONException e) {
            Logger2.logCaught("","book","SuiteResolveUtil",e);
        } catch (Exception e) {
            Logger2.logCaught("","book","SuiteResolveUtil",e);
        }
        return params;
    }

    /**
     * Returns false when any path argument is empty or any step throws. It returns true only after
     * every database task has counted down.
     */
    public static boolean extractSuiteAssets(String assetsDbPath, String assetsBgPath,String targetDbPath, List<TemplateDraft> drafts) {
        try {
            if (TextUtils.isEmpty(assetsDbPath) || TextUtils.isEmpty(targetDbPath) || TextUtils.isEmpty(assetsBgPath)) {
                return false;
            }
            AssetManager assetManager = AppContextHolder.application.getAssets();
            String[] dbFileArrs = assetManager.list(assetsDbPath);
            int threadNum = dbFileArrs.length;
            CountDownLatch countDownLatch = new CountDownLatch(threadNum);
           final AssetManager assets = assetManager;
            int cpuNum = Runtime.getRuntime().availableProcessors();
            // Falls back to 4 threads if the processor count is not positive.
            cpuNum = cpuNum > 0 ? cpuNum : 4;
            Executor executor = new ConcurrentExecutor(cpuNum);
            for (int i = 0; i < threadNum; i++) {
                final String assetName = dbFileArrs[i];
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs the pool thread at the default priority.
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                        try {
                            extractAsset(assets, assetName, targetDbPath, 0, drafts);
                        } catch (Exception e) {
                            Logger2.logCaught("","book","SuiteResolveUtil",e);
                        } finally {
                            countDownLatch.countDown();
                        }
                    }
                });
            }
            // Resource assets are extracted one by one on the calling thread while the pool
            // handles the database assets, all under the same target directory.
            String[] bgFileArrs = assetManager.list(assetsBgPath);
            for (String asset : bgFileArrs) {
                extractZipAsset(assetManager, asset, targetDbPath, 1, drafts);
            }
            countDownLatch.await();
            return true;
        } catch (Exception e) {
            Logger2.logCaught("","book","SuiteResolveUtil",e);
            return false;
        }
    }

    /**
     * Uses the primary directory as the target, the same root that parseSuiteInfo uses for draft
     * paths and deleteSuiteDirectory removes.
     */
    public static boolean extractBundledSuites(List<TemplateDraft> drafts) {
        String assetsDbPath = SuitePaths.getDatabaseListPath();
        String targetDbPath = SuitePaths.getPrimaryUrl();
        String assetsBgPath = SuitePaths.getResourceListPath();
        boolean isExtract = extractSuiteAssets(assetsDbPath, assetsBgPath, targetDbPath, drafts);
        return isExtract;
    }

}
