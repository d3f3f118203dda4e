/*
 * Creates, imports and restores account books from downloaded suite templates, and applies the
 * template's cover, icons and top-board layout to them. Importing runs
 * createAccountBookWithSource, then importAccountBookFromFile, then createAccountBook. That last
 * step cleans the name, creates the book, sets a cover, and deletes the book again if a runtime
 * error follows. The caller then copies basic-data icons, starts photo and book sync, and adds
 * default trading entities. Restoring works on an existing book: it loads the template locally or
 * downloads it with fetchTemplate, unpacks its database, reapplies cover, icons and top board,
 * then saves the book. One shared instance comes from getInstance, and INSTANCE is the only field.
 */
package com.beltezo.biz.main.suite;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import unnamed.AccountBookManager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.base.sqlite.exception.DatabaseDowngradeException;
import com.beltezo.base.sqlite.exception.DatabaseUpgradeException;
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo;
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager;
import unnamed.TemplateCoverHelper;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.R;
import unnamed.TransactionDao5;
import com.beltezo.book.db.dao.TransDaoFactory;
import unnamed.TransSummary;
import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.book.db.model.CorporationVo;
import unnamed.TemplateDraft;
import com.beltezo.book.db.model.TradingEntityDebtVo;
import unnamed.CorporationDao;
import unnamed.ServiceRegistry;
import unnamed.FileOperations;
import unnamed.BookServiceHolder;
import unnamed.ServiceManager;
import unnamed.AccountBookPreferences;
import unnamed.TemplateDownloadManager;
import unnamed.TemplateObserver;
import unnamed.SuiteTemplateManager;
import com.beltezo.book.templatemarket.model.TemplateIndexVo;
import com.beltezo.book.templatemarket.model.TemplateVo;
import unnamed.TemplateListService;
import unnamed.AccountBookFileUtil;
import com.beltezo.exception.AccountBookException;
import unnamed.PhotoFileManager;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.AddAccountBookResult;
import unnamed.PhotoSyncHelper;
import unnamed.BookStorage;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.utils.ResUtil;
import com.ixterio.android.extensions.collection.CollectionUtils;
import com.ixterio.android.extensions.framework.NetworkUtils;
import com.ixterio.android.extensions.io.FileUtils;
import com.ixterio.android.extensions.io.ZipUtils;
import com.ixterio.event.NotificationCenter;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 套件账本管理工具类
 */
public class StoreAccountBookManager {

    /**
     * Created lazily and shared. It is volatile so that a thread which reads it as non-null also
     * sees a fully constructed object.
     */
    public static volatile StoreAccountBookManager INSTANCE;

    public static StoreAccountBookManager getInstance() {
        if (INSTANCE == null) {
            // Double-checked locking on the volatile INSTANCE, with the class itself as the monitor.
            synchronized (StoreAccountBookManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StoreAccountBookManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Returns the new book with its cover applied, or null when book creation fails with
     * AccountBookException, which is only logged. shareFile goes to the import service, which
     * checks it and, when bookCover is empty, reads the cover name through
     * readTextOrDefault(shareFile, bookName).
     */
    public final AccountBookVo createAccountBook(boolean needInitCate, File shareFile, String bookName,
                                                 String bookShortName, String bookCover, String topBoardBackUrl,
                                                 int accountBookTplType, String source) {
        AccountBookVo accountBookVo = null;
        String unicodeName = null;
        try {
            // Removes each run of characters other than ASCII letters, digits, CJK ideographs,
            // underscore, hyphen and square brackets; for example "My Book (A)!" becomes
            // "MyBookA". A null bookName throws here, is logged, and leaves unicodeName null, so
            // the default name is used below.
            unicodeName = bookName.replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5_\\-\\[\\]]+", "");
        } catch (Exception e) {
            TLog.error("", "MyMoney", "StoreAccountBookManager", e);
        }
        try {
            if (TextUtils.isEmpty(unicodeName)) {
                unicodeName = BookStorage.defaultAccountBookName;
            } else {
                // This pattern also accepts the full-width hyphen. An empty name, or one that does
                // not match, falls back to BookStorage.defaultAccountBookName.
                Pattern pattern = Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_－\\-\\[\\]]+");
                Matcher matcher = pattern.matcher(unicodeName);
                if (!matcher.matches()) {
                    unicodeName = BookStorage.defaultAccountBookName;
                }
            }
            MyMoneyAccountBookManager accountBookManager = MyMoneyAccountBookManager.getInstance();
            if (needInitCate) {
                accountBookVo = accountBookManager.createAccountBook(unicodeName, bookShortName, null, topBoardBackUrl, accountBookTplType);
            } else {
                accountBookVo = accountBookManager.createAccountBook(unicodeName, bookShortName, null, topBoardBackUrl, accountBookTplType);
            }

        } catch (AccountBookException e) {
            TLog.error("", "MyMoney", "StoreAccountBookManager", e);
        }
        // Cover handling runs only when a book was created. Any RuntimeException from the import
        // service or the cover steps deletes the new book before being rethrown, so a failure here
        // does not leave the book behind.
        if (accountBookVo != null) {
            try {
                FileOperations service = BookServiceHolder.forBook(accountBookVo).getImportShareDataService();
                service.isValidFile(shareFile);
                String readShareDataField = "";
                // 模板已设置封面时直接使用，否则从分享数据中读取封面
                if (!TextUtils.isEmpty(bookCover)) {
                    readShareDataField = bookCover;
                } else {
                    readShareDataField = service.readTextOrDefault(shareFile, bookName);
                }
                if (!TextUtils.isEmpty(readShareDataField)) {
                    try {
                        // An AccountBookException from setting the cover, clearing the stored
                        // preference or notifying is only logged; the book is kept with whatever
                        // cover state was reached.
                        accountBookVo.setAccountBookCover(readShareDataField);
                        AccountBookPreferences.getInstance(accountBookVo).remove("accountBookCover");
                        // 通知封面修改
                        MyMoneyAccountBookManager.getInstance().notifyCoverChanged(accountBookVo);
                    } catch (AccountBookException e) {
                        TLog.error("", "MyMoney", "StoreAccountBookManager", e);
                    }
                }
            } catch (RuntimeException e) {
                // 导入失败时删除已创建的账本，异常仍交给调用方
                deleteAccountBook(accountBookVo);
                throw e;
            }
        }
        return accountBookVo;
    }

    /**
     * 添加默认的交易对象，仅当新建账本时调用
     *
     * @param accountBookVo 账本
     */
    public void addDefaultCorporations(AccountBookVo accountBookVo) {
        if (accountBookVo != null) {
            // Looks up the two default summary records by fixed ids. Either may be null, and
            // createCorporation then leaves that account id unset.
            TransactionDao5 accountDao = TransDaoFactory.getInstance(accountBookVo.getDatabaseConfig()).getAccountDao();
            TransSummary yszk = accountDao.findByName(TransSummary.DEFAULT_SELLER_ID);
            TransSummary yfzk = accountDao.findByName(TransSummary.DEFAULT_BUYER_ID);
            String[] names = { "公司报销", "朋友", "亲戚" };
            CorporationDao corporationService = ServiceRegistry.getInstance(accountBookVo).getCorporationService();
            // Each of the three names is added only if no entity with that name exists yet, so
            // calling this again on the same book adds nothing.
            for (String name : names) {
                boolean isExisted = corporationService.existsByName(name);
                if (!isExisted) {
                    corporationService.addCorporation(createCorporation(name, yszk, yfzk));
                }
            }
        }
    }

    /**
     * Builds an unsaved entity whose debt record points at the seller and buyer account ids.
     * Nothing is persisted here.
     */
    public final CorporationVo createCorporation(String name, TransSummary yszk, TransSummary yfzk) {
        CorporationVo corporationVo = new CorporationVo();
        TradingEntityDebtVo tradingEntityDebtVo = new TradingEntityDebtVo();
        corporationVo.setName(name);
        if (yszk != null) {
            tradingEntityDebtVo.setSellerAccountId(yszk.getId());
        }
        if (yfzk != null) {
            tradingEntityDebtVo.setBuyerAccountId(yfzk.getId());
        }
        corporationVo.setTradingEntityDebtVo(tradingEntityDebtVo);
        return corporationVo;
    }

    /**
     * 从套件模板导入账本
     *
     * @param suiteTemplate 套件模板
     * @return AddAccountBookResult
     */
    public AddAccountBookResult importAccountBook(TemplateDraft suiteTemplate, File shareFile, boolean needInitCate) {
        return importAccountBookFromFile(suiteTemplate, shareFile, needInitCate, "");
    }

    /**
     * Starts from a failure result (type -3 with a generic message) and sets success only once the
     * book exists. A missing file, template or seed therefore returns that default. From the
     * template, the description is used as the basic-icon archive path, the templateId is passed
     * as topBoardBackUrl, and the occasion is passed as the template type.
     */
    public AddAccountBookResult importAccountBookFromFile(TemplateDraft suiteTemplate, File file, boolean needInitCate, String source) {
        AddAccountBookResult result = new AddAccountBookResult();
        result.setFailedType(-3);
        result.setSuccess(false);
        result.setMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_81));
        if (file != null && suiteTemplate != null && file.exists()) {
            String basicIconPath = suiteTemplate.getDescription();

            AccountBookSeed accountBookSeed = suiteTemplate.getSeed();
            if (accountBookSeed != null) {
                String bookName = accountBookSeed.getAccountBookName();
                String bookShortName = accountBookSeed.getAccountBookType();
                String bookCover = suiteTemplate.getAccountBookCover();
                String backUrl = suiteTemplate.getTemplateId();
                int accountBookTplType = suiteTemplate.getOccasion();
                // Seed name and type are both required. This check runs before any book is
                // created, so there is nothing to clean up.
                if (TextUtils.isEmpty(bookName) || TextUtils.isEmpty(bookShortName)) {
                    result.setSuccess(false);
                    result.setMessage(BaseApplication.context.getString(com.beltezo.R.string.mymoney_common_res_id_219));
                    result.setFailedType(-3);
                    return result;
                }
                AccountBookVo createdBook = null;
                // Only unchecked exceptions can reach these handlers. createdBook is still null in
                // each of them, so deleteAccountBook does nothing here; createAccountBook has
                // already deleted its own book when the failure came after creation. Each handler
                // sets its own failure type: -4, -3 or -1.
                try {
                    createdBook = createAccountBook(needInitCate, file, bookName, bookShortName, bookCover, backUrl, accountBookTplType, source);
                } catch (DatabaseDowngradeException e) {
                    TLog.error("", "MyMoney", "StoreAccountBookManager", e);
                    result.setSuccess(false);
                    result.setMessage(BaseApplication.context.getString(com.beltezo.R.string.mymoney_common_res_id_82));
                    result.setFailedType(-4);
                    deleteAccountBook(createdBook);
                    createdBook = null;
                } catch (DatabaseUpgradeException e) {
                    TLog.error("", "MyMoney", "StoreAccountBookManager", e);
                    result.setSuccess(false);
                    result.setMessage(BaseApplication.context.getString(com.beltezo.R.string.mymoney_common_res_id_83));
                    result.setFailedType(-3);
                    deleteAccountBook(createdBook);
                    createdBook = null;
                } catch (Exception e) {
                    TLog.error("", "MyMoney", "StoreAccountBookManager", e);
                    result.setSuccess(false);
                    result.setMessage(BaseApplication.context.getString(com.beltezo.R.string.mymoney_common_res_id_84));
                    result.setFailedType(-1);
                    deleteAccountBook(createdBook);
                    createdBook = null;
                }
                // createdBook is also null when createAccountBook returned null without throwing;
                // the result then keeps the default failure.
                if (createdBook != null) {
                    // 找到导入套件时所使用模板的基本数据icon拷贝到当前账本下
                    copyBasicDataIcon(basicIconPath, createdBook);
                    // 为新建的账本添加云同步
                    try {
                        PhotoSyncHelper.INSTANCE.syncAccountBook(createdBook);
                    } catch (Exception e) {
                        TLog.error("", "book", "StoreAccountBookManager", e);
                    }
                    // 有网络时做分享数据同步
                    AccountBookVo mainAccountBook = AccountBookManager.getInstance().getCurrentAccountBook();
                    if (NetworkUtils.isAvailable(BaseApplication.context) && mainAccountBook != null) {
                        // 自动同步; a sync failure is logged and does not undo the import
                        try {
                            AccountBookSyncManager.getInstance().syncSingleBook(createdBook);
                        } catch (Exception e) {
                            TLog.error("", "MyMoney", "StoreAccountBookManager", e);
                        }
                    }
                    // Default trading entities are added after both sync attempts. An exception
                    // from addDefaultCorporations is not caught here, so it leaves this method
                    // before success is set.
                    addDefaultCorporations(createdBook);
                    result.setAccountBookVo(createdBook);
                    result.setSuccess(true);
                }
            }
        }
        return result;
    }

    // 删除账本
    public void deleteAccountBook(AccountBookVo accountBookVo) {
        // Null is ignored. An AccountBookException from deletion is logged and not rethrown.
        if (accountBookVo != null) {
            try {
                MyMoneyAccountBookManager accountBookManager = MyMoneyAccountBookManager.getInstance();
                accountBookManager.deleteAccountBook(accountBookVo);
            } catch (AccountBookException e) {
                TLog.error("", "MyMoney", "StoreAccountBookManager", e);
            }
        }
    }

    /**
     * 下载并获取模板，无网络时抛出异常，找不到模板时返回默认模板
     *
     * @param templateId 模板id
     */
    public final TemplateDraft fetchTemplate(String templateId) throws Exception {
        // Checks connectivity first, so an offline call fails at once with a localized message
        // before any index is searched.
        if (!NetworkUtils.isAvailable(BaseApplication.context)) {
            throw new Exception(BaseApplication.context.getString(com.beltezo.R.string.StoreAccountBookManager_res_id_5));
        }
        TemplateVo templateVo = findTemplateVo(templateId);
        // An id found in neither index returns the local template with id "83", and nothing is
        // downloaded.
        if (templateVo == null) {
            // 获取兜底模板
            TLog.warn("MyMoney", "StoreAccountBookManager", ResUtil.getString(com.beltezo.R.string.StoreAccountBookManager_res_id_6) + templateId);
            return ServiceManager.getInstance().getTemplateService().getTemplate("83");
        }
        // A single count, released once by the observer below.
        final CountDownLatch finished = new CountDownLatch(1);
        TemplateObserver dataWatcher = new TemplateObserver() {

            @Override
            public void onTemplateChanged(final TemplateVo t) {
                // Releases the latch when any reported template reaches status 5, 6 or 7; other
                // statuses are ignored. The template id is not compared, so a change to another
                // template with one of those statuses also ends the wait.
                int status = t.templateVo.status;
                // 状态为5、6、7时唤醒等待的线程
                switch (status) {
                    case 5:
                    case 6:
                    case 7:
                        finished.countDown();
                        break;
                    default:
                }
            }
        };
        // The observer is registered before download starts, so status changes reported during the
        // download reach it.
        TemplateDownloadManager.getInstance().registerObserver(dataWatcher);
        TemplateDownloadManager.getInstance().download(templateVo);
        try {
            // Waits at most three minutes, and not at all when the watcher already fired. The
            // watcher, the timeout and an interrupt all fall through to the same lookup below.
            // The result is then whatever the local template service holds, which can be null
            // if the download has not finished.
            finished.await(3, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            TLog.error("", "MyMoney", "StoreAccountBookManager", e);
        }
        // Runs after the wait whether it ended through the latch, the timeout or an interrupt.
        TemplateDownloadManager.getInstance().unregisterObserver(dataWatcher);
        return ServiceManager.getInstance().getTemplateService().getTemplate(templateId);
    }

    /**
     * 根据模板id查找模板
     *
     * @param templateId 套件模板id
     * @return TemplateVo
     */
    public final TemplateVo findTemplateVo(String templateId) {
        TemplateVo templateVo = null;
        // Queries getTemplateList(1) first and falls back to getTemplateList(0) only when the id
        // is not there, so a match in the first list wins.
        List<TemplateIndexVo> indexVoList = new TemplateListService().getTemplateList(1);
        templateVo = findTemplateInIndexes(indexVoList, templateId);

        if (templateVo == null) {
            indexVoList = new TemplateListService().getTemplateList(0);
            templateVo = findTemplateInIndexes(indexVoList, templateId);
        }
        return templateVo;
    }

    /**
     * 通过模板索引获取模板数据
     */
    public final TemplateVo findTemplateInIndexes(List<TemplateIndexVo> indexVoList, String templateId) {
        // Returns the first template whose id equals templateId. Null entries and entries with no
        // templates are skipped. Because TextUtils.equals is used, a null templateId matches only
        // a template whose id is also null.
        if (indexVoList == null || indexVoList.isEmpty()) {
            return null;
        }

        for (TemplateIndexVo indexVo : indexVoList) {
            if (indexVo != null && CollectionUtils.isNotEmpty((indexVo.template))) {
                List<TemplateVo> templateVoList = indexVo.template;
                for (TemplateVo item : templateVoList) {
                    if (TextUtils.equals(templateId, item.templateId)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从SuiteTemplate找到对应的账本路径
     */
    @Nullable
    public File getSqliteFile(TemplateDraft suiteTemplate) {
        // Takes the database path from the folder of the template's icon path:
        // "/d/suite/share.zip" gives "/d/suite/mymoney.sqlite". Whether that file exists is not
        // checked.
        if (suiteTemplate != null && !TextUtils.isEmpty(suiteTemplate.getIcon())) {
            File shareFile = new File(suiteTemplate.getIcon());
            File parent = shareFile.getParentFile();
            return new File(parent, "mymoney.sqlite");
        }
        return null;
    }

    /**
     * Reapplies a store template to an existing book and returns true, or throws an Exception with
     * a localized message at the first failed step. The order is: local template, or else
     * fetchTemplate; file checks; unzip and decrypt of the database; name checks; cover; icons;
     * sync; template cover and top board; photo sync; saving the book; broadcast. A null template
     * from fetchTemplate, including a timed-out download, ends at the first throw below.
     */
    public boolean restoreAccountBook(AccountBookVo accountBookVo) throws Exception {
        boolean isVip = accountBookVo.isVip();
        String templateId = accountBookVo.getStoreID();
        TemplateDraft template = ServiceManager.getInstance().getTemplateService().getTemplate(templateId);
        if (template==null){
            template=fetchTemplate(templateId);
        }
        if (template == null) {
            throw new Exception(BaseApplication.context.getString(com.beltezo.R.string.StoreAccountBookManager_res_id_0));
        }
        String shareFilePath = template.getIcon();
        String basicIconFilePath = template.getDescription();
        String sqliteName = template.getExtra();
        AccountBookSeed accountBookSeed = template.getSeed();
        // VIP books skip AccountBookFileUtil.isValidBookInfo, but the share file and the sqlite
        // name are still required just below.
        if (!isVip && !AccountBookFileUtil.isValidBookInfo(shareFilePath, basicIconFilePath, sqliteName, accountBookSeed)) {
            throw new Exception(BaseApplication.context.getString(com.beltezo.R.string.StoreAccountBookManager_res_id_1));
        }
        File shareFile = new File(shareFilePath);
        if (!(shareFile.exists() && !TextUtils.isEmpty(sqliteName))) {
            throw new Exception(BaseApplication.context.getString(R.string.mymoney_common_res_id_81));
        }
        File sqliteFile = AccountBookFileUtil.unzipAndDecrypt(shareFile, sqliteName);
        // The seed is checked together with the unpacked file, so a template without a seed fails
        // with the same message as a failed unpack.
        if (sqliteFile == null || !sqliteFile.exists() || accountBookSeed == null) {
            throw new Exception(BaseApplication.context.getString(com.beltezo.R.string.mymoney_common_res_id_220));
        }
        String bookName = accountBookSeed.getAccountBookName();
        String bookShortName = accountBookSeed.getAccountBookType();
        String bookCover = template.getAccountBookCover();
        if (TextUtils.isEmpty(bookName) || TextUtils.isEmpty(bookShortName)) {
            throw new Exception(BaseApplication.context.getString(com.beltezo.R.string.mymoney_common_res_id_219));
        }
        FileOperations importShareDataService = BookServiceHolder.forBook(accountBookVo).getImportShareDataService();
        importShareDataService.isValidFile(sqliteFile);
        // Picks the cover the same way as createAccountBook: a non-empty template cover is used as
        // is; otherwise the name comes from readTextOrDefault on the unpacked database with
        // bookName.
        boolean isSearchCover = TextUtils.isEmpty(bookCover);
        String coverPicName = isSearchCover ? importShareDataService.readTextOrDefault(sqliteFile, bookName) : bookCover;
        if (!TextUtils.isEmpty(coverPicName)) {
            try {
                accountBookVo.setAccountBookCover(coverPicName);
                AccountBookPreferences.getInstance(accountBookVo).remove("accountBookCover");
                // 通知封面修改
                MyMoneyAccountBookManager.getInstance().notifyCoverChanged(accountBookVo);
            } catch (AccountBookException e) {
                TLog.error("", "MyMoney", "StoreAccountBookManager", e);
            }
        }
        copyBasicDataIcon(basicIconFilePath, accountBookVo);
        // 有网络时同步数据
        if (NetworkUtils.isAvailable(BaseApplication.context)) {
            try {
                AccountBookSyncManager.getInstance().syncSingleBook(accountBookVo);
            } catch (Exception e) {
                TLog.error("", "MyMoney", "StoreAccountBookManager", e);
            }
        }
        // 切换模板封面
        TemplateCoverHelper.coverTemplate(templateId);
        // 切换顶部看板背景
        applyTopBoardTemplate(accountBookVo);
        // 为账本添加云同步
        try {
            PhotoSyncHelper.INSTANCE.syncAccountBook(accountBookVo);
        } catch (Exception e) {
            TLog.error("", "book", "StoreAccountBookManager", e);
        }
        try {
            MyMoneyAccountBookManager accountBookManager = MyMoneyAccountBookManager.getInstance();
            // Saves the book after the cover and template changes. A failure is logged only, and
            // the method still returns true.
            accountBookManager.updateAccountBook(accountBookVo, true);
        } catch (AccountBookException e) {
            TLog.error("", "MyMoney", "StoreAccountBookManager", e);
        }
        // Posted on every pass that reaches this point, whether applyTopBoardTemplate returned
        // true or false.
        NotificationCenter.post("", "topBoardTemplateUpdate");
        return true;
    }

    /**
     * Unzips the template's basic data icons and copies them into the AccountbookBasicDataIcon
     * subfolder of the book folder, for both import and restore. A missing archive or book path
     * copies nothing.
     */
    private void copyBasicDataIcon(String basicIconPath, AccountBookVo accountBookVo) {
        if (!TextUtils.isEmpty(basicIconPath)) {
            File basicIconFile = new File(basicIconPath);
            if (basicIconFile.exists()) {
                File iconDir = extractBasicDataIcon(basicIconFile);
                if (iconDir != null && iconDir.exists()) {
                    String currentBookPath = accountBookVo.getFullStoragePath();
                    if (!TextUtils.isEmpty(currentBookPath)) {
                        // The storage path is joined directly with the folder name, so it must end
                        // in a separator: "/x/book/" gives "/x/book/AccountbookBasicDataIcon/".
                        File targetDir = new File(currentBookPath + "AccountbookBasicDataIcon" + File.separator);
                        copyFileToDirectory(iconDir, targetDir);
                    }
                }
            }
        }
    }

    public final void copyFileToDirectory(File sourceFile, File targetFile) {
        // Creates the target folder first. If it still does not exist, or the source is missing,
        // nothing is copied. Copy errors are logged, not rethrown.
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        if (!sourceFile.exists() || !targetFile.exists()) {
            return;
        }
        try {
            FileUtils.copyDirectory(sourceFile, targetFile);
        } catch (IOException e) {
            TLog.error("", "MyMoney", "StoreAccountBookManager", e);
        }
    }

    /**
     * 从套件模板创建账本
     */
    public AddAccountBookResult createAccountBookFromTemplate(TemplateDraft suiteTemplate) {
        return createAccountBookWithOptions(suiteTemplate, false);
    }

    public AddAccountBookResult createAccountBookWithOptions(TemplateDraft suiteTemplate, boolean needInitCate) {
        return createAccountBookWithSource(suiteTemplate, needInitCate, "");
    }

    /**
     * Prepares the template's book file with prepareAccountBookFile and imports it. An exception
     * from either step sets type -2 and a message on the default result, because the import's own
     * result was never assigned. A null template returns the default -3 result.
     */
    public AddAccountBookResult createAccountBookWithSource(TemplateDraft suiteTemplate, boolean needInitCate, String source) {
        AddAccountBookResult result = new AddAccountBookResult();
        result.setFailedType(-3);
        result.setSuccess(false);
        result.setMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_81));
        if (suiteTemplate != null) {
            try {
                File file = AccountBookFileUtil.prepareAccountBookFile(suiteTemplate);
                result = importAccountBookFromFile(suiteTemplate, file, needInitCate, source);
            } catch (Exception e) {
                TLog.error("", "MyMoney", "StoreAccountBookManager", e);
                result.setSuccess(false);
                result.setMessage(BaseApplication.context.getString(com.beltezo.R.string.mymoney_common_res_id_220));
                result.setFailedType(-2);
            }
        }
        return result;
    }

    /**
     * Unzips the archive into its own folder and expects an AccountbookBasicDataIcon directory to
     * appear there. Returns that directory, or null when the archive is missing, unzipping fails
     * or the directory is absent. Extracted files stay next to the archive.
     */
    public File extractBasicDataIcon(File basicIconFile) {
        if (basicIconFile != null && basicIconFile.exists()) {
            File basicIconFileParent = basicIconFile.getParentFile();
            try {
                ZipUtils.unzip(basicIconFile.getAbsolutePath(), basicIconFileParent.getAbsolutePath());
            } catch (IOException e) {
                TLog.error("", "MyMoney", "StoreAccountBookManager", e);
                return null;
            }
            File iconDir = new File(basicIconFileParent, "AccountbookBasicDataIcon");
            return iconDir.exists() ? iconDir : null;
        }
        return null;
    }

    /**
     * 应用账本模板对应的顶部看板模板
     */
    public final boolean applyTopBoardTemplate(AccountBookVo accountBookVo) {
        // Loads the top-board template from the path SuiteTemplateManager gives for the book's
        // store id. An empty path, or a template that fails to load, returns false with nothing
        // changed.
        String templateFilePath = SuiteTemplateManager.getInstance().getDatabasePath(accountBookVo.getStoreID());
        if (!TextUtils.isEmpty(templateFilePath)) {
            File templateFile = new File(templateFilePath);
            TopBoardTemplateManager templateManager = TopBoardTemplateManager.getInstance();
            MainTopBoardTemplateVo template = templateManager.loadTemplateFromFile(templateFile);
            if (template != null) {
                String oldBackground = "";
                if (template.getBackgroundVo() != null) {
                    // Only a custom background carries an image name; for any other type,
                    // oldBackground stays empty.
                    if ("custom".equals(template.getBackgroundVo().getType())) {
                        oldBackground = template.getBackgroundVo().getCustomImgName();
                        // 当前账本还没有该背景图时，从本地复制一份
                        File localCoverFile = new File(PhotoFileManager.getBackupPath(oldBackground));
                        File currentCoverFile = new File(PhotoFileManager.getInstance(accountBookVo).getCoverDir(oldBackground));
                        if (localCoverFile.exists() && !currentCoverFile.exists()) {
                            try {
                                FileUtils.copyFile(localCoverFile, currentCoverFile);
                            } catch (IOException e) {
                                TLog.error("", "MyMoney", "StoreAccountBookManager", e);
                            }
                        }
                    }

                    // 删除与模板背景不同的旧封面
                    String curCoverName = ServiceRegistry.getInstance(accountBookVo).getPreferenceService().getValue("AccountBookCoverName");
                    // Deletes any stored cover that differs from the template background. With
                    // cover "a.jpg" and custom background "b.jpg", b.jpg is copied in if missing
                    // and a.jpg is deleted. With a non-custom background, any non-empty cover name
                    // differs from "" and is deleted.
                    if (!TextUtils.isEmpty(curCoverName) && !TextUtils.equals(curCoverName, oldBackground)) {
                        String basePath = PhotoFileManager.getInstance(accountBookVo).getCoverDir(curCoverName);
                        File curCoverFile = new File(basePath);
                        if (curCoverFile.exists()) {
                            curCoverFile.delete();
                        }
                    }
                }
                // The template is saved even when it has no background. The value saveTemplate
                // returns becomes this method's result.
                return templateManager.saveTemplate(accountBookVo, template);
            }
        }
        return false;
    }
}
