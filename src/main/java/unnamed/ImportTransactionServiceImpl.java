/*
 * Imports a list of transactions from another account book into this one, creating any missing
 * accounts, categories, members, suppliers and projects by name. importTransactions clears the
 * per-run caches, rewrites each row's unique key and hands the row to importTransaction, which
 * maps its references through the getOrCreate helpers and inserts it. For types 3, 0 and 1 it also
 * copies the source book's debt record and group record and points them at the new transaction and
 * this book's supplier. After the loop, updateLedgerBalances copies the ledger of every supplier
 * gathered in supplierCache, and an import history row is written. deleteImportedTransaction
 * removes the transactions recorded under a history row and flags that row. The caches are
 * instance state shared by all helpers, and their contents hold only within one import run.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountGroupVo;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.model.AccountBookVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportTransactionServiceImpl extends DataManagerBridge implements
        TransactionImportService {
    /**
     * These DAOs are taken from appEnv's database key in the constructor, so they read and write
     * the book being imported into.
     */
    public TransactionDao5 accountService;
    public ItemDao categoryService;
    public TradingEntityStore corporationService;
    public TransactionDao2 transactionService;
    public RecordDao5 projectService;
    public InvestRecordDao importHistoryService;
    public SegmentIndex ledgerService;
    public TransactionDebtRepository tradeService;
    public TransactionDao6 tradeItemService;
    public CorporationDao corporationQueryService;
    public AccountBookConfig settingsService;

    /**
     * Maps a source account name to the account resolved or built for it during the current
     * import.
     */
    public HashMap<String, TransSummary> accountCache = new HashMap<>();

    /**
     * Keyed by the first-level category name concatenated with the second-level name, and holds
     * the resolved second-level id.
     */
    public HashMap<String, Long> categoryIdCache = new HashMap<>();

    /**
     * Type 2 corporations resolved by name.
     */
    public HashMap<String, BookInfo> memberCache = new HashMap<>();

    /**
     * Project ids resolved by project name, kept separately for type 1 and type 2 projects.
     */
    public HashMap<String, Long> projectType1Ids = new HashMap<>();
    public HashMap<String, Long> projectType2Ids = new HashMap<>();
    /**
     * Type 3 corporations resolved by name; updateLedgerBalances walks this map after the import
     * loop.
     */
    public HashMap<String, BookInfo> supplierCache = new HashMap<>();
    /**
     * Maps a source relation id to the new token that replaces it.
     */
    public HashMap<String, String> uuidByKey = new HashMap<>();

    public ImportTransactionServiceImpl(ServiceContext appEnv) {
        super(appEnv);
        TransDaoFactory factory = TransDaoFactory.getInstance(appEnv.getDatabaseKey());
        accountService = factory.getAccountDao();
        categoryService = factory.getItemDao();
        corporationService = factory.getCorporationDao();
        transactionService = factory.getTransactionDao2();
        projectService = factory.getRecordDao();
        importHistoryService = factory.getInvestRecordDao();
        ledgerService = factory.getTradingEntityDebtDao();
        // The debt and debt-group DAOs come from DaoManager2 rather than TransDaoFactory, but use
        // the same database key.
        tradeService = DaoManager2.getInstance(appEnv.getDatabaseKey()).getTransactionDebtDao();
        tradeItemService = DaoManager2.getInstance(appEnv.getDatabaseKey()).getTransactionDebtGroupDao();
        // The corporation service comes from the default registry, while the preference service is
        // taken for appEnv.
        corporationQueryService = ServiceRegistry.getDefault().getCorporationService();
        settingsService = ServiceRegistry.getInstance(appEnv).getPreferenceService();
    }

    @Override
    public boolean importTransactions(List<TransactionVo> transactions, AccountBookVo accountBook) {
        // A null or empty list counts as success; nothing is written and no history row is added.
        if (transactions == null || transactions.isEmpty()) {
            return true;
        }

        // Cleared so that names resolved in an earlier import, possibly against another book, are
        // not reused.
        accountCache.clear();
        categoryIdCache.clear();
        memberCache.clear();
        projectType1Ids.clear();
        projectType2Ids.clear();
        supplierCache.clear();
        uuidByKey.clear();

        long now = DateUtil.now();
        // These defaults are used when a matching category exists but has the wrong level or type;
        // see getOrCreateCategoryId.
        long firstDefaultOutcomeId = CategoryVo.parseId(settingsService.getDefaultPayoutCategory());
        long firstDefaultIncomeId = CategoryVo.parseId(settingsService.getDefaultIncomeCategory());
        StringExtractor codeCacheUtil = StringExtractor.getInstance();
        // A single TabiCode is reused for every row. Its code is reset before each row's unique key
        // is rebuilt as an imported (TABI01) key.
        TabiCode code = new TabiCode("");
        // These three read from the source book through accountBook's database key, while
        // tradeService and tradeItemService write into this book.
        TransactionDebtRepository mLedgerTransService = DaoManager2.getInstance(accountBook.getDatabaseKey())
                .getTransactionDebtDao();
        TransactionDao6 mTradeItemService = DaoManager2.getInstance(accountBook.getDatabaseKey())
                .getTransactionDebtGroupDao();
        CorporationDao mCorporationService = ServiceRegistry.getInstance(accountBook)
                .getCorporationService();

        try {
            closeDatabase();

            for (TransactionVo transactionVo : transactions) {
                // The source key is loaded into the shared TabiCode and the value read back
                // through codeCacheUtil replaces it before importTransaction copies it into the
                // new row.
                code.setCode(transactionVo.getUniqueKey());
                transactionVo.setUniqueKey(codeCacheUtil.getValue(code));
                long transactionId = importTransaction(transactionVo, now, firstDefaultOutcomeId, firstDefaultIncomeId, accountBook);

                // A transaction id of 0 means the row had an unsupported type and was not
                // inserted; only types 3, 0 and 1 carry a debt record to copy.
                if (transactionId != 0
                        && (transactionVo.getType() == 3 || transactionVo
                                .getType() == 0 || transactionVo
                                .getType() == 1)) {
                    // The lookup uses the source transaction id, and the record is then re-pointed
                    // at the new id.
                    PeriodRange ledgerTrans = mLedgerTransService.getBook(transactionVo.getTransactionId());

                    if (ledgerTrans != null) {
                        ledgerTrans.setTransactionId(transactionId);

                        // When a second corporation is set it is the one remapped; otherwise the
                        // first is. For example, second 0 and first 7: corporation 7 is read from
                        // the source book, resolved to this book's supplier, say id 42, and
                        // setCorporationId(42) follows.
                        long corporationId = ledgerTrans.getSecondCorporationId() != 0
                                ? ledgerTrans.getSecondCorporationId() : ledgerTrans.getCorporationId();

                        CorporationVo corporationVo = mCorporationService.findById(corporationId);
                        if (corporationVo != null) {
                            BookInfo corporationNode = getOrCreateSupplier(corporationVo);
                            // Returning here skips the ledger copy, index rebuild and history row;
                            // the finally block still runs optimizeDatabase.
                            if (corporationNode == null || corporationNode.getId() == 0) {
                                return false;
                            } else {
                                // If the source corporation is not found, corporationId keeps the
                                // source book's id.
                                corporationId = corporationNode.getId();
                            }
                        }

                        if (ledgerTrans.getSecondCorporationId() != 0) {
                            ledgerTrans.setSecondCorporationId(corporationId);
                        } else {
                            ledgerTrans.setCorporationId(corporationId);
                        }

                        ledgerTrans.setModifiedTime(now);

                        // The copied debt record is written into this book through tradeService.
                        tradeService.insertBook(ledgerTrans);

                        // The group record is also keyed by the source transaction id.
                        PeriodStat tradeItem = mTradeItemService.findById(transactionVo.getTransactionId());
                        if (tradeItem != null) {
                            tradeItem.setTransactionId(transactionId);
                            tradeItem.setModifiedTime(now);
                            tradeItemService.insertOrReplace(tradeItem);
                        }
                    }
                }
            }

            // Runs once after every row, since supplierCache then holds all suppliers met in this
            // import.
            updateLedgerBalances(mCorporationService, accountBook);
            accountService.rebuildIndex();

            // The count is the size of the input list, so it includes rows that importTransaction
            // skipped for an unsupported type.
            addImportSummary(accountBook.getName(), now, transactions.size());
            compactDatabase();

        } catch (Exception e) {
            // Any exception is logged and reported as failure; the history row and the
            // addTransaction event are then skipped.
            Logger2.logCaught("", "book", "ImportTransactionServiceImpl", e);
            return false;
        } finally {
            optimizeDatabase();
        }

        // Reached only on success.
        logEvent("addTransaction");

        return true;
    }

    @Override
    public boolean deleteImportedTransaction(long bookId) {
        // bookId identifies an import history row; a missing row returns false without touching
        // the database.
        TradeRecordBean bookVo = importHistoryService.getById(bookId);

        if (bookVo == null) {
            return false;
        }

        // The value from getAmount is the id passed to each delete call below.
        long accountBookId = bookVo.getAmount();
        int transCount = 0;

        try {
            closeDatabase();

            // The count of deleted transactions decides both the index rebuild and the
            // deleteTransaction event.
            transCount = transactionService.deleteByBook(accountBookId);
            tradeService.hasAccounts(accountBookId);

            tradeItemService.markDeleted(accountBookId);


            // Flag 1 is stored on the history row by the update call below rather than deleting
            // the row.
            bookVo.setFlags(1);

            if (transCount > 0) {
                accountService.rebuildIndex();
            }

            importHistoryService.update(bookVo);

            compactDatabase();
        } catch (Exception e) {
            // Unlike the import path, a failure here returns false without logging.
            return false;
        } finally {
            optimizeDatabase();
        }

        if (transCount > 0) {
            logEvent("deleteTransaction");
        }
        // Logged after every successful delete, even when no transaction was removed.
        logEvent("updateImportHistory");

        return true;
    }

    /**
     * Records one import run: type 2, book id 0, an empty source, and a description that wraps the
     * book name between two string resources.
     */
    public final void addImportSummary(String bookPath, long now, int transCount) {
        TradeRecordBean bookVo = new TradeRecordBean();
        bookVo.setSource("");
        bookVo.setImportTime(now);
        bookVo.setTransactionCount(transCount);
        bookVo.setImportType(2);
        bookVo.setDescription(AppContextHolder.application.getString(R.string.ImportTransactionServiceImpl_res_id_0) + bookPath +
                AppContextHolder.application.getString(R.string.ImportTransactionServiceImpl_res_id_1));
        bookVo.setBookId(0);

        importHistoryService.insert(bookVo);
    }

    // Copies the ledgers of the imported corporations into this book, mapping their accounts to this book's accounts.
    public final void updateLedgerBalances(CorporationDao mCorporationService, AccountBookVo accountBook) {
        // Does nothing when no supplier was resolved during the import.
        if (supplierCache.size() <= 0) {
            return;
        }
        // The local accountService shadows the field and reads the source book;
        // this.accountService and ledgerService belong to this book.
        SegmentIndex mLedgerService = TransDaoFactory.getInstance(accountBook.getDatabaseKey()).getTradingEntityDebtDao();

        TransactionDao5 accountService = TransDaoFactory.getInstance(accountBook.getDatabaseKey()).getAccountDao();
        for (Map.Entry<String, BookInfo> entry : supplierCache.entrySet()) {
            BookInfo corporation = entry.getValue();

            if (corporation != null) {
                // The source corporation is found again by the name of the supplier resolved in
                // this book.
                CorporationVo corporationVo = mCorporationService.findByName(corporation
                        .getName());

                if (corporationVo != null) {
                    PlaybackStats ledger = mLedgerService.getByCorporationId(
                            corporationVo.getId());

                    if (ledger != null) {

                        long firstAccountId = 0;
                        long secondAccountId = 0;

                        // Accounts are mapped by uuid: source id to source account to uuid to this
                        // book's account. For example, source account 5 with uuid u maps to this
                        // book's account 12 if 12 has uuid u, otherwise to 0.
                        if (ledger.getFirstAccountId() != 0) {
                            TransSummary accountVo = accountService.getById(
                                    ledger.getFirstAccountId(), false);
                            if (accountVo != null) {
                                TransSummary account = this.accountService.findByUuid(accountVo.getUuid());
                                firstAccountId = account != null ? account.getId()
                                        : 0;
                            }
                        }

                        if (ledger.getSecondAccountId() != 0) {
                            TransSummary accountVo = accountService.getById(
                                    ledger.getSecondAccountId(), false);
                            if (accountVo != null) {
                                TransSummary account = this.accountService.findByUuid(accountVo.getUuid());
                                secondAccountId = account != null ? account.getId()
                                        : 0;
                            }
                        }

                        // Id 0 lets the insert create a new row, and the corporation id is
                        // switched to this book's supplier.
                        ledger.setId(0);
                        ledger.setCorporationId(corporation.getId());
                        ledger.setSecondAccountId(secondAccountId);
                        ledger.setFirstAccountId(firstAccountId);

                        ledgerService.insert(ledger);
                    }
                }
            }
        }
    }

    /**
     * Returns the new transaction id, or 0 when the type is not one of 0, 1, 2, 3, 8, 9 or 10;
     * importTransactions relies on 0 to skip the debt copy.
     */
    public final long importTransaction(TransactionVo src, long createdAt, long firstDefaultOutcomeId, long firstDefaultIncomeId,
            AccountBookVo otherAccountBook) {
        int trasType = src.getType();

        if (trasType != 0
                && trasType != 1
                && trasType != 3
                && trasType != 2
                && trasType != 8
                && trasType != 10
                && trasType != 9) {
            return 0l;
        }

        TransactionRow item = new TransactionRow();
        // Created and modified times both take the single import timestamp shared by all rows of
        // the run.
        item.setCreatedTime(createdAt);
        item.setModifiedTime(createdAt);
        item.setMemo(src.getMemo());
        item.setType(trasType);
        item.setCost(src.getCost());
        item.setCurrencyCost(src.getCurrencyCost());
        item.setSourceName(src.getSourceName());
        item.setUniqueKey(src.getUniqueKey());
        item.setPhotoName(src.getPhotoName());

        // Photos are copied before the member and accounts are resolved; the row keeps the source
        // photo name.
        copyBookPhotos(otherAccountBook, item);

        item.setCorporation(getOrCreateMember(src.getCorporation()));
        item.setTradeTime(src.getTradeTime());
        // The original trade time starts equal to the imported trade time.
        item.setOriginalTradeTime(src.getTradeTime());

        // Type 0 uses only an out account and a payout category, falling back to the payout
        // default.
        if (trasType == 0) {
            item.setOutAccount(getOrCreateAccount(src.getAccount()));
            item.setInAccount(new TransSummary(0));
            item.setPayoutCategoryId(getOrCreateCategoryId(src.getCategory(), firstDefaultOutcomeId));
            item.setIncomeCategoryId(0);
            item.setRelationId("");
        } else if (trasType == 1) {
            item.setOutAccount(new TransSummary(0));
            item.setInAccount(getOrCreateAccount(src.getAccount()));
            item.setIncomeCategoryId(getOrCreateCategoryId(src.getCategory(), firstDefaultIncomeId));
            item.setPayoutCategoryId(0);
            item.setRelationId("");
        } else if (trasType == 3
                || trasType == 2) {
            item.setOutAccount(getOrCreateAccount(src.getAccount()));
            item.setInAccount(getOrCreateAccount(src.getTargetAccount()));
            item.setIncomeCategoryId(0);
            item.setPayoutCategoryId(0);
            item.setRelationId(getOrCreateUuid(src.getRelationId()));
        } else if (trasType == 8
                || trasType == 10
                || trasType == 9) {
            item.setOutAccount(new TransSummary(0));
            item.setInAccount(getOrCreateAccount(src.getAccount()));
            item.setIncomeCategoryId(0);
            item.setPayoutCategoryId(0);
            item.setRelationId("");
        }

        long transacsionId = transactionService.insertTransaction(item);

        // A project with id 0 counts as no project.
        if (src.getProject() != null && src.getProject().getId() != 0) {
            long project1Id = getOrCreateProjectType1(src.getProject());

            transactionService.addProjectReference(transacsionId, project1Id);
        }
        ProjectVo secondProject = src.getSecondaryProject();
        // The secondary project is resolved as a type 2 project, and its id goes with the new
        // transaction id to getSumOfTimes, as the primary project's id goes to
        // addProjectReference.
        if (secondProject != null && secondProject.getId() != 0) {
            long project2Id = getOrCreateProjectType2(secondProject);

            transactionService.getSumOfTimes(transacsionId, project2Id);
        }


        return transacsionId;
    }

    /**
     * Copies the file named by the row's photo name from the source book's photo directory to the
     * directory of the inherited accountBook.
     */
    public final void copyBookPhotos(AccountBookVo otherAccountBook, TransactionRow transaction) {
        PhotoFileManager.copyPhotos(
                PhotoFileManager.getInstance(otherAccountBook).getBaseDir(),
                PhotoFileManager.getInstance(accountBook).getBaseDir(),
                transaction.getPhotoName(), "");
    }

    /**
     * A null account or one with id 0 becomes an TransSummary(0) placeholder that is not cached. Names
     * found in neither the cache nor this book produce a new TransSummary built with balance 0 and
     * shown (not hidden). This method itself does not store that account.
     */
    public final TransSummary getOrCreateAccount(AccountVo accountVo) {
        TransSummary account = null;
        if (accountVo == null || accountVo.getId() == 0) {
            account = new TransSummary(0);
        } else {
            String name = accountVo.getName();

            // The cache is keyed by name only, so source accounts that share a name map to one
            // account.
            account = accountCache.get(name);

            if (account == null) {
                account = accountService.findByName(name);

                if (account == null) {
                    // The new account is placed in the root group of the source account's group.
                    long groupId = AccountGroupVo.getRootId(accountVo
                            .getAccountGroup());
                    account = new TransSummary();
                    account.setAccountGroup(AccountGroupCache.getEntry(groupId));
                    account.setCurrencyType(accountVo.getCurrencyType());
                    account.setHidden(false);
                    account.setMemo(accountVo.getMemo());
                    account.setName(name);
                    account.setBalance(0);
                    account.setIconName(accountVo.getIconName());
                    account.setOrderIndex((int) accountService.getOrderIndex(account));
                }

                // Accounts found in this book and newly built ones are both cached, so later rows
                // with the same name reuse the same object.
                accountCache.put(name, account);
            }
        }
        return account;
    }

    /**
     * Only type 2 corporations are resolved. Any other type maps to BookInfo(0). A row
     * found with the same name but another type is not reused, and a new type 2 row is saved
     * instead.
     */
    public final BookInfo getOrCreateMember(CorporationVo source) {
        BookInfo corporation = null;

        if (source.getType() == 2) {
            // Cached by name, so each type 2 name is looked up or inserted once per import.
            corporation = memberCache.get(source.getName());
            if (corporation == null) {
                corporation = corporationService.findByNameAndType(
                        source.getName(), 2);

                if (corporation == null
                        || corporation.getType() != 2) {

                    corporation = new BookInfo();
                    corporation.setName(source.getName());
                    corporation.setRemark(source
                            .getIcon());
                    corporation.setSortOrder(0);
                    // The create time is the current time, not the import run's shared timestamp.
                    corporation.setCreateTime(DateUtil.now());
                    corporation.setType(2);

                    // The id returned by the insert is set on the object before it is cached.
                    long corporationId = corporationService.insertEntity(corporation);
                    corporation.setId(corporationId);

                }

                memberCache.put(source.getName(), corporation);
            }
        } else {
            corporation = TransactionServiceImpl.newCorporationRef(0);
        }

        return corporation;
    }

    /**
     * Returns null for a null source or when adding the corporation yields id 0, and
     * importTransactions treats both as failure. A row found by name with type 3 is reused as is;
     * otherwise the source object has its client id reset to 0 and is added through
     * corporationQueryService. Only non-null results are cached.
     */
    public final BookInfo getOrCreateSupplier(CorporationVo srcCorporation) {
        BookInfo corporation = null;
        if (srcCorporation != null) {
            corporation = supplierCache.get(srcCorporation.getName());
            if (corporation == null) {
                corporation = corporationService.findByNameAndType(
                        srcCorporation.getName(), 3);

                if (corporation == null) {
                    srcCorporation.setClientId(0);
                    long corporationId = corporationQueryService.addCorporation(srcCorporation);
                    if (corporationId != 0) {
                        corporation = TransactionServiceImpl.newCorporationRef(
                                corporationId);
                        corporation.setName(srcCorporation.getName());
                    }
                }
                if (corporation != null) {
                    supplierCache.put(srcCorporation.getName(), corporation);
                }
            }
        }
        return corporation;
    }

    /**
     * Resolves a type 2 project by name: cache first, then lookup by name and type 2, else a new
     * row stamped with the current time. A null project yields 0.
     */
    public final long getOrCreateProjectType2(ProjectVo projectVo) {
        long project2Id = 0;
        if (projectVo != null) {
            String name = projectVo.getProjectName();

            Long id = projectType2Ids.get(name);
            if (id == null) {
                TransactionQuery3 project2 = projectService.findByName(projectVo.getProjectName(), 2);
                if (project2 == null) {
                    project2 = new TransactionQuery3();
                    project2.setName(projectVo.getProjectName());
                    project2.setIcon(projectVo.getIcon());
                    project2.setLastModifiedTime(DateUtil.now());
                    project2.setType(2);
                    project2Id = projectService.insert(project2);
                    project2.setId(project2Id);
                }

                project2Id = project2.getId();
                projectType2Ids
                        .put(projectVo.getProjectName(), project2Id);
            } else {
                project2Id = id;
            }
        }

        return project2Id;
    }

    /**
     * Same as the type 2 resolver but for type 1 projects, which importTransaction uses for the
     * primary project.
     */
    public final long getOrCreateProjectType1(ProjectVo projectVo) {
        long project1Id = 0;
        if (projectVo != null) {
            String name = projectVo.getProjectName();

            Long id = projectType1Ids.get(name);
            if (id == null) {
                TransactionQuery3 project1 = projectService.findByName(projectVo.getProjectName(), 1);
                if (project1 == null) {
                    project1 = new TransactionQuery3();
                    project1.setName(projectVo.getProjectName());
                    project1.setIcon(projectVo.getIcon());
                    project1.setLastModifiedTime(DateUtil.now());
                    project1.setType(1);

                    project1Id = projectService.insert(project1);
                    project1.setId(project1Id);
                }
                project1Id = project1.getId();
                projectType1Ids.put(name, project1Id);
            } else {
                project1Id = id;
            }
        }

        return project1Id;
    }

    // Gives every source relation id one new id, so both sides of a transfer stay linked.
    public final String getOrCreateUuid(String originalUuid) {
        // An empty source id stays empty and is not cached.
        if (TextUtils.isEmpty(originalUuid)) {
            return "";
        }
        String cachedUuid = uuidByKey.get(originalUuid);
        if (TextUtils.isEmpty(cachedUuid)) {
            // The token is generated once per source id. For example, two transfer legs both
            // carrying r1: the first call stores a new token t, and the second returns t.
            cachedUuid = StringUtils.generateRandomToken();
            uuidByKey.put(originalUuid, cachedUuid);
        }

        return cachedUuid;
    }

    /**
     * Reads a three-level tree: the given category's sub-category is the first level, and its
     * sub-category is the second level. Returns -1 when there is no first level, and that result
     * is not cached.
     */
    public final long getOrCreateCategoryId(CategoryVo category, long defaultCategoryId) {
        long secondCategoryId = -1;

        CategoryVo firstCategory = category.getSubCategory();
        if (firstCategory == null) {
            return secondCategoryId;
        }
        CategoryVo secondCategory = firstCategory.getSubCategory();


        String firstCategoryName = firstCategory.getName();
        String secondCategoryName = secondCategory.getName();
        // For example, first Food and second Lunch give the key FoodLunch.
        String key = firstCategoryName + secondCategoryName;
        Long categoryId = categoryIdCache.get(key);
        if (categoryId == null) {
            // The second level is looked up by name alone and reused only if it is level 2 with
            // the same type; otherwise the default id is used.
            Attachment secondCategoryItem = categoryService.findByName(secondCategory.getName());
            if (secondCategoryItem != null) {
                if (secondCategoryItem.getLevel() == 2
                        && secondCategoryItem.getType() == secondCategory.getType()) {
                    secondCategoryId = secondCategoryItem.getId();
                } else {
                    secondCategoryId = defaultCategoryId;
                }
            } else {
                // With no second-level match, a first-level item of level 1 and the same type gets
                // a new second-level child through replaceItem.
                Attachment firstCategoryItem = categoryService.findByName(firstCategoryName);
                if (firstCategoryItem != null) {
                    if (firstCategoryItem.getLevel() == 1
                            && firstCategoryItem.getType() == firstCategory.getType()) {
                        secondCategoryItem = new Attachment();
                        secondCategoryItem.setName(secondCategory.getName());
                        secondCategoryItem.setIconName(secondCategory.getIconName());
                        secondCategoryItem.setLastModifiedTime(DateUtil.now());
                        secondCategoryId = categoryService.replaceItem(firstCategoryItem.getId(), secondCategoryItem);
                    } else {
                        secondCategoryId = defaultCategoryId;
                    }
                } else {
                    // When neither level exists, the first level is created, through saveItem for
                    // type 1 and insertItem otherwise, and the second level is attached to the
                    // returned id.
                    firstCategoryItem = new Attachment();
                    firstCategoryItem.setName(firstCategory.getName());
                    firstCategoryItem.setIconName(firstCategory.getIconName());
                    firstCategoryItem.setLastModifiedTime(DateUtil.now());
                    long firstCategoryId = -1;
                    if (firstCategory.getType() == 1) {
                        firstCategoryId = categoryService.saveItem(firstCategoryItem);
                    } else {
                        firstCategoryId = categoryService.insertItem(firstCategoryItem);
                    }

                    secondCategoryItem = new Attachment();
                    secondCategoryItem.setName(secondCategory.getName());
                    secondCategoryItem.setIconName(secondCategory.getIconName());
                    secondCategoryItem.setLastModifiedTime(DateUtil.now());
                    secondCategoryId = categoryService.replaceItem(firstCategoryId, secondCategoryItem);
                }
            }

            // Default ids are cached too, so later rows with the same pair skip the lookups.
            categoryIdCache.put(key, secondCategoryId);
        } else {
            secondCategoryId = categoryId;
        }

        return secondCategoryId;
    }
}
