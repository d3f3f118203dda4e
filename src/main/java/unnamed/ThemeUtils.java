/*
 * Keeps a local catalogue of skin themes and installs theme zip packages. The catalogue is two
 * JSON array files, one for common themes and one for user-owned themes. Every save or remove
 * reads the whole file into a SparseArray keyed by the numeric theme id, changes one entry and
 * rewrites the file. getThemeWithTimeout ties the pieces together: it installs a built-in theme
 * from the assets or a zip already downloaded, or, for official builds, fetches metadata and the
 * package over the network, stores it through saveDownloadedZip and calls itself again to install
 * it. Installing unzips into a data directory, which is then renamed to the theme's own directory.
 */
package unnamed;

import com.beltezo.biz.main.accountbook.theme.data.ThemeService;

import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.WorkerThread;

import com.beltezo.model.ThemePreviewVo;
import com.beltezo.model.ThemeVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeUtils {

    /**
     * 保存（增加或更新）皮肤信息
     */
    public static void saveTheme(ThemeVo theme) {
        // A null theme is ignored; isBelongToUser picks which of the two catalogue files receives
        // the record.
        if(theme == null) return;
        if(theme.isBelongToUser()){
            saveUserTheme(theme);
        }else{
            saveCommonTheme(theme);
        }
    }

    public static void saveCommonTheme(ThemeVo theme) {
        SparseArray<ThemeVo> themes = loadCommonThemes();
        // Because the whole map is loaded, put and rewritten, an entry with the same id is
        // replaced, not duplicated; the id must parse as an int or Integer.valueOf throws
        // NumberFormatException.
        themes.put(Integer.valueOf(theme.getId()), theme);
        JSONArray themeJsonArray = new JSONArray();
        // SparseArray iterates in ascending key order, so the file is always rewritten sorted by
        // id, whatever the insertion order.
        for (int i = 0; i < themes.size(); i++) {
            ThemeVo themeVo = themes.valueAt(i);
            themeJsonArray.put(themeVo.toJSON());
        }
        saveThemesJson(new File(ThemePaths.getThemesFilePath()), themeJsonArray);
    }

    public static void saveUserTheme(ThemeVo theme) {
        // Same read-modify-write as saveCommonTheme, against the user themes file.
        SparseArray<ThemeVo> themes = loadUserThemes();
        themes.put(Integer.valueOf(theme.getId()), theme);
        JSONArray themeJsonArray = new JSONArray();
        for (int i = 0; i < themes.size(); i++) {
            ThemeVo themeVo = themes.valueAt(i);
            themeJsonArray.put(themeVo.toJSON());
        }
        saveThemesJson(new File(ThemePaths.getUserThemesFile()), themeJsonArray);
    }

    /**
     * 将json对象转为皮肤对象，如果传入null，则返回null.
     */
    public static ThemeVo parseTheme(JSONObject themeObject) {
        ThemeVo ret = null;

        if (themeObject == null) {
            return null;
        }
        try {
            ret = new ThemeVo();
            // optInt returns 0 for a missing or non-numeric id, so such entries all end up with id
            // "0".
            ret.setId(String.valueOf(themeObject.optInt("id")));
            ret.setName(themeObject.optString("name"));
            ret.setThumbnail(themeObject.optString("thumbnail"));
            ret.setThumbnailUrl(themeObject.optString("thumbnailUrl"));
            // compat defaults to 1 when absent.
            ret.setCompatibility(themeObject.optInt("compat", 1));

            // imgList 既可以是字符串数组，也可以是带预览样式的对象数组
            JSONArray imgJsonArray = themeObject.optJSONArray("imgList");
            if (imgJsonArray != null) {
                // The type of the first element decides the format of the whole array: strings
                // become one ThemePreviewVo of style 0 holding all of them, e.g. ["a.png","b.png"]
                // gives one preview with two entries.
                if (imgJsonArray.length() > 0 && imgJsonArray.get(0) instanceof String) {
                    ArrayList<String> data = new ArrayList<>();
                    for (int i = 0; i < imgJsonArray.length(); i++) {
                        data.add(imgJsonArray.opt(i).toString());
                    }

                    ThemePreviewVo previewVo = new ThemePreviewVo();
                    previewVo.setStyle(0);
                    previewVo.setPreviewList(data);
                    ArrayList<ThemePreviewVo> imgList = new ArrayList<>();
                    imgList.add(previewVo);

                    ret.setImgList(imgList);
                } else {
                    // An empty imgList also lands here and yields an empty list; otherwise each
                    // element must be an object, because getJSONObject throws on anything else and
                    // the catch below then turns the whole result into null.
                    ArrayList<ThemePreviewVo> imgList = new ArrayList<>();
                    for (int i = 0; i < imgJsonArray.length(); i++) {
                        JSONObject previewObj = imgJsonArray.getJSONObject(i);
                        JSONArray previewJsonArray = previewObj.optJSONArray("preview");
                        List<String> data = new ArrayList<>();
                        for (int index = 0; index < previewJsonArray.length(); index++) {
                            data.add(previewJsonArray.opt(index).toString());
                        }
                        ThemePreviewVo themePreviewVo = new ThemePreviewVo();
                        // preview_style defaults to 0 through optInt.
                        themePreviewVo.setStyle(previewObj.optInt("preview_style"));
                        themePreviewVo.setPreviewList(data);
                        imgList.add(themePreviewVo);
                    }
                    ret.setImgList(imgList);
                }
            }

            ret.setZipName(themeObject.optString("zipName"));
            ret.setTag(themeObject.optString("tag"));
            ret.setChannel(themeObject.optString("channel"));
            ret.setDownloadUrl(themeObject.optString("downloadUrl"));
            ret.setCharge(themeObject.optBoolean("isCharge"));
            // optDouble without a default gives NaN when cost is missing.
            ret.setCost(themeObject.optDouble("cost"));

            ret.setVersion(themeObject.optString("version"));
            ret.setLabelUrl(themeObject.optString("labelUrl"));
            // skinSize instead uses an explicit default of 0.
            ret.setSkinSize(themeObject.optDouble("skinSize", 0));
            ret.setType(themeObject.optString("type"));
            ret.setDescription(themeObject.optString("description"));

            ret.setShareUrl(themeObject.optString("shareUrl"));
            ret.setUsableType(themeObject.optString("usableType"));
            ret.setShareDescription(themeObject.optString("shareDescription"));
            ret.setLevelLimit(themeObject.optInt("levelLimit",0));
            ret.setExclusiveEnable(themeObject.optBoolean("exclusiveEnable", false));
        } catch (Exception e) {
            // Any failure while reading fields is logged and the partly filled object is dropped,
            // so callers see null, just as for a null input.
            LogHelper.logInfo("MyMoney", "ThemeUtils", e.getMessage());
            ret = null;
        }
        return ret;
    }

    /**
     * 删除皮肤信息
     */
    public static void removeTheme(ThemeVo theme) {
        // Same routing by owner as saveTheme.
        if(theme == null) return;

        if(theme.isBelongToUser()){
            removeUserTheme(theme);
        }else{
            removeCommonTheme(theme);
        }
    }

    public static void removeCommonTheme(ThemeVo theme) {
        if(theme == null) return;

        SparseArray<ThemeVo> themes = loadCommonThemes();
        // delete does nothing when the id is absent, yet the file is still rewritten.
        themes.delete(Integer.valueOf(theme.getId()));
        JSONArray themeJsonArray = new JSONArray();
        for (int i = 0; i < themes.size(); i++) {
            ThemeVo t = themes.valueAt(i);
            themeJsonArray.put(t.toJSON());
        }
        saveThemesJson(new File(ThemePaths.getThemesFilePath()), themeJsonArray);
    }

    public static void removeUserTheme(ThemeVo theme) {
        if(theme == null) return;

        SparseArray<ThemeVo> themes = loadUserThemes();
        // Mirrors removeCommonTheme against the user themes file.
        themes.delete(Integer.valueOf(theme.getId()));
        JSONArray themeJsonArray = new JSONArray();
        for (int i = 0; i < themes.size(); i++) {
            ThemeVo t = themes.valueAt(i);
            themeJsonArray.put(t.toJSON());
        }
        saveThemesJson(new File(ThemePaths.getUserThemesFile()), themeJsonArray);
    }

    /**
     * 保存下载下来的zip包
     * 此API是阻塞性的，并不会在另外的线程来执行，所以线程调用方来决定使用哪个线程来执行
     *
     * @param body  套餐文件数据流(请求返回结果)
     */
    public static boolean saveDownloadedZip(ResponseBody body, ThemeVo theme) {
        // A theme with no download URL, or a missing body, is rejected up front with false and
        // without touching the disk.
        if(theme == null || TextUtils.isEmpty(theme.getDownloadUrl()) || body == null) return false;

        String zipFileName = theme.getZipName();
        // Without a zip name the file is named after the id, e.g. id 42 gives 42.zip, and the name
        // is written back so the saved record points at this file.
        if(TextUtils.isEmpty(zipFileName)){
            zipFileName = theme.getId() + ".zip";
            theme.setZipName(zipFileName);
        }

        // User themes go to the user directory and all others to the base directory, the same
        // split that isThemeDownloaded and installDownloadedTheme look in.
        String themeDirPath = getThemeDir(theme);
        File zipFileDir = new File(themeDirPath);
        if(!zipFileDir.exists()){
            zipFileDir.mkdirs();
        }
        File zipFile = new File(zipFileDir, zipFileName);

        try {
            // A zip name with path segments, such as ../x.zip, would resolve outside the
            // directory; such a download is refused and nothing is written.
            if (!isInsideDir(zipFileDir, zipFile)) {
                return false;
            }
            // The record is saved only after the file is fully written, so an IOException from the
            // write leaves the catalogue unchanged and the method returns false.
            writeResponseToFile(body, zipFile);
            //update theme
            saveTheme(theme);

            return true;
        } catch (IOException e) {
            LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
        }

        return false;
    }

    /**
     * Merges both catalogues; user entries are put last, so a user theme overrides a common theme
     * with the same id.
     */
    public static SparseArray<ThemeVo> getAllThemes(){
        SparseArray<ThemeVo> themes = loadCommonThemes();
        SparseArray<ThemeVo> userThemes = loadUserThemes();
        for(int i = 0;i < userThemes.size();i ++){
            themes.put(userThemes.keyAt(i), userThemes.valueAt(i));
        }

        return themes;
    }

    public static SparseArray<ThemeVo> loadThemesFromFile(File jsonFile) {
        SparseArray<ThemeVo> themes = new SparseArray<>();

        // A null or missing file yields an empty array rather than null, and callers use the
        // result directly with get and size.
        if (jsonFile != null && jsonFile.exists()) {
            FileInputStream fileInputStream = null;
            String themesJsonStr = null;
            try {
                fileInputStream = new FileInputStream(jsonFile);
                // The buffer is sized by available() and filled by one read; a zero-length file
                // leaves the string null and the result empty.
                byte[] data = new byte[fileInputStream.available()];
                int size = fileInputStream.read(data);
                if (size > 0) {
                    themesJsonStr = new String(data, "UTF-8");
                }
                if (!TextUtils.isEmpty(themesJsonStr)) {
                    JSONArray themeJsonArray = new JSONArray(themesJsonStr);
                    if (themeJsonArray.length() > 0) {
                        for (int i = 0; i < themeJsonArray.length(); i++) {
                            // Entries that fail to parse are skipped; when two entries share an
                            // id, the later one wins.
                            ThemeVo themeVo = parseTheme(themeJsonArray.getJSONObject(i));
                            if (themeVo != null) {
                                themes.put(Integer.valueOf(themeVo.getId()), themeVo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any I/O or JSON error is logged, and whatever was parsed before it is still
                // returned.
                LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
            } finally {
                StreamUtils.closeQuietly(fileInputStream);
            }
        }

        return themes;
    }

    /**
     * 加载普通皮肤列表
     */
    public static SparseArray<ThemeVo> loadCommonThemes() {
        File file = new File(ThemePaths.getThemesFilePath());
        return loadThemesFromFile(file);
    }

    /**
     * 加载内置皮肤（assets）
     */
    public static SparseArray<ThemeVo> loadAssetThemes() {
        // Parses the bundled JSON the same way as loadThemesFromFile, so a missing, empty or
        // malformed asset gives an empty array.
        SparseArray<ThemeVo> themes = new SparseArray<>();

        String themesJsonStr = readAssetThemesJson();


        if (!TextUtils.isEmpty(themesJsonStr)) {
            try {
                JSONArray themeJsonArray = new JSONArray(themesJsonStr);
                if (themeJsonArray.length() > 0) {
                    for (int i = 0; i < themeJsonArray.length(); i++) {
                        ThemeVo themeVo = parseTheme(themeJsonArray.getJSONObject(i));
                        if (themeVo != null) {
                            themes.put(Integer.valueOf(themeVo.getId()), themeVo);
                        }
                    }
                }
            } catch (JSONException e) {
                LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
            }
        }
        return themes;
    }

    public static String readAssetThemesJson() {
        String themesJsonStr = null;
        InputStream themeAssetStream = null;
        try {
            // The asset is read in one pass sized by available(); the method returns null when the
            // asset is missing, empty or unreadable.
            themeAssetStream = BaseApplication.application.getAssets().open("theme/themes.json");
            byte[] data = new byte[themeAssetStream.available()];
            int size = themeAssetStream.read(data);
            if (size > 0) {
                themesJsonStr = new String(data, "UTF-8");
            }
        } catch (IOException e) {
            LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
        } finally {
            StreamUtils.closeQuietly(themeAssetStream);
        }
        return themesJsonStr;
    }

    /**
     * 加载用户皮肤列表
     */
    public static SparseArray<ThemeVo> loadUserThemes() {
        File file = new File(ThemePaths.getUserThemesFile());
        return loadThemesFromFile(file);
    }

    /**
     * 获取套餐文件的父级目录
     */
    public static String getThemeDir(ThemeVo theme){
        String ret = null;

        // A null theme falls through to the base directory.
        if(theme != null && theme.isBelongToUser()){
            ret = ThemePaths.USER_DIR;
        }else{
            ret = ThemePaths.getBaseDir();
        }
        return ret;
    }

    /**
     * 判断套餐是否下载
     */
    public static boolean isThemeDownloaded(ThemeVo theme){
        boolean ret = false;
        if(theme == null) return ret;

        String themeDirPath = ThemeUtils.getThemeDir(theme);
        String zipName = theme.getZipName();
        File file = new File(themeDirPath, zipName);

        // Both conditions are needed: the id must be in the merged catalogue, and the zip must
        // exist in the directory getThemeDir picks.
        SparseArray<ThemeVo> themes = ThemeUtils.getAllThemes();
        ThemeVo tmp = themes.get(Integer.valueOf(theme.getId()));
        if(tmp != null){
            if(file.exists()){
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 是否为内置套餐
     */
    public static boolean isBuiltInTheme(int themeId) {
        boolean ret = false;

        // Re-parses the asset JSON on every call; true only when the id appears there.
        SparseArray<ThemeVo> themes = loadAssetThemes();
        if (themes != null && themes.get(themeId) != null) {
            ret = true;
        }

        return ret;
    }

    /**
     * 将asset中的内置套餐拷贝到缓存目录中
     */
    public static void copyAssetZip(ThemeVo theme) {
        // Skipped for a null theme, a theme without a zip name, or id "0".
        if(theme == null || TextUtils.isEmpty(theme.getZipName()) || "0".equals(theme.getId())) return;

        File cacheDir = new File(ThemePaths.getCacheDir());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        String zipFileName = theme.getZipName();
        AssetManager assetManager = BaseApplication.application.getAssets();
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            File zipFile = new File(cacheDir, zipFileName);
            // Canonical paths are compared, e.g. cache dir /c with name ../x.zip resolves to
            // /x.zip, which does not start with /c/, so nothing is copied.
            if (!isInsideDir(cacheDir, zipFile)) {
                return;
            }
            // An existing cached copy is kept as it is, so each asset zip is copied at most once
            // into a given cache directory.
            if (!zipFile.exists()) {
                inputStream = assetManager.open("theme/skins" + File.separator + zipFileName);
                outputStream = new FileOutputStream(zipFile);
                StreamUtils.copyToInt(inputStream, outputStream);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
        } finally {
            // Both streams are closed even when opening or copying fails.
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(outputStream);
        }
    }

    /**
     * 阻塞方式获取皮肤套餐信息
     * 1、如果是内置套餐，则从assets中安装
     * 2、否则尝试安装已下载的套餐
     * 3、如果本地还没有，则判断是否为官方版本，如果是，则尝试到网络拉取
     * @param isOfficial    是否为官方版本
     * @return  阻塞的方式获取结果
     */
    @WorkerThread
    public static ThemeVo getThemeById(int themeId, boolean isOfficial){
        // Long.MAX_VALUE puts no practical limit on the permission check and the download.
        return getThemeWithTimeout(themeId, isOfficial, Long.MAX_VALUE);
    }

    /**
     * 阻塞方式获取皮肤套餐信息
     * 1、如果是内置套餐，则从assets中安装
     * 2、否则尝试安装已下载的套餐
     * 3、如果本地还没有，则判断是否为官方版本，如果是，则尝试到网络拉取
     *
     * @param isOfficial 是否为官方版本
     * @return 阻塞的方式获取结果
     */
    @WorkerThread
    public static ThemeVo getThemeWithTimeout(int themeId, boolean isOfficial, long timeoutInMills) {
        ThemeVo ret = null;

        // For a built-in id, the asset record is installed from a cached copy of its zip; if
        // installing fails, control falls through and the asset record is still returned at the
        // end.
        if (ThemeUtils.isBuiltInTheme(themeId)) {
            SparseArray<ThemeVo> themes = loadAssetThemes();
            if (themes != null) {
                ret = themes.get(themeId);
            }

            //安装内置套餐
            if (ThemeUtils.installBuiltinTheme(ret)) {
                return ret;
            }
        } else {
            //查询下载列表中是否有
            SparseArray<ThemeVo> themes = getAllThemes();
            ThemeVo tmp = themes.get(themeId);
            // The zip must exist before installing, so a catalogue entry without its file goes on
            // to the network branch in an official build.
            if (tmp != null && new File(getThemeDir(tmp), tmp.getZipName()).exists() && installDownloadedTheme(tmp)) {
                //安装皮肤包成功，则考虑是否有必要覆盖主题的换肤背景
                File bgGif = new File(ThemePaths.getResourceDirPath(Integer.toString(themeId)), "v12-homepage-background.gif");
                if(bgGif.exists()){
                    String newFileName = tmp.getId() + "-v12-homepage-background.gif";
                    File targetGifFile = new File(PhotoFileManager.getBackupPath(newFileName));
                    if(!targetGifFile.exists()){
                        try {
                            FileUtils3.copyFile(bgGif, targetGifFile);
                        }catch(IOException e){
                            LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
                        }
                    }
                }
            } else if (isOfficial) {
                ThemeService model = new ThemeService();

                //拉取套餐内容
                if(timeoutInMills < 0){
                    // A negative timeout is treated as no limit.
                    timeoutInMills = Long.MAX_VALUE;
                }

                //本地没有套餐信息，从网络拉取
                if(tmp == null) {
                    // Metadata is fetched only when the catalogue has no entry; a fetch failure
                    // leaves tmp null.
                    try {
                        tmp = model.fetchThemeById(themeId).blockingFirst();
                    } catch (Exception e) {
                        LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
                        tmp = null;
                    }

                    //用户专属皮肤，还需要先判断是否具有使用该皮肤的权限
                    if (tmp != null && !TextUtils.isEmpty(tmp.getId()) && tmp.isBelongToUser()) {
                        // A user-owned theme needs a signed-in account; without one the theme is
                        // dropped.
                        if (StringUtils5.isEmptyText(AccountManager.getAccountName())) {
                            tmp = null;
                        } else {
                            //判断是否具有使用权限
                            long start = System.currentTimeMillis();
                            // Time spent on the permission check comes out of the budget, e.g.
                            // 5000 ms with a 1200 ms check leaves 3800 ms; a 6000 ms check gives
                            // -1000, clamped to 0, which skips the download below.
                            try {
                                boolean dispatch = model.checkUserRelation(Integer.valueOf(tmp.getId()), tmp.getUsableType())
                                    .timeout(timeoutInMills, TimeUnit.MILLISECONDS)
                                    .blockingFirst();
                                if (!dispatch) {
                                    tmp = null;
                                }
                            } catch (Exception e) {
                                LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
                                tmp = null;
                            } finally {
                                // Done in finally so that the time is charged even when the check
                                // times out or fails.
                                timeoutInMills -= System.currentTimeMillis() - start;
                            }
                            if (timeoutInMills < 0) {
                                timeoutInMills = 0;
                            }
                        }
                    }
                }

                //需要拉取下载地址和下载套餐
                if (tmp != null && !TextUtils.isEmpty(tmp.getId()) && timeoutInMills > 0) {
                    // Reached with a catalogue entry whose zip was missing, or with a freshly
                    // fetched theme that passed the check; with no budget left this block is
                    // skipped and the uninstalled theme is returned at the end.
                    String downloadUrl = "";

                    if(TextUtils.isEmpty(tmp.getDownloadUrl())){
                        //拉取下载地址
                        try {
                            // A stored download URL is reused; otherwise one is resolved from
                            // getAttachDownload, and a failure leaves it empty.
                            downloadUrl = model.fetchDownloadUrl(tmp.getAttachDownload()).blockingFirst();
                        } catch (Exception e) {
                            LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
                        }
                    }else{
                        downloadUrl = tmp.getDownloadUrl();
                    }

                    // Without a URL the result is null, not the metadata.
                    if(TextUtils.isEmpty(downloadUrl)){
                        return null;
                    }else{
                        // Setting the URL meets saveDownloadedZip's precondition, and the saved
                        // record carries it.
                        tmp.setDownloadUrl(downloadUrl);
                    }

                    //下载套餐并更新信息
                    final ThemeVo theme = tmp;
                    // The response is written to disk inside map, and the remaining budget bounds
                    // both download and save; a timeout or error leaves downloadStatus false.
                    boolean downloadStatus = false;
                    try {
                        downloadStatus = DownloadApi.Companion.createApi()
                                .download(downloadUrl)
                                .map(new io.reactivex.functions.Function<ResponseBody, Boolean>() {
                                    @Override
                                    public Boolean apply(ResponseBody responseBody) throws Exception {
                                        return ThemeUtils.saveDownloadedZip(responseBody, theme);
                                    }
                                })
                                .timeout(timeoutInMills, TimeUnit.MILLISECONDS)
                                .blockingFirst();
                    } catch (Exception e) {
                        LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
                    }

                    if (downloadStatus) {
                        // The recursive call passes isOfficial false and a zero budget, so it
                        // cannot reach the network; it finds the record saved by
                        // saveDownloadedZip, installs its zip and returns that record.
                        ret = getThemeWithTimeout(themeId, false, 0);
                    }
                    // ret is still null here when the download or save failed.
                    return ret;
                }
            }
            // Reached after a local install, in a non-official build, or when the network block
            // was skipped; tmp may be an uninstalled record, or null.
            ret = tmp;
        }

        return ret;
    }

    public static boolean installDownloadedTheme(ThemeVo theme){
        if(theme == null) return false;

        String themeDir = ThemeUtils.getThemeDir(theme);
        String zipName = theme.getZipName();
        // An empty directory or zip name means there is nothing to install, so the result is
        // false.
        if(TextUtils.isEmpty(themeDir) || TextUtils.isEmpty(zipName)) {
            return false;
        }

        File zipFile = new File(themeDir, zipName);
        if (zipFile.exists()) {
            try {
                // An IOException from unzipping or moving is logged, and the result is false.
                unzipAndInstall(theme, zipFile);
                return true;
            } catch (IOException e) {
                LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
            }
        }
        return false;
    }

    public static boolean installBuiltinTheme(ThemeVo theme){
        if(theme == null) return false;

        //复制内置资源包到缓存目录
        copyAssetZip(theme);

        // Same cache path that copyAssetZip writes to.
        File zipFile = new File(ThemePaths.getCacheDir() + File.separator + theme.getZipName());
        if (zipFile.exists()) {
            try {
                unzipAndInstall(theme, zipFile);
                return true;
            } catch (IOException e) {
                LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
            }
        }
        return false;
    }

    public static void unzipAndInstall(ThemeVo theme, File zipFile) throws IOException{
        // Every theme is unzipped into the same data directory before being moved.
        File dataDir = new File(ThemePaths.getDataDir());   //解压目录
        //解压缩到dataDir中
        ZipUtils.unzip(zipFile.getAbsolutePath(), dataDir.getAbsolutePath());

        //将dataDir修改为目标目录
        File dst = new File(ThemePaths.getUserDirPath(theme.getId()));
        // The old installation for this id is deleted first, then the freshly unzipped data
        // directory is renamed into its place.
        FileUtils3.forceDelete(dst);
        dataDir.renameTo(dst);
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links; the trailing separator stops a sibling
        // such as /a/themes2 from counting as inside /a/themes.
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
    }

    public static void writeResponseToFile(ResponseBody body, File localFile) throws IOException {
        // The parent is created if needed, and an existing file is deleted before the response is
        // streamed into a new one.
        if(!localFile.getParentFile().exists()){
            localFile.getParentFile().mkdirs();
        }

        if (localFile.exists()) {
            localFile.delete();
        }

        InputStream zipIn = body.byteStream();
        FileOutputStream zipOut = null;
        try {
            zipOut = new FileOutputStream(localFile);
            StreamUtils.copyToInt(zipIn, zipOut);
        } finally {
            // Both streams are closed whether or not the copy throws; the IOException still
            // reaches the caller.
            StreamUtils.closeQuietly(zipIn);
            StreamUtils.closeQuietly(zipOut);
        }
    }

    public static void saveThemesJson(File file, JSONArray jsonArray) {
        if (file == null || jsonArray == null) {
            return;
        }
        // The parent directory is created only when the file is absent; the whole array replaces
        // any previous content.
        if (file.exists()) {
            file.delete();
        } else if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // An IOException here is only logged, so the caller gets no signal that the save
            // failed.
            os.write(jsonArray.toString().getBytes());
        } catch (IOException e) {
            LogHelper.logCaught("", "MyMoney", "ThemeUtils", e);
        } finally {
            StreamUtils.closeQuietly(os);
        }
    }
}
