/*
 * Tracks which skin theme each account book uses and makes that theme's files and top-board
 * background available. The choice is stored per book as a small JSON of id and name: in
 * SyncedBookConfig for books that are not normal occasions, and under the preference key
 * accountBookTheme otherwise. findThemeForBook reads the choice back and matches it against the
 * asset themes, then against all known themes. applyTheme writes the book's top-board background
 * or template, then saveThemeSetting stores the choice and, for the current book, sets the live
 * skin id in ThemeManager. syncThemeForBook and refreshThemeForBook start from the stored choice;
 * when the theme's resources are missing they go through applyThemeById, which installs from a
 * local zip or downloads through loadAndApplyTheme or resolveAndDownload and then retries. File
 * and network work runs on the IO scheduler or an IO executor, and DualActionCallback reports
 * success through onSecondaryAction and failure through onPrimaryAction.
 */
package unnamed;

import com.beltezo.biz.main.accountbook.theme.data.ThemeService;

import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;
import com.beltezo.book.data.SyncedBookConfig;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.beltezo.R;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.helper.ImageHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.ThemeVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountBookThemeManager {
    /**
     * Remote source used to look up a theme by id, to fetch a download URL from an attach-download
     * value, and to check whether the user may use a theme.
     */
    public ThemeService themeRepository = new ThemeService();
    /**
     * Read from app resources once, when the class loads. Paired with id "0" it forms the default
     * theme, and syncThemeForBook compares against this name to recognise that theme.
     */
    public static final String defaultThemeName = BaseApplication.application.getString(R.string.default_theme_name);
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile AccountBookThemeManager instance;

    public static AccountBookThemeManager getInstance() {
        if (instance == null) {
            synchronized (AccountBookThemeManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new AccountBookThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Installs the theme only when its zip already sits in the theme directory. An unknown id or a
     * missing zip does nothing, and nothing is downloaded.
     */
    public void installThemeIfDownloaded(int id) {
        ThemeVo themeVo = ThemeUtils.getAllThemes().get(id);
        if (themeVo == null) {
            return;
        }
        File file = new File(ThemeUtils.getThemeDir(themeVo), themeVo.getZipName());
        if (file.exists()) {
            ThemeUtils.installDownloadedTheme(themeVo);
        }
    }

    /**
     * 给指定的账本应用皮肤主题
     * 注意 ：如果参数 accountBookVo 为空时，则默认给当前账本应用皮肤
     */
    public boolean applyTheme(AccountBookVo accountBookVo, ThemeVo themeVo) {
        // Returns false only when a normal-occasion book's template fails to save; the other
        // branch has no failure result, so it always counts as success.
        boolean success = true;
        // A null book means the current book.
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        }

        // Books that are not normal occasions keep their top board as a TopBoardBackground, while
        // normal ones keep a MainTopBoardTemplateVo. Both builders call prepareBackgroundFile,
        // which may install theme files and clear the book's cover directory.
        if (!accountBookVo.isNormalOccasion()) {
            TopBoardBackground topBoardBackground = buildTopBoardBackground(accountBookVo, themeVo, TopBoardHelper.getTopBoardBackground(accountBookVo));
            TopBoardHelper.saveTopBoardBackground(accountBookVo, topBoardBackground);
        } else {
            MainTopBoardTemplateVo mainTopBoardTemplateVo = buildTopBoardTemplate(accountBookVo, themeVo, TopBoardTemplateManager.getInstance().getTemplate(accountBookVo));
            success = TopBoardTemplateManager.getInstance().saveTemplate(accountBookVo, mainTopBoardTemplateVo);
        }
        // The setting is stored and the applyThemeSkin event is sent only after a successful save.
        // The event carries themeVo under the key themeVo.
        if (success) {
            getInstance().saveThemeSetting(themeVo, accountBookVo);
        }
        if (success) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("themeVo", themeVo);
            EventBus.dispatch("", "applyThemeSkin", bundle);
        }
        return success;
    }

    /**
     * Works on a copy, so the template passed in stays unchanged. If a background file was
     * produced, the copy gets type custom and the bare file name; for example, theme 12 with a PNG
     * gives 12-v12-homepage-background.png. Theme id 0 with no file gets type predefined and an
     * empty path, and any other theme without a file keeps the old background. A null theme or
     * template is returned as it is.
     */
    public MainTopBoardTemplateVo buildTopBoardTemplate(AccountBookVo accountBookVo, ThemeVo themeVo, MainTopBoardTemplateVo mainTopBoardTemplateVo) {
        if (themeVo == null || mainTopBoardTemplateVo == null) {
            return mainTopBoardTemplateVo;
        }
        MainTopBoardTemplateVo newMainTopBoardTemplateVo = new MainTopBoardTemplateVo(mainTopBoardTemplateVo);
        File file = prepareBackgroundFile(accountBookVo, themeVo);
        if (file != null && file.exists()) {
            newMainTopBoardTemplateVo.setBackgroundType("custom");
            newMainTopBoardTemplateVo.setBackgroundPath(file.getName());
        } else if (Integer.valueOf(themeVo.getId()) == 0) {
            newMainTopBoardTemplateVo.setBackgroundType("predefined");
            newMainTopBoardTemplateVo.setBackgroundPath("");
        }
        return newMainTopBoardTemplateVo;
    }

    /**
     * Follows the same rules as buildTopBoardTemplate, but changes the TopBoardBackground passed
     * in and returns that same object.
     */
    public TopBoardBackground buildTopBoardBackground(AccountBookVo accountBookVo, ThemeVo themeVo, TopBoardBackground topBoardBackground) {
        if (themeVo == null || topBoardBackground == null) {
            return topBoardBackground;
        }
        File file = prepareBackgroundFile(accountBookVo, themeVo);
        if (file != null && file.exists()) {
            topBoardBackground.setType("custom");
            topBoardBackground.setCustomImgName(file.getName());
        } else if (Integer.valueOf(themeVo.getId()) == 0) {
            topBoardBackground.setType("predefined");
            topBoardBackground.setCustomImgName("");
        }
        return topBoardBackground;
    }

    /**
     * Downloads from the theme's current download URL as it stands; resolveAndDownload fills the
     * URL first when it is empty. saveDownloadedZip runs in map on the IO scheduler, and its
     * result reaches the callback on the main scheduler: true calls onSecondaryAction, while false
     * or any error calls onPrimaryAction. The subscription is not kept, so the download cannot be
     * cancelled from here.
     */
    @SuppressLint("CheckResult")
    public final void downloadTheme(ThemeVo themeVo, DualActionCallback callback) {
        String defaultDownloadUrl = themeVo.getDownloadUrl();
        DownloadApi.Companion.createApi().download(defaultDownloadUrl).map(new io.reactivex.functions.Function<ResponseBody, Boolean>() {
            @Override
            public Boolean apply(ResponseBody responseBody) throws Exception {
                return ThemeUtils.saveDownloadedZip(responseBody, themeVo);
            }
        }).subscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean result) throws Exception {
                if (callback != null) {
                    if (result) {
                        callback.onSecondaryAction();
                    } else {
                        callback.onPrimaryAction();
                    }
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", throwable);
                if (callback != null) {
                    callback.onPrimaryAction();
                }
            }
        });
    }

    /**
     * Stores {"id":...,"name":...}, for example {"id":"12","name":"X"}, replacing any earlier
     * choice. A null book or theme stores nothing and leaves the skin id alone.
     */
    public void saveThemeSetting(ThemeVo themeVo, AccountBookVo accountBookVo) {
        if (accountBookVo == null || themeVo == null) {
            return;
        }
        AccountBookConfig accountBookConfig = ServiceRegistry.getInstance(accountBookVo).getPreferenceService();
        try {
            JSONObject json = new JSONObject();
            json.put("id", themeVo.getId());
            json.put("name", themeVo.getName());
            // Books that are not normal occasions keep the choice in SyncedBookConfig, and normal
            // ones keep it in the book's preferences; findThemeForBook reads both places back.
            if (!accountBookVo.isNormalOccasion()) {
                SyncedBookConfig.getInstance(accountBookVo).setTheme(json.toString());
            } else {
                accountBookConfig.putValue("accountBookTheme", json.toString());
            }
        } catch (JSONException ignored) {
        }

        // The live skin id changes only when this book is the current one (a new user has none before the first book).
        if (accountBookVo.equals(AccountBookManager.getInstance().getCurrentBook())) {
            ThemeManager.getInstance().setSkinId(Integer.valueOf(themeVo.getId()));
        }
    }

    /**
     * 同步账本皮肤
     */
    public void syncThemeForBook(AccountBookVo accountBookVo) {
        // Brings the live skin in line with the theme stored for this book.
        if (accountBookVo == null) {
            return;
        }
        ThemeVo themeVo = getThemeForBook(accountBookVo);
        // A missing or default-named theme resets the skin unless the skin id is already 0, and
        // returns before the top-board refresh.
        if (themeVo == null || defaultThemeName.equals(themeVo.getName())) {
            if (ThemeManager.getInstance().getSkinId() != 0) {
                ThemeManager.getInstance().reset();
            }
            return;
        }
        String remoteId = themeVo.getId();
        // The live skin id is compared as a string with the stored id. When they differ and the
        // resources exist, the skin just switches; for example, skin 0 with stored "12" gives
        // setSkinId(12). When they differ and the resources are missing, or when they match but
        // the resources are gone, applyThemeById installs or downloads in the background.
        if (!String.valueOf(ThemeManager.getInstance().getSkinId()).equals(remoteId)) {
            if (ThemePaths.hasThemeResources(remoteId)) {
                ThemeManager.getInstance().setSkinId(Integer.valueOf(remoteId));
                // Runs after the skin switch. For a theme with compatibility 1 it stores the
                // default theme for the book in the background, which for the current book also
                // sets the skin id to 0.
                saveDefaultThemeIfLegacy(accountBookVo, themeVo);
            } else {
                applyThemeById(Integer.valueOf(remoteId), accountBookVo);
            }
        } else if (!ThemePaths.hasThemeResources(remoteId)) {
            applyThemeById(Integer.valueOf(remoteId), accountBookVo);
        }
        // Only normal-occasion books use templates whose custom background may need downloading.
        if (accountBookVo.isNormalOccasion()) {
            refreshTopBoardBackground(accountBookVo);
        }
    }

    /**
     * 准备背景文件
     */
    public final File prepareBackgroundFile(AccountBookVo accountBookVo, ThemeVo themeVo) {
        // Returns the copied background image, or null when no theme resources could be made
        // ready. A built-in theme with id 0 is skipped, so it yields null, which the builders turn
        // into a predefined background. Other built-in themes are installed from assets, and
        // downloaded themes use their existing resources or install from their local zip. An id
        // that is not an integer throws NumberFormatException.
        boolean success = false;
        if (ThemeUtils.isBuiltInTheme(Integer.valueOf(themeVo.getId()))) {
            if (Integer.valueOf(themeVo.getId()) != 0) {
                if (ThemeUtils.installBuiltinTheme(themeVo)) {
                    success = true;
                }
            }
        } else {
            if (ThemePaths.hasThemeResources(themeVo.getId())) {
                success = true;
            } else if (ThemeUtils.installDownloadedTheme(themeVo)) {
                success = true;
            }
        }

        if (!success)
            return null;

        String resourceDir = ThemePaths.getResourceDirPath(String.valueOf(themeVo.getId()));
        // The destination name is the theme id plus a fixed suffix, for example
        // 12-v12-homepage-background.png, placed directly in PhotoFileManager.ROOT_DIR.
        String photoName = themeVo.getId() + "-v12-homepage-background.png";
        File inPhotoFile = new File(resourceDir + File.separator + "v12-homepage-background.png");
        File photoFile;
        try {
            File photoDir = new File(PhotoFileManager.ROOT_DIR);
            photoFile = new File(photoDir, photoName);
            // A PNG takes precedence over a GIF. Only the PNG path first clears the book's cover
            // directory, deleting every file in it.
            if (inPhotoFile.exists()) {
                if (accountBookVo != null) {
                    File coverDir = new File(PhotoFileManager.getInstance(accountBookVo).getCoverDirPath());
                    if (coverDir.exists()) {
                        File[] files = coverDir.listFiles();
                        for (File file : files) {
                            if (file.exists())
                                file.delete();
                        }
                    }
                }
                if (!photoDir.exists()) {
                    photoDir.mkdirs();
                }
                Bitmap bitmap = BitmapFactory.decodeFile(inPhotoFile.getAbsolutePath());
                // When compression fails, the source PNG is copied unchanged instead.
                if (ImageCompressUtil.compressBitmapToFile(bitmap, photoFile.getAbsolutePath(), 200)) {
                    bitmap.recycle();
                } else {
                    FileUtils3.copyFile(inPhotoFile, photoFile);
                }
            } else {
                // The GIF is copied as it is, without compression.
                String photoName2 = themeVo.getId() + "-v12-homepage-background.gif";
                inPhotoFile = new File(resourceDir + File.separator + "v12-homepage-background.gif");
                photoFile = new File(photoDir, photoName2);
                if (inPhotoFile.exists()) {
                    FileUtils3.copyFile(inPhotoFile, photoFile);
                }
            }
            // Returned even when neither source image exists. Callers check exists(), so a missing
            // file leaves the background as it was for any theme other than id 0.
            return photoFile;
        } catch (IOException e) {
            // An IOException from the copy is logged and gives null, the same result as having no
            // resources ready.
            LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", e);
            return null;
        }
    }

    /**
     * Returns false and deletes nothing when isEmptyCollection reports either list empty;
     * otherwise returns true, even if some deletions fail.
     */
    public boolean deleteThemes(ArrayList<ThemeVo> themeVos, ArrayList<AccountBookVo> allAccountBookVos) {
        if (CollectionUtilsKt.isEmptyCollection(themeVos) || CollectionUtilsKt.isEmptyCollection(allAccountBookVos)) {
            return false;
        }
        ArrayList<AccountBookVo> applyAccountBooks = new ArrayList<>();
        // The asset theme stored under key 0 replaces the theme for books that used a deleted one;
        // if there is no such theme, those books keep their setting.
        ThemeVo defaultThemeVo = ThemeUtils.loadAssetThemes().get(0);
        for (ThemeVo themeVo : themeVos) {
            File userDir = new File(ThemePaths.getUserDirPath(themeVo.getId()));
            if (userDir.exists()) {
                try {
                    // A failure to delete the unpacked files is ignored, and the zip is still
                    // removed.
                    FileUtils3.forceDelete(userDir);
                } catch (IOException ignored) {
                }
            }
            File file = new File(ThemeUtils.getThemeDir(themeVo), themeVo.getZipName());
            if (file.exists()) {
                file.delete();
            }

            // Each book whose stored theme has the deleted id gets the default theme through
            // applyTheme, which rewrites its top board and setting, and the book is added to the
            // list reported in the event.
            for (AccountBookVo accountBookVo : allAccountBookVos) {
                ThemeVo accountBookThemeVo = getInstance().getThemeForBook(accountBookVo);
                if (accountBookThemeVo != null && TextUtils.equals(themeVo.getId(), accountBookThemeVo.getId()) && defaultThemeVo != null) {
                    applyTheme(accountBookVo, defaultThemeVo);
                    applyAccountBooks.add(accountBookVo);
                }
            }
            // The theme is removed from the registry only after the affected books were switched.
            ThemeUtils.removeTheme(themeVo);
        }

        // The deleteThemeSkin event is sent once, after all themes are processed, with the changed
        // books; the list may be empty.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("accountBookVos", applyAccountBooks);
        EventBus.dispatch("", "deleteThemeSkin", bundle);
        return true;
    }

    /**
     * 确保主题可用
     */
    public void ensureThemeAvailable(final int themeId, final DualActionCallback callback) {
        // Built-in ids do nothing, and the callback is not called. Other ids are handled on the IO
        // scheduler. A theme whose local zip installs calls onSecondaryAction on that IO thread.
        // Otherwise, a theme with an attach-download value goes to resolveAndDownload, and
        // anything else, including an unknown id, goes to loadAndApplyTheme.
        if (!ThemeUtils.isBuiltInTheme(themeId)) {
            Observable.create(new ObservableOnSubscribe<Void>() {
                @Override
                public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                    ThemeVo themeVo = ThemeUtils.getAllThemes().get(themeId);
                    boolean success = false;
                    if (themeVo != null && new File(ThemeUtils.getThemeDir(themeVo), themeVo.getZipName()).exists()) {
                        success = ThemeUtils.installDownloadedTheme(themeVo);
                    }
                    if (success) {
                        if (callback != null) {
                            callback.onSecondaryAction();
                        }
                    } else if (themeVo != null && !TextUtils.isEmpty(themeVo.getAttachDownload())) {
                        resolveAndDownload(themeVo, callback);
                    } else {
                        loadAndApplyTheme(themeId, callback);
                    }
                }
            }).subscribeOn(Schedulers.getIo()).subscribe(new ThrowingConsumer<Void>() {
                // The observable never emits, so this consumer does nothing; only errors are
                // logged.
                @Override
                public void accept(Void aVoid) throws Exception {

                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", throwable);
                }
            });
        }
    }

    /**
     * A null theme returns without calling the callback. An empty download URL is first fetched
     * from the theme's attach-download value and written into themeVo, so later calls on the same
     * object download directly.
     */
    @SuppressLint("CheckResult")
    public final void resolveAndDownload(final ThemeVo themeVo, final DualActionCallback callback) {
        if (themeVo == null) {
            return;
        }
        if (TextUtils.isEmpty(themeVo.getDownloadUrl())) {
            themeRepository.fetchDownloadUrl(themeVo.getAttachDownload()).subscribeOn(Schedulers.getIo()).observeOn(SchedulerProvider.getMainScheduler()).subscribe(new ThrowingConsumer<String>() {
                @Override
                public void accept(String downloadUrl) throws Exception {
                    // An empty fetched URL counts as a failure and calls onPrimaryAction.
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        themeVo.setDownloadUrl(downloadUrl);
                        downloadTheme(themeVo, callback);
                    } else if (callback != null) {
                        callback.onPrimaryAction();
                    }
                }
            }, new ThrowingConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogHelper.logInfo("MyMoney", "AccountBookThemeManager", throwable.toString());
                    if (callback != null) {
                        callback.onPrimaryAction();
                    }
                }
            });
        } else {
            downloadTheme(themeVo, callback);
        }
    }

    /**
     * 同步已设置的模板，下载模板背景图片
     */
    public final void refreshTopBoardBackground(final AccountBookVo accountBookVo) {
        // Runs on the IO executor and acts only on a custom template background whose path starts
        // with group. It downloads that image into the book's cover directory only when neither
        // the cover copy nor the backup copy exists, then posts downloadTopBoardPhoto. Every error
        // is caught and logged.
        FixedThreadExecutor.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The null check runs inside the task, so a null book just ends the task.
                    if (accountBookVo == null) {
                        return;
                    }
                    MainTopBoardTemplateVo mainTopBoardTemplateVo = TopBoardTemplateManager.getInstance().getTemplate(accountBookVo);
                    if (mainTopBoardTemplateVo == null || mainTopBoardTemplateVo.getBackgroundVo() == null ||
                            !"custom".equals(mainTopBoardTemplateVo.getBackgroundVo().getType()))
                        return;
                    if (TextUtils.isEmpty(mainTopBoardTemplateVo.getBackgroundPath()))
                        return;
                    String backgroundPath = mainTopBoardTemplateVo.getBackgroundPath();
                    if (backgroundPath == null || !backgroundPath.startsWith("group"))
                        return;
                    File coverDir = new File(PhotoFileManager.getInstance(accountBookVo).getCoverDirPath());
                    File photoFile = new File(coverDir, backgroundPath);
                    File backupFile = new File(PhotoFileManager.getBackupPath(backgroundPath));
                    if (!photoFile.exists() && !backupFile.exists()) {
                        String outFileDir = PhotoFileManager.getInstance(accountBookVo).getCoverDirPath();
                        // 下载背景图
                        HttpClient.download(ImageHelper.resolveImageUrl(backgroundPath), outFileDir);
                        EventBus.postToGroup("", "downloadTopBoardPhoto");
                    }
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", e);
                }
            }
        });
    }

    /**
     * 获取账本的皮肤对象
     */
    public ThemeVo getThemeForBook(AccountBookVo accountBookVo) {
        // For a non-null book this never returns null: without a stored setting it gives a fresh
        // default theme with id "0" and the default name.
        ThemeVo defaultTheme = new ThemeVo();
        defaultTheme.setId(String.valueOf(0));
        defaultTheme.setName(defaultThemeName);
        return findThemeForBook(accountBookVo, defaultTheme);
    }

    /**
     * 根据账本的皮肤配置找出账本皮肤对象
     */
    public ThemeVo findThemeForBook(AccountBookVo accountBookVo, ThemeVo defaultTheme) {
        // A null book gives the asset theme under key 0, or null, and ignores defaultTheme. For
        // other books the stored JSON is matched first against asset themes and then against all
        // themes; with no match it becomes a ThemeVo holding just the stored id and name, so
        // {"id":"12","name":"X"} gives id 12 and name X. Unreadable JSON or no setting gives
        // defaultTheme. An id that is not an integer throws NumberFormatException to the caller.
        SparseArray<ThemeVo> themeArray = ThemeUtils.loadAssetThemes();
        if (accountBookVo == null) {
            return themeArray != null ? themeArray.get(0) : null;
        }
        AccountBookConfig accountBookConfig = ServiceRegistry.getInstance(accountBookVo).getPreferenceService();
        ThemeVo themeVo = null;
        String json = null;
        try {
            if (!accountBookVo.isNormalOccasion()) {
                json = SyncedBookConfig.getInstance(accountBookVo).getTheme();
                // If the synced config is empty, the value stored in preferences is used and
                // copied into the synced config, so later reads find it there.
                if (TextUtils.isEmpty(json)) {
                    json = accountBookConfig.getValue("accountBookTheme");
                    if (!TextUtils.isEmpty(json)) {
                        SyncedBookConfig.getInstance(accountBookVo).setTheme(json);
                    }
                }
            } else {
                json = accountBookConfig.getValue("accountBookTheme");
            }
        } catch (Exception e) {
            // Read failures are logged and treated as if no setting were stored.
            LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", e);
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String themeId = jsonObject.optString("id");
                String name = jsonObject.optString("name");
                themeVo = themeArray.get(Integer.valueOf(themeId));
                if (themeVo == null) {
                    themeVo = ThemeUtils.getAllThemes().get(Integer.valueOf(themeId));
                }
                if (themeVo == null) {
                    themeVo = new ThemeVo();
                    themeVo.setId(themeId);
                    themeVo.setName(name);
                }
            } catch (JSONException ignored) {
            }
        }
        return themeVo != null ? themeVo : defaultTheme;
    }

    /**
     * 根据模板获取皮肤对象
     */
    public ThemeVo getThemeFromTemplate(TemplateDraft templateDraft) {
        // Reads the theme setting from a template's account book file, using the same lookup as
        // findThemeForBook. A null draft, or one without an icon, gives the asset theme under key
        // 0. A file that cannot be prepared gives null. A file that exists but has no usable
        // setting gives the default theme with id "0".
        SparseArray<ThemeVo> themeArray = ThemeUtils.loadAssetThemes();
        if (templateDraft != null && !TextUtils.isEmpty(templateDraft.getIcon())) {
            ThemeVo themeVo = null;
            String json = null;
            // 获取模板账本中主题设置
            File file = null;
            try {
                file = AccountBookFileUtil.prepareAccountBookFile(templateDraft);
            } catch (com.beltezo.exception.TemplateIllegalException e) {
                LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", e);
            }
            if (file != null && file.exists()) {
                try {
                    json = BookServiceHolder.getDefault().getImportShareDataService().readText(file, "accountBookTheme");
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", e);
                }
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String themeId = jsonObject.optString("id");
                        String name = jsonObject.optString("name");
                        themeVo = themeArray.get(Integer.valueOf(themeId));
                        if (themeVo == null) {
                            themeVo = ThemeUtils.getAllThemes().get(Integer.valueOf(themeId));
                        }
                        if (themeVo == null) {
                            themeVo = new ThemeVo();
                            themeVo.setId(themeId);
                            themeVo.setName(name);
                        }
                    } catch (JSONException ignored) {
                    }
                }
                if (themeVo == null) {
                    themeVo = new ThemeVo();
                    themeVo.setId(String.valueOf(0));
                    themeVo.setName(defaultThemeName);
                }
            }
            return themeVo;
        } else {
            return themeArray != null ? themeArray.get(0) : null;
        }
    }

    /**
     * Asks themeRepository whether the user may use the theme. True continues to
     * resolveAndDownload; false or an error resets the skin without calling the callback. No
     * scheduler is set here, so threading follows checkUserRelation.
     */
    public final void applyDownloadedTheme(final ThemeVo theme, final DualActionCallback callback) {
        themeRepository.checkUserRelation(Integer.valueOf(theme.getId()), theme.getUsableType()).subscribe(new ThrowingConsumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    resolveAndDownload(theme, callback);
                } else {
                    ThemeManager.getInstance().reset();
                }
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", throwable);
                ThemeManager.getInstance().reset();
            }
        });
    }

    /**
     * Looks the theme up remotely, and a result with an empty id resets the skin. A user-owned
     * theme goes through applyDownloadedTheme only when an account name is present; otherwise the
     * skin resets. Any other theme downloads directly. The reset paths do not call the callback.
     */
    @SuppressLint("CheckResult")
    public final void loadAndApplyTheme(final int themeId, final DualActionCallback callback) {
        themeRepository.fetchThemeById(themeId).subscribe(new ThrowingConsumer<ThemeVo>() {
            @Override
            public void accept(final ThemeVo theme) throws Exception {
                if (!TextUtils.isEmpty(theme.getId())) {
                    if (theme.isBelongToUser()) {
                        if (!StringUtils5.isEmptyText(AccountManager.getAccountName())) {
                            applyDownloadedTheme(theme, callback);
                            return;
                        }
                    } else {
                        resolveAndDownload(theme, callback);
                        return;
                    }
                }
                ThemeManager.getInstance().reset();
            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", throwable);
                ThemeManager.getInstance().reset();
            }
        });
    }

    /**
     * 如果是兼容模式，替换默认皮肤主题，并保存
     */
    public final void saveDefaultThemeIfLegacy(final AccountBookVo accountBookVo, final ThemeVo theme) {
        // In the background, a theme with compatibility 1 has the book's stored setting replaced
        // by the default theme with id "0". saveThemeSetting then also sets the skin id to 0 when
        // the book is the current one. Any other compatibility value leaves the setting untouched.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                if (theme.getCompatibility() == 1) {
                    ThemeVo themeVo = new ThemeVo();
                    themeVo.setId(String.valueOf(0));
                    themeVo.setName(defaultThemeName);
                    saveThemeSetting(themeVo, accountBookVo);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.getIo()).subscribe(new ThrowingConsumer<Void>() {
            @Override
            public void accept(Void aVoid) throws Exception {

            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", throwable);
            }
        });
    }

    /**
     * 根据主题Id应用主题
     */
    public final void applyThemeById(final int themeId, final AccountBookVo accountBookVo) {
        // Runs on the IO scheduler. A built-in id is installed from assets and becomes the skin
        // id, without touching the book's stored setting. Other ids install from a local zip when
        // one exists. Otherwise they download and, through the callback below, call this method
        // again, so the second pass can find the zip and install it.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
                boolean success = false;
                if (ThemeUtils.isBuiltInTheme(themeId)) {
                    ThemeVo themeVo = ThemeUtils.loadAssetThemes().get(themeId);
                    if (ThemeUtils.installBuiltinTheme(themeVo)) {
                        ThemeManager.getInstance().setSkinId(Integer.valueOf(themeVo.getId()));
                    }
                } else {
                    ThemeVo themeVo = ThemeUtils.getAllThemes().get(themeId);
                    if (themeVo != null && new File(ThemeUtils.getThemeDir(themeVo), themeVo.getZipName()).exists()) { // 检查本地缓存
                        success = ThemeUtils.installDownloadedTheme(themeVo);
                    }

                    if (success) {
                        // After installation, the theme's GIF background, if present, is copied to
                        // the backup path when no copy exists there yet, and
                        // topBoardTemplateUpdate is posted.
                        File file1 = new File(ThemePaths.getResourceDirPath(Integer.toString(themeId)), "v12-homepage-background.gif");
                        if (file1.exists()) {
                            String photoName = themeVo.getId() + "-v12-homepage-background.gif";
                            File photoFile = new File(PhotoFileManager.getBackupPath(photoName));
                            if (!photoFile.exists()) {
                                try {
                                    FileUtils3.copyFile(file1, photoFile);
                                    EventBus.postToGroup("", "topBoardTemplateUpdate");
                                } catch (IOException e) {
                                    LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", e);
                                }
                            }
                        }
                        // Only books that are not normal occasions have their top board and
                        // setting rewritten here.
                        if (!accountBookVo.isNormalOccasion()) {
                            applyTheme(accountBookVo, themeVo);
                        }
                        ThemeManager.getInstance().setSkinId(themeId);
                        saveDefaultThemeIfLegacy(accountBookVo, themeVo);
                    } else {
                        // A failed download resets the skin; a successful one retries with the id
                        // chosen below.
                        DualActionCallback callback = new DualActionCallback() {
                            @Override
                            public void onPrimaryAction() {
                                ThemeManager.getInstance().reset();
                            }

                            @Override
                            public void onSecondaryAction() {
                                // The retry uses the id of the theme that was downloaded, or the
                                // requested id when no local theme was found.
                                String retryId = themeVo != null ? themeVo.getId() : String.valueOf(themeId);
                                if (!TextUtils.isEmpty(retryId)) {
                                    applyThemeById(Integer.valueOf(retryId), accountBookVo);
                                }
                            }
                        };
                        if (themeVo == null || TextUtils.isEmpty(themeVo.getAttachDownload())) {
                            loadAndApplyTheme(themeId, callback);
                        } else {
                            resolveAndDownload(themeVo, callback);
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.getIo()).subscribe(new ThrowingConsumer<Void>() {
            @Override
            public void accept(Void aVoid) throws Exception {

            }
        }, new ThrowingConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", throwable);
            }
        });
    }

    /**
     * 刷新主题资源数据
     */
    public void refreshThemeForBook(Context context, AccountBookVo accountBookVo) {
        // Unlike syncThemeForBook, this does not compare with the current skin id and does not
        // check legacy compatibility. Existing resources just set the skin id, and missing ones go
        // to applyThemeById. A null book falls back to the current book, and a failed lookup
        // leaves the theme null, so nothing happens.
        if (accountBookVo == null) {
            accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        }
        ThemeVo themeVo = null;
        try {
            themeVo = getThemeForBook(accountBookVo);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "AccountBookThemeManager", e);
        }
        if (themeVo != null) {
            if (ThemePaths.hasThemeResources(themeVo.getId())) {
                ThemeManager.getInstance().setSkinId(Integer.valueOf(themeVo.getId()));
            } else {
                applyThemeById(Integer.valueOf(themeVo.getId()), accountBookVo);
            }
            if (accountBookVo.isNormalOccasion()) {
                refreshTopBoardBackground(accountBookVo);
            }
        }
    }
}
