/*
 * Copies one account book into the book this service is bound to. carryOver first runs clearing
 * helpers over the target stores. It then copies members, reminders, config items, key values,
 * budgets, templates, item trees and accounts from the source book's DAOs, building
 * LongSparseArray maps from old ids to new ids. Later steps use those maps to repoint budget
 * items, scheduled tasks, transactions, debt filters, tags, and fund and stock trades at the new
 * rows, so the copy order matters. Account balances are then compared with the source and
 * balanced, some config values and the cover and thumbnail files are copied, and compactDatabase
 * runs, with optimizeDatabase in a finally block. sourceDir and dirsReady are per-carry state
 * shared with the photo copy helpers.
 */
package unnamed;

import com.beltezo.book.db.model.invest.FundHolding;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;

import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.db.model.invest.FundTransaction;
import com.beltezo.book.db.model.invest.StockTransaction;
import com.beltezo.book.exception.AccountBookCarryException;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.data.db.dao.SortBy;
import com.beltezo.model.AccountBookVo;
import com.ixterio.android.extensions.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The target book is the one tied to the ServiceContext given to the constructor, whose stores
 * fill the fields below. The source book is passed separately to each carryOver call, and its DAOs
 * are fetched fresh inside that call.
 */
public class AccountBookCarryServiceImpl extends DataManagerBridge implements AccountBookCarrier {

    /**
     * Becomes true once both photo directories have been created in copyAccountBookFiles. Nothing
     * here sets it back to false, so later photo copies on the same instance skip the directory
     * check.
     */
    public boolean dirsReady = false;
    /**
     * Photo path of the source book, assigned at the start of carryOver. The cover and thumbnail
     * helpers append folder names to it by plain string concatenation with no separator added, so
     * the path's own ending decides where the folder lands.
     */
    public String sourceDir;
    /**
     * Photo path of the target book, taken from the constructor's context and joined with folder
     * names the same way as sourceDir.
     */
    public String targetDir;

    /**
     * Target-side DAOs obtained in the constructor. Clearing steps and inserts go through these,
     * while reads of the source book use DAOs fetched inside carryOver from the source context's
     * factories.
     */
    public ItemDao transactionStore;
    public RecordDao5 templateStore;
    public RecordDao moneyCopyStore;
    public RecordDao3 shareStore;
    public BookMaintenanceStore maintenanceStore;
    public AccountDataSource memberStore;
    public ReminderStore reminderStore;
    public CookieStore keyValueStore;
    public TransactionDebtRepository transFilterStore;
    public TransactionDao6 transTagStore;
    public FundStore fundStore;
    public FundTransactionStore fundTransactionStore;
    public PositionCalculator stockStore;
    public StockTransactionDao stockTransactionStore;
    /**
     * The final fields are assigned only in the constructor. bookConfigStore receives the copied
     * style, configuration, theme, cover and invest values near the end of carryOver.
     */
    public final PreferenceStore bookConfigStore;
    public final SyncResourceStore fileRecordStore;
    public final ConfigSource bookSettingDao;
    public TradingEntityStore budgetStore;
    /**
     * Target account DAO. copyTransactions inserts accounts through it, and adjustAccountBalances
     * and remapScheduledTasks read the new accounts back through findByKey.
     */
    public TransactionDao5 transactionDao;
    public AccountDao accountCopier;
    public TransactionQuery transactionRecordStore;
    public ProjectDao projectStore;
    public CorporationDao corporationStore;
    public ScheduledTaskStore scheduledTaskStore;
    public final AccountBookConfig configStore;
    public final SessionStore targetBookSettings;

    /**
     * Binds every target store to the context's book. DAO fields come from DaoManager, DaoManager2
     * and TransDaoFactory, service fields from ServiceRegistry, and targetDir from the context's
     * photo path.
     */
    public AccountBookCarryServiceImpl(ServiceContext context){
        super(context);

        DaoManager daoManager = DaoManager.getInstance(context.getContext());
        DaoManager2 daoManager2 = DaoManager2.getInstance(context.getContext());
        TransDaoFactory serviceFactory = TransDaoFactory.getInstance(context.getContext());

        transactionStore = serviceFactory.getItemDao();
        templateStore = serviceFactory.getRecordDao();
        budgetStore = serviceFactory.getCorporationDao();
        scheduledTaskStore = serviceFactory.getScheduledTaskDao();
        targetBookSettings = daoManager.getProfileDao();
        transactionDao = serviceFactory.getAccountDao();
        moneyCopyStore = daoManager2.getAccountFundDao();
        shareStore = daoManager2.getAccountStockDao();
        maintenanceStore = serviceFactory.getMaintenanceDao();
        memberStore = serviceFactory.getMemberDao();
        reminderStore = serviceFactory.getReminderDao();
        keyValueStore = daoManager2.getPropertyDao();
        transFilterStore = daoManager2.getTransactionDebtDao();
        transTagStore = daoManager2.getTransactionDebtGroupDao();
        fundStore =daoManager2.getFundHoldingDao();
        fundTransactionStore = daoManager2.getFundTransactionDao();
        stockStore = daoManager2.getStockHoldingDao();
        stockTransactionStore = daoManager2.getStockTransactionDao();
        bookConfigStore = serviceFactory.getKeyValueDao();
        fileRecordStore = daoManager2.getSyncResourceDao();
        bookSettingDao = serviceFactory.getConfigDao();

        //This is service part
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance(context);
        // Service-layer objects for the target book. saveTransactions and adjustAccountBalance
        // save records through transactionRecordStore with a source tag, and look up accounts,
        // projects and corporations by their new ids through the others.
        accountCopier = serviceRegistry.getAccountService();
        transactionRecordStore = serviceRegistry.getTransactionService();
        projectStore = serviceRegistry.getTagService();
        corporationStore = serviceRegistry.getCorporationService();
        configStore = serviceRegistry.getPreferenceService();

        targetDir=context.getPhotoPath();
    }

    /**
     * 将一个账户的金额与另一个账户的金额进行对比，在目标账户上追加一条交易记录，以均衡两个账户的金额
     * @throws AclPermissionException
     */
    public final boolean adjustAccountBalance(TransSummary source, TransSummary target, String from) throws AclPermissionException {
        // Returns true only when a balancing record was saved and saveTransactionRecord returned a
        // nonzero id. Equal amounts, or a type code outside 0 to 2, leave it false.
        boolean flag = false;   //标记，是否在目标账户上追加交易

        double sourceAmount = source.getAmountByType();
        double targetAmount = target.getAmountByType();
        // Exact double comparison, so any nonzero difference, however small, leads to a balancing
        // record.
        if(sourceAmount!=targetAmount){
            TransactionVo transactionVo = new TransactionVo();
            // The cost is source minus target. Example: source 500.0 and target 320.0 give 180.0,
            // while source 300.0 and target 450.0 give -150.0.
            transactionVo.setCost(sourceAmount-targetAmount);
            // The account is looked up from the target summary, so the balancing record lands on
            // the target book's account.
            AccountVo accountVo = accountCopier.findAccountByKey(target, false, false, false);
            transactionVo.setAccountVo(accountVo);
            transactionVo.setTradeTime(DateUtil.now());

            long result;
            // The source summary's type code picks both the memo string and the transaction type
            // passed to saveTransactionRecord: 0 maps to type 8, 1 to 9 and 2 to 10. Any other
            // code saves nothing even though the amounts differ.
            switch (source.getTypeCode()){
                case 0:
                    transactionVo.setMemo(BaseApplication.application.getString(R.string.trans_common_res_id_8));
                    // The two trailing false flags are passed the same way in saveTransactions, so
                    // balancing records are saved with the same options as copied records.
                    result = transactionRecordStore.saveTransactionRecord(transactionVo, 8, from, false, false);
                    if(result!=0){
                        flag = true;
                    }
                    break;
                case 1:
                    transactionVo.setMemo(BaseApplication.application.getString(R.string.trans_common_res_id_9));
                    result = transactionRecordStore.saveTransactionRecord(transactionVo, 9, from, false, false);
                    if(result!=0){
                        flag = true;
                    }
                    break;
                case 2:
                    transactionVo.setMemo(BaseApplication.application.getString(R.string.trans_common_res_id_10));
                    result = transactionRecordStore.saveTransactionRecord(transactionVo, 10, from, false, false);
                    if(result!=0){
                        flag = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return flag;
    }

    /**
     * 对比拷贝前后账户的金额，如果不一致，则追加一条交易记录，以均衡账户金额
     * @param sourceAccounts 待对比的账户列表
     * @param from 来源
     * @throws AclPermissionException
     */
    public final void adjustAccountBalances(List<TransSummary> sourceAccounts, String from) throws AclPermissionException {
        // rebuildIndex is called once on the target account DAO before any of the per-account
        // lookups that follow.
        transactionDao.rebuildIndex();
        for(TransSummary accountVoSource: sourceAccounts){

            //对比账户金额
            long sourceAccountId = accountVoSource.getAccountId();
            // The summaries in sourceAccounts carry the new target ids, because copyTransactions
            // sets them before adding each one. findByKey therefore returns the target copy, while
            // the summary still holds the source amounts to compare against.
            TransSummary accountVoTarget = transactionDao.findByKey(sourceAccountId, false);
            // An account that the target lookup cannot find is skipped without a balancing record.
            if(accountVoTarget!=null){
                adjustAccountBalance(accountVoSource, accountVoTarget, from);
            }
        }
    }

    /**
     * Runs the carry in a fixed order: check the source, clear the target, copy independent data,
     * copy id-mapped data, remap dependents, copy transactions, balance accounts, then copy config
     * values and files. When a callback is given, it receives progress 1 to 4 after each phase.
     * optimizeDatabase runs even if a step throws, while the elapsed time is logged only when
     * every step finishes.
     */
    @Override
    public void carryOver(AccountBookVo source, AccountBookCarrier.CarryOverCallback callback, String from,long beginTime,long endTime) throws AccountBookCarryException, AclPermissionException {
        // The start time is taken before the null check, but it is only used for the debug log at
        // the end.
        long start = System.currentTimeMillis();

        // A null source stops the carry before any target data is touched, with a localized
        // message in the exception.
        if(source==null){
            throw new AccountBookCarryException(BaseApplication.application.getString(R.string.AccountBookCarryServiceImpl_res_id_0));
        }

        // sourceDir must be set before any photo, cover or thumbnail copy, since those helpers
        // build paths from it.
        sourceDir =source.getPhotoPath();

        // Source-side factories come from the source book's own context. The target stores were
        // bound in the constructor, so each copy reads from one book and writes to the other.
        DaoManager daoManager = DaoManager.getInstance(source.getContext());
        DaoManager2 daoManager2 = DaoManager2.getInstance(source.getContext());
        TransDaoFactory serviceFactory = TransDaoFactory.getInstance(source.getContext());
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance(source);

        try {
            //close database
            closeDatabase();

            //clean data part
            clearMembers(memberStore);
            // The clearing helpers run before any copy step, so the later inserts work against
            // target stores that these helpers have already processed. copyTopLevelAccounts is
            // given the target account DAO here and does not insert anything.
            clearReminders(reminderStore);
            clearKeyValues(keyValueStore);
            deleteBudgets(budgetStore);
            deleteTemplates(templateStore);
            deleteTransactions(transactionStore);
            copyTopLevelAccounts(transactionDao);
            deleteScheduledTasks(scheduledTaskStore);
            clearMaintenance(maintenanceStore);

            // Progress 1 marks the end of the clearing phase.
            if(callback!=null){
                callback.onProgress(1);
            }

            //restore data part
            List<TransSummary> sourceAccounts = new ArrayList<>();

            // Members, reminders, config items and key values have no id maps. Budgets, templates,
            // items and accounts return old-to-new maps that every later remapping step needs, so
            // these calls must come before budget items, scheduled tasks and transactions.
            copyMembers(serviceFactory);
            copyReminders(serviceFactory);
            copyShares(serviceFactory);
            copyKeyValues(daoManager2);
            LongSparseArray<Long> budgetMap = copyBudgets(serviceFactory);
            LongSparseArray<Long> templateMap = copyTemplates(serviceFactory);
            LongSparseArray<Long> accountMap = copyAccounts(serviceFactory);  //copy items before copy transactions record
            // accountMap holds item ids from copyAccounts and remaps categories, budget item rows
            // and scheduled-task attachments. accountDaoMap holds account ids from
            // copyTransactions and remaps the accounts on transactions and scheduled tasks. This
            // call also fills sourceAccounts for the balance check.
            LongSparseArray<Long> accountDaoMap = copyTransactions(daoManager2, serviceFactory, sourceAccounts);

            if(callback!=null){
                callback.onProgress(2);
            }

            // Book settings, budget items and scheduled tasks run after the maps exist. Budget
            // items take item ids from accountMap, and scheduled tasks take all four maps.
            copyBookSettings(daoManager);
            copyBudgetItems(serviceFactory, accountMap);
            remapScheduledTasks(serviceFactory, budgetMap, templateMap, accountMap, accountDaoMap);

            if(callback!=null){
                callback.onProgress(3);
            }

            // Transaction records are copied only once every id map exists. beginTime and endTime
            // bound only the main filtered query inside, not the records added back for debts or
            // fund and stock trades.
            copyFilteredTransactions(daoManager2, serviceRegistry, budgetMap, templateMap, accountMap, accountDaoMap, from, beginTime, endTime);

            // Balancing runs after all transactions are saved, so each target account is compared
            // in its state after the copy.
            adjustAccountBalances(sourceAccounts, from);

            if(callback!=null){
                callback.onProgress(4);
            }

            //copy preference config
            PreferenceStore keyValue = serviceFactory.getKeyValueDao();

            // Each config entry is read from the source book's key-value DAO and handed to the
            // target only when it is non-empty, so an absent key leaves the target's value as it
            // was.
            String styleConfig = keyValue.getValue("MainPageStyleConfig");
            if(!TextUtils.isEmpty(styleConfig)){
                bookConfigStore.getLong("MainPageStyleConfig", styleConfig);
            }

            String config =keyValue.getValue("accountBookConfiguration");
            if(!TextUtils.isEmpty(config)){
                bookConfigStore.getLong("accountBookConfiguration", config);
            }

            String theme = keyValue.getValue("accountBookTheme");
            if(!TextUtils.isEmpty(theme)){
                bookConfigStore.getLong("accountBookTheme", theme);
            }

            // The cover value is written to the target and also names the file that copyCover
            // copies from the source cover folder.
            String coverName = keyValue.getValue("AccountBookCoverName");
            if(!TextUtils.isEmpty(coverName)){
                bookConfigStore.getLong("AccountBookCoverName", coverName);
                //copy cover
                copyCover(coverName);
            }

            // The thumbnail name goes through configStore rather than bookConfigStore, and the
            // file with that name is copied by copyThumbnails.
            String thumbnail = keyValue.getValue("AccountbookThumbnail");
            if(!TextUtils.isEmpty(thumbnail)){
                configStore.setThumbnailName(thumbnail);
                //copy thumbnail
                copyThumbnails(thumbnail);
            }

            //copy sync resources record
            for(SyncResource record : daoManager2.getSyncResourceDao().queryRecords("accountbook/cover")){
                // Sync resource records queried from the source for the cover and thumbnail paths
                // are passed one by one to the target store's removeRecord.
                fileRecordStore.removeRecord(record);
            }

            for(SyncResource record : daoManager2.getSyncResourceDao().queryRecords("accountbook/thumbnail")){
                fileRecordStore.removeRecord(record);
            }

            String storeId = keyValue.getValue("accountBookStoreID");
            if(!TextUtils.isEmpty(storeId)){
                configStore.setStoreId(storeId);
            }

            String occasion = keyValue.getValue("accountBookOccasion");
            if(!TextUtils.isEmpty(occasion)){
                // An occasion of "0" is handled like an empty one and is not written.
                if (!"0".equals(occasion)) {
                    configStore.putString("accountBookOccasion", occasion);
                }
            }

            String investConfig = keyValue.getValue("functionInvestCenter_v2");
            if(!TextUtils.isEmpty(investConfig)){
                bookConfigStore.getLong("functionInvestCenter_v2", investConfig);
            }

            //compact database
            compactDatabase();
        } finally {
            // optimizeDatabase sits in finally, so it runs after a completed carry and after one
            // that failed partway.
            optimizeDatabase();
        }

        // Elapsed milliseconds for the whole carry. Example: start 1000 and end 4500 log 3500.
        long end = System.currentTimeMillis();
        LogHelper.logDebug("AccountBookCarryService", "Account book carry, use time: "+(end-start));
    }

    /**
     * Takes the first profile record of each book and copies symbol, unit, title, mode, enabled
     * flag and level from source to target, forcing rank to 0 instead of copying it.
     */
    public final void copyBookSettings(DaoManager daoManager) {
        AccountRecord source = daoManager.getProfileDao().first();
        AccountRecord target = targetBookSettings.first();

        target.setSymbol(source.getSymbol());
        target.setUnit(source.getUnit());
        target.setTitle(source.getTitle());
        target.setRank(0);
        target.setMode(source.getMode());
        target.setEnabled(source.isEnabled());
        target.setLevel(source.getLevel());

        targetBookSettings.removeEntry(target);
    }

    /**
     * 删除账户关联的现金账户记录
     * @param accountId 账户ID
     */
    public final void deleteFundRecord(RecordDao moneyRecordDao, long accountId) {
        // An id of 0 is skipped, so no delete is issued for an account without a set id. The same
        // rule applies to the stock variant below.
        if(accountId!=0){
            moneyRecordDao.deleteRecord(accountId);
        }
    }

    /**
     * 删除账户关联的投资账户记录
     * @param accountId 账户ID
     */
    public final void deleteStockRecord(RecordDao3 shareCopyDao, long accountId) {
        if(accountId!=0){
            shareCopyDao.deleteById2(accountId);
        }
    }

    /**
     * 将源账户关联的现金账户记录拷贝到新账户
     */
    public final void copyFundRecord(long oldAccountId, long newAccountId, RecordDao moneyRecordDao) {
        // Reads the side record through the source DAO passed in and inserts it into the target's
        // moneyCopyStore after repointing it at the new account id. A null DAO, or no record for
        // the old id, copies nothing.
        if(moneyRecordDao!=null){
            BaseHeaderPage record = moneyRecordDao.findByAccountId(oldAccountId);
            if(record!=null){
                record.setAccountId(newAccountId);
                moneyCopyStore.insertRecord(record);
            }
        }
    }

    /**
     * 将源账户关联的投资账户记录拷贝到新账户
     */
    public final void copyStockRecord(long oldAccountId, long newAccountId, RecordDao3 shareRecordDao) {
        // Same flow as copyFundRecord for stock side records: look up by the old account id, swap
        // in the new id, and insert into shareStore.
        if(shareRecordDao!=null){
            AccountEntity record = shareRecordDao.findByAccountId(oldAccountId);
            if(record!=null){
                record.setAccountId(newAccountId);
                shareStore.insertRecord(record);
            }
        }
    }

    /**
     * 删除第一级账户及其子账户，以及关联的现金、投资账户记录
     * @param transactionDao 账户DAO对象
     */
    public final void copyTopLevelAccounts(TransactionDao5 transactionDao){
        // Walks the top-level accounts of the DAO passed in. For each root category it calls
        // isDefault on every child id, then on the account itself. It removes the fund record when
        // the group id is 24 and the stock record when it is 25.
        HashMap<TransSummary, List<TransSummary>> map = new HashMap<>();
        List<TransSummary> topLevelAccounts = listTopLevelAccounts(transactionDao, map);
        // An empty or null top-level list ends the walk with nothing done.
        if(isEmpty(topLevelAccounts)){
            return;
        }

        for(TransSummary accountVo: topLevelAccounts){
            //sub accounts
            List<TransSummary> subAccounts = map.get(accountVo);
            // Only root categories have entries in the map. For other accounts map.get returns
            // null and the child loop is skipped.
            if(!isEmpty(subAccounts)) {
                for (TransSummary subAccount : subAccounts) {
                    transactionDao.isDefault(subAccount.getAccountId());
                }
            }

            //top level account
            transactionDao.isDefault(accountVo.getAccountId());
            if(hasMoneyRecord(accountVo)){
                deleteFundRecord(moneyCopyStore, accountVo.getAccountId());
            }
            if(hasShareRecord(accountVo)){
                deleteStockRecord(shareStore, accountVo.getAccountId());
            }
        }
    }

    public final void clearMaintenance(BookMaintenanceStore maintenanceDao) {
        // Empties the target maintenance store, which copyBudgetItems later fills row by row.
        maintenanceDao.clearAll();
    }

    public final void deleteTransactions(ItemDao transactionDao){
        // Gathers the items of the four levels in the same order copyAccounts reads them
        // (listByFlag, listOpen, listVisible, listEnabled), then calls isDeleted on each item's
        // id.
        List<Attachment> transactionVoList = transactionDao.listByFlag(false);
        // A null first list is replaced by a new list so the later addAll calls have something to
        // append to. Each later list is appended only when it is non-empty.
        if(transactionVoList==null){
            transactionVoList=new ArrayList<>();
        }

        List<Attachment> secondaryTransactionVoList = transactionDao.listOpen(false);
        if(!isEmpty(secondaryTransactionVoList)){
            transactionVoList.addAll(secondaryTransactionVoList);
        }

        List<Attachment> temporaryTransactionVoList = transactionDao.listVisible(false);
        if(!isEmpty(temporaryTransactionVoList)){
            transactionVoList.addAll(temporaryTransactionVoList);
        }

        List<Attachment> yetAnotherTransactionVoList = transactionDao.listEnabled(false);
        if(!isEmpty(yetAnotherTransactionVoList)){
            transactionVoList.addAll(yetAnotherTransactionVoList);
        }

        if(!isEmpty(transactionVoList)){
            for(Attachment transactionVo: transactionVoList){
                transactionDao.isDeleted(transactionVo.getTransId());
            }
        }
    }

    public final void deleteBudgets(TradingEntityStore budgetDao){
        // Issues one deleteById per budget returned by listBudgets. A null or empty list does
        // nothing.
        List<BookInfo> budgetVoList = listBudgets(budgetDao);
        if(!isEmpty(budgetVoList)){
            for(BookInfo budgetVo: budgetVoList){
                budgetDao.deleteById(budgetVo.getBookId());
            }
        }
    }

    public final void clearReminders(ReminderStore reminderDao) {
        // clear reminders
        reminderDao.clearAll();
    }

    public final void clearMembers(AccountDataSource memberDao) {
        // clear members
        memberDao.getVersion();
    }

    public final void clearKeyValues(CookieStore cookieDao) {
        // clear key values
        cookieDao.clear();
    }

    public final void deleteTemplates(RecordDao5 templateDao){
        // Covers templates of both types 1 and 2, through listAllTemplates, and calls deleteById
        // with each template's account id.
        List<TransactionQuery3> transactionQueryList = listAllTemplates(templateDao);
        if(!isEmpty(transactionQueryList)){
            for(TransactionQuery3 transactionQuery: transactionQueryList){
                templateDao.deleteById(transactionQuery.getAccountId());
                templateDao.existsById(transactionQuery.getAccountId());
            }
        }
    }

    public final void deleteScheduledTasks(ScheduledTaskStore scheduledTaskDao){
        // Lists the target's scheduled tasks in SORT_BY_ORDER order and passes each task's
        // getStartTime value to delete.
        List<TransactionRecord2> transactionRecordList = scheduledTaskDao.listSorted(SortBy.SORT_BY_ORDER);
        if(!isEmpty(transactionRecordList)){
            for(TransactionRecord2 transactionRecord: transactionRecordList){
                scheduledTaskDao.delete(transactionRecord.getStartTime());
            }
        }
    }

    /**
     * Treats null like an empty list, so DAO results that may be null need only one check.
     */
    public static boolean isEmpty(List<?> list){
        return list==null || list.isEmpty();
    }

    /**
     * An amount of -1 marks a top-level category. Only such entries get their children loaded in
     * listTopLevelAccounts and are handled as parents in copyTransactions and
     * copyTopLevelAccounts.
     */
    public static boolean isRootCategory(TransSummary accountVo){
        //top level account(category)
        return accountVo.getAmount()==-1;
    }

    /**
     * Returns the ordered top-level list and also fills map with the child list of each root
     * category, keyed by the summary objects from that list. Callers look children up with those
     * same objects.
     */
    public static List<TransSummary> listTopLevelAccounts(TransactionDao5 transactionDao, HashMap<TransSummary, List<TransSummary>> map) {
        List<TransSummary> topLevelAccounts = transactionDao.listOrdered(false, false, SortBy.SORT_BY_ORDER);

        if(!isEmpty(topLevelAccounts)){
            for(TransSummary accountVo : topLevelAccounts){
                if(isRootCategory(accountVo)) {
                    //sub accounts
                    List<TransSummary> subAccounts =
                            transactionDao.listChildren(accountVo.getAccountId(), false, false);
                    map.put(accountVo, subAccounts);
                }
            }
        }

        return topLevelAccounts;
    }

    /**
     * Group id 24 selects accounts whose fund side record is copied or removed, and 25 those whose
     * stock side record is. A null group means neither.
     */
    public final boolean hasMoneyRecord(TransSummary accountVo){
        AccountGroupIds accountGroupId = accountVo.getTypedEntry();
        return accountGroupId != null && accountGroupId.getId() == 24;
    }
    public final boolean hasShareRecord(TransSummary accountVo){
        AccountGroupIds accountGroupId = accountVo.getTypedEntry();
        return accountGroupId != null && accountGroupId.getId() == 25;
    }

    public static List<TransactionQuery3> listAllTemplates(RecordDao5 templateDao) {
        // Merges types 1 and 2. When the type 1 list is non-null, type 2 is appended to it in
        // place. Otherwise the type 2 list is returned as it is, which may itself be null.
        List<TransactionQuery3> transactionQueryList = templateDao.listByType(1);
        List<TransactionQuery3> transactionQueryList2 = templateDao.listByType(2);
        if(transactionQueryList != null) {
            if(!isEmpty(transactionQueryList2)){
                transactionQueryList.addAll(transactionQueryList2);
            }
        } else {
            transactionQueryList = transactionQueryList2;
        }
        return transactionQueryList;
    }

    public static List<BookInfo> listBudgets(TradingEntityStore budgetDao){
        // Passes the DAO's listAll result through unchanged, so callers must handle null.
        List<BookInfo> budgetVoList = budgetDao.listAll();
        return budgetVoList;
    }

    public final void closeCursor(Cursor cursor) {
        // A null cursor or one already closed is ignored, so this is safe to call from finally
        // after a failed query.
        if(cursor!=null && !cursor.isClosed()){
            cursor.close();
        }
    }

    public final void copyThumbnails(String thumbnailName) {
        // Copies one file from sourceDir plus "AccountbookThumbnail" into the same-named folder
        // under targetDir, creating that folder. An absent source file, a folder that cannot be
        // created, or an IOException (which is logged) skips the copy without failing the carry.
        File sourceFile = new File(sourceDir + "AccountbookThumbnail", thumbnailName);
        if(sourceFile.exists()){
            File targetFolder = new File(targetDir + "AccountbookThumbnail");
            if(FileUtils.createDirectory(targetFolder)){
                File targetFile = new File(targetFolder.getAbsolutePath(), thumbnailName);
                try {
                    FileUtils.copyFile(sourceFile, targetFile);
                } catch (IOException e) {
                    LogHelper.error("", "book", "AccountBookCarryService", e);
                }
            }
        }
    }

    public final void copyAccountBookFiles(String photoName, String photos) {
        try {
            // 源目录和目标目录都可用时才拷贝照片
            if(!dirsReady && FileUtils.createDirectory(new File(sourceDir)) && FileUtils.createDirectory(new File(targetDir))){
                dirsReady = true;
            }
            if(dirsReady){
                // PhotoFileManager receives the photo name and photo list as given by the
                // transaction. Any exception is logged and not rethrown, so a photo failure does
                // not stop the transaction loop.
                PhotoFileManager.copyPhotos(sourceDir, targetDir, photoName, photos);
            }
        } catch (Exception e) {
            LogHelper.error("", "book", "AccountBookCarryService", e);
        }
    }

    public final void copyCover(String coverName) {
        // Same steps as copyThumbnails, using the "AccountbookCover" folder and the cover name
        // read in carryOver.
        File sourceFile = new File(sourceDir + "AccountbookCover", coverName);
        if(sourceFile.exists()){
            File targetFolder = new File(targetDir + "AccountbookCover");
            if(FileUtils.createDirectory(targetFolder)){
                File targetFile = new File(targetFolder.getAbsolutePath(), coverName);
                try {
                    FileUtils.copyFile(sourceFile, targetFile);
                } catch (IOException e) {
                    LogHelper.error("", "book", "AccountBookCarryService", e);
                }
            }
        }
    }

    /**
     * 拷贝第一级账户及其子账户
     * @param sourceAccounts 用于收集已拷贝的账户，以便之后对比金额
     * @return 旧账户ID到新账户ID的映射表
     */
    public final LongSparseArray<Long> copyTransactions(DaoManager2 daoManager2, TransDaoFactory serviceFactory, List<TransSummary> sourceAccounts) {
        // Inserts the source book's top-level accounts into the target, recording old id to new
        // id. Root categories have their children inserted under the new parent id, and each child
        // is added to sourceAccounts. Other accounts take their new id, join sourceAccounts and
        // bring their fund or stock side record. Example: root 5 with child 9 inserted as 40 and
        // 41 gives the map {5 to 40, 9 to 41}.
        TransactionDao5 transactionDaoSource = serviceFactory.getAccountDao();
        HashMap<TransSummary, List<TransSummary>> map = new HashMap<>();
        List<TransSummary> topLevelAccounts = listTopLevelAccounts(transactionDaoSource, map);
        TransactionDao5 transactionDaoTarget = this.transactionDao;
        LongSparseArray<Long> accountMap = new LongSparseArray<>();
        if(!isEmpty(topLevelAccounts)){
            for(TransSummary accountVo: topLevelAccounts){
                // lastUpdateTime is reset to 0 before each insert. Children get the same reset
                // below.
                accountVo.setLastUpdateTime(0);
                long oldId = accountVo.getAccountId();
                long newId = transactionDaoTarget.insertAccount(accountVo, true);
                accountMap.put(oldId, newId);
                if(isRootCategory(accountVo)){
                    //sub accounts
                    List<TransSummary> subAccounts = map.get(accountVo);
                    if(!isEmpty(subAccounts)){
                        for(TransSummary subAccount: subAccounts){
                            subAccount.setLastUpdateTime(0);
                            // The child's parent must be the root's new id, not the source id, so
                            // this is set before the child is inserted.
                            subAccount.setParentId(newId);
                            long oldSubId = subAccount.getAccountId();
                            long newSubId = transactionDaoTarget.insertAccount(subAccount, true);
                            // Storing the new id on the summary lets adjustAccountBalances find
                            // the target copy through findByKey.
                            subAccount.setAccountId(newSubId);
                            sourceAccounts.add(subAccount);
                            accountMap.put(oldSubId, newSubId);
                        }
                    }
                    // Root categories skip the rest of the loop, so they are not added to
                    // sourceAccounts and get no side records.
                    continue;
                }
                accountVo.setAccountId(newId);
                sourceAccounts.add(accountVo);
                if(hasMoneyRecord(accountVo)){
                    copyFundRecord(oldId, newId, daoManager2.getAccountFundDao());
                }
                if(hasShareRecord(accountVo)){
                    copyStockRecord(oldId, newId, daoManager2.getAccountStockDao());
                }
            }
        }
        return accountMap;
    }

    /**
     * Copies every row of t_budget_item from the source maintenance DAO into the target, keeping
     * budgetItemPOID, tradingEntityPOID and amount. categoryPOID goes through accountMap with the
     * old id as fallback. Example: 12 mapped to 57 is written as 57, while 99 with no entry stays
     * 99.
     */
    public final void copyBudgetItems(TransDaoFactory serviceFactory, LongSparseArray<Long> accountMap) {
        BookMaintenanceStore maintenanceDaoSource = serviceFactory.getMaintenanceDao();
        BookMaintenanceStore maintenanceDaoTarget = maintenanceStore;
        Cursor cursor =null;
        try{
            ContentValues cv = new ContentValues();
            cursor = maintenanceDaoSource.rawQuery("select * from t_budget_item");
            while(cursor.moveToNext()) {
                // One ContentValues is reused for all rows, so it is cleared first to keep one
                // row's values out of the next.
                cv.clear();
                cv.put("budgetItemPOID", cursor.getLong(cursor.getColumnIndex("budgetItemPOID")));
                cv.put("tradingEntityPOID", cursor.getLong(cursor.getColumnIndex("tradingEntityPOID")));
                cv.put("amount", cursor.getDouble(cursor.getColumnIndex("amount")));

                // account id
                long accountId = cursor.getLong(cursor.getColumnIndex("categoryPOID"));
                Long newAccountId = accountMap.get(accountId, accountId);
                cv.put("categoryPOID", newAccountId);

                maintenanceDaoTarget.insertRow(cv);
            }
        }finally{
            // The cursor is closed in finally even when a read or insert throws.
            closeCursor(cursor);
        }
    }

    /**
     * Copies the four item levels top-down and returns old id to new id. Level 1 goes through
     * saveItem. Level 2 is deduplicated by account name and goes through insertItem. Levels 3 and
     * 4 are deduplicated the same way and go through replaceItem with the parent's new id. Only
     * levels 1 and 2 get their amount set to 0.
     */
    public final LongSparseArray<Long> copyAccounts(TransDaoFactory serviceFactory){
        ItemDao transactionDaoSource = serviceFactory.getItemDao();
        ItemDao transactionDaoTarget = this.transactionStore;

        LongSparseArray<Long> map = new LongSparseArray<>();

        //first level accounts
        List<Attachment> transactionVoList = transactionDaoSource.listByFlag(false);
        if(!isEmpty(transactionVoList)){
            Attachment tmp;
            long transId;

            for(Attachment transactionVo: transactionVoList){
                tmp = transactionVo;
                transId = tmp.getTransId();

                //set amount to 0
                tmp.setAmount(0);

                Long newTransId = transactionDaoTarget.saveItem(tmp);
                map.put(transId, newTransId);
            }
        }

        //second level accounts
        List<Attachment> transactionVoList2 = transactionDaoSource.listOpen(false);
        if(!isEmpty(transactionVoList2)){
            Attachment tmp;
            long transId;

            Map<String,Attachment> map2 = new HashMap<>();
            for(Attachment transactionVo2: transactionVoList2){
                // The first item with a given name wins. Later duplicates get no map entry, so
                // references to them keep their old id in the remapping steps.
                if(!map2.containsKey(transactionVo2.getAccountName())){
                    map2.put(transactionVo2.getAccountName(), transactionVo2);
                }
            }

            if(CollectionUtilsKt.isNotEmptyMap(map2)){
                Set<String> keySet = map2.keySet();
                // HashMap key order is unspecified, so level 2 items are inserted in no fixed
                // relation to the source order.
                for(String key: keySet){
                    tmp = map2.get(key);
                    transId = tmp.getTransId();

                    //set amount to 0
                    tmp.setAmount(0);

                    Long newTransId = transactionDaoTarget.insertItem(tmp);
                    map.put(transId, newTransId);
                }
            }
        }

        //third level accounts
        List<Attachment> transactionVoList3 = transactionDaoSource.listVisible(false);
        if(!isEmpty(transactionVoList3)){
            Attachment tmp;
            long transId;
            long parentTransId;
            Long newParentTransId;
            Long newTransId;

            Map<String,Attachment> map2 = new HashMap<>();
            for(Attachment transactionVo2: transactionVoList3){
                if(!map2.containsKey(transactionVo2.getAccountName())){
                    map2.put(transactionVo2.getAccountName(), transactionVo2);
                }
            }

            if(CollectionUtilsKt.isNotEmptyMap(map2)){
                Set<String> keySet = map2.keySet();
                for(String key: keySet){
                    tmp = map2.get(key);
                    transId = tmp.getTransId();
                    //parent account id
                    parentTransId = tmp.getTimestamp();
                    // The parent's new id comes from entries added by the previous level, which is
                    // why the levels run in this order.
                    newParentTransId = map.get(parentTransId);
                    // An item whose parent got no new id, for example because it was a duplicate
                    // name, is skipped. Its own children at the next level are then skipped as
                    // well.
                    if(newParentTransId !=null) {
                        newTransId = transactionDaoTarget.replaceItem(newParentTransId, tmp);
                        map.put(transId, newTransId);
                    }
                }
            }
        }

        //fourth level accounts
        List<Attachment> transactionVoList4 = transactionDaoSource.listEnabled(false);
        if(!isEmpty(transactionVoList4)){
            Attachment tmp;
            long transId;
            long parentTransId;
            Long newParentTransId;
            Long newTransId;

            Map<String,Attachment> map2 = new HashMap<>();
            for(Attachment transactionVo2: transactionVoList4){
                if(!map2.containsKey(transactionVo2.getAccountName())){
                    map2.put(transactionVo2.getAccountName(), transactionVo2);
                }
            }

            if(CollectionUtilsKt.isNotEmptyMap(map2)){
                Set<String> keySet = map2.keySet();
                for(String key: keySet){
                    tmp = map2.get(key);
                    transId = tmp.getTransId();
                    //parent account id
                    parentTransId = tmp.getTimestamp();
                    // Level 4 resolves its parent from the map in the same way, so it depends on
                    // the level 3 entries added just above.
                    newParentTransId = map.get(parentTransId);
                    if(newParentTransId !=null) {
                        newTransId = transactionDaoTarget.replaceItem(newParentTransId, tmp);
                        map.put(transId, newTransId);
                    }
                }
            }
        }

        return map;
    }

    /**
     * Copies budgets one per distinct name, first wins, resetting createTime to 0 before
     * insertBudget. An empty or null source list gives an empty map.
     */
    public final LongSparseArray<Long> copyBudgets(TransDaoFactory serviceFactory){
        List<BookInfo> budgetVoList = listBudgets(serviceFactory.getCorporationDao());
        LongSparseArray<Long> budgetMap = new LongSparseArray<Long>();
        if(budgetVoList!=null){
            TradingEntityStore budgetDaoTarget = budgetStore;
            long oldBudgetId;
            long newBudgetId;

            Map<String,BookInfo> map = new HashMap<>();
            for(BookInfo budgetVo: budgetVoList){
                if(!map.containsKey(budgetVo.getName())){
                    map.put(budgetVo.getName(), budgetVo);
                }
            }

            if(CollectionUtilsKt.isNotEmptyMap(map)){
                Set<String> keySet = map.keySet();
                for(String key: keySet){
                    BookInfo tmp = map.get(key);
                    oldBudgetId = tmp.getBookId();
                    //reset create time to 0
                    tmp.setCreateTime(0);
                    newBudgetId = budgetDaoTarget.insertBudget(tmp);
                    budgetMap.put(oldBudgetId , newBudgetId);
                }
            }
        }

        return budgetMap;
    }

    /**
     * Copies templates of types 1 and 2 one per distinct account name, first wins, resetting
     * projectId to 0 before insert11, and maps the old account id to the new one.
     */
    public final LongSparseArray<Long> copyTemplates(TransDaoFactory serviceFactory){
        List<TransactionQuery3> transactionQueryList = listAllTemplates(serviceFactory.getRecordDao());
        LongSparseArray<Long> map = new LongSparseArray<>();
        if(!isEmpty(transactionQueryList)){
            RecordDao5 transactionDaoTarget = templateStore;
            long id;
            long newId;

            Map<String,TransactionQuery3> map2 = new HashMap<>();
            for(TransactionQuery3 transactionQuery: transactionQueryList){
                if(!map2.containsKey(transactionQuery.getAccountName())){
                    map2.put(transactionQuery.getAccountName(), transactionQuery);
                }
            }

            if(CollectionUtilsKt.isNotEmptyMap(map2)){
                Set<String> keySet = map2.keySet();
                for(String key: keySet){
                    TransactionQuery3 tmp = map2.get(key);
                    id = tmp.getAccountId();
                    //set project id to 0
                    tmp.setProjectId(0);
                    newId = transactionDaoTarget.insert11(tmp);

                    map.put(id, newId);
                }
            }
        }

        return map;
    }

    /**
     * Picks the source transactions to copy, then copies them with their dependents. Candidates
     * are records in the time window of types 1, 0, 3, 2, 8, 9 and 10, minus nulls and
     * web-transfer-sync records. Debt filter entries tied to a settled debt account mark their
     * transactions as repaid, and those transactions, plus all sharing a relation string, are
     * dropped. Transactions still referenced by kept entries or by fund and stock trades are added
     * back. Then it saves them, rewrites filters and tags, and copies fund and stock data.
     */
    public final void copyFilteredTransactions(DaoManager2 moneyBookDataStore, ServiceRegistry serviceRegistry, LongSparseArray<Long> budgetMap, LongSparseArray<Long> templateMap, LongSparseArray<Long> accountMap, LongSparseArray<Long> accountDaoMap, String from,long beginTime,long endTime) throws AclPermissionException {
        //load data
        TransactionQuery transactionRecordStoreSource = serviceRegistry.getTransactionService();
        TransactionDebtRepository transFilterStoreSource = moneyBookDataStore.getTransactionDebtDao();
        TransactionDao6 transTagStoreSource = moneyBookDataStore.getTransactionDebtGroupDao();
        FundStore fundStoreSource = moneyBookDataStore.getFundHoldingDao();
        FundTransactionStore fundTransactionStoreSource = moneyBookDataStore.getFundTransactionDao();
        PositionCalculator stockStoreSource = moneyBookDataStore.getStockHoldingDao();
        StockTransactionDao stockTransactionStoreSource = moneyBookDataStore.getStockTransactionDao();
        // 基金持仓数据
        ArrayList<FundHolding> fundList = fundStoreSource.findAll();
        // All fund and stock holdings and trades are loaded up front and later inserted in full,
        // whatever their dates.
        List<FundTransaction> transList = fundTransactionStoreSource.listAll();
        ArrayList<SyncRecord3> stockList = stockStoreSource.getPositions();
        List<StockTransaction> stockTransactionList = stockTransactionStoreSource.queryAll();
        
        //original data start        
        List<Long> transactionIdIsOk = new ArrayList<>();   //transId which is in used by restored data
        List<Long> transactionIdIsOk2 = new ArrayList<>();   //transId which is in used by restored data
        List<AmountSummary> debtAccountVoList;
        List<AmountSummary> debtAccountVoList2;
        List<AmountSummary> debtReminderAccountVoList = new ArrayList<>();
        List<PeriodRange> transFilterVoList;
        List<PeriodStat> transTagVoList;
        List<TransactionVo> transactionVoList;
        //original data end

        //fund and stock transaction start
        if(!isEmpty(transList)){
            // A fund trade's createTime is checked with isBookExist and later mapped through
            // transIdMap, so it acts as a transaction id. Only ids whose transaction still exists
            // are kept. Stock trades use settlementDate the same way.
            for(FundTransaction fundTransaction:transList){
                if(transactionRecordStoreSource.isBookExist(fundTransaction.getCreateTime())){
                    transactionIdIsOk.add(fundTransaction.getCreateTime());
                }
            }
        }
        if(!isEmpty(stockTransactionList)){
            for(StockTransaction stockTransaction:stockTransactionList){
                if(transactionRecordStoreSource.isBookExist(stockTransaction.getSettlementDate())){
                    transactionIdIsOk2.add(stockTransaction.getSettlementDate());
                }
            }
        }
        //end
        
        debtAccountVoList = transFilterStoreSource.listAccountsSorted(3, true, SortBy.SORT_BY_ORDER);
        // Debt accounts of types 3 and 4 are merged into one list, and either query may return
        // null.
        debtAccountVoList2 = transFilterStoreSource.listAccountsSorted(4, true, SortBy.SORT_BY_ORDER);

        if(!isEmpty(debtAccountVoList)){
            debtReminderAccountVoList.addAll(debtAccountVoList);
        }
        if(!isEmpty(debtAccountVoList2)){
            debtReminderAccountVoList.addAll(debtAccountVoList2);
        }
        transFilterVoList = transFilterStoreSource.listBooks();
        transTagVoList = transTagStoreSource.findAll();

        //copy transactions
        /*
         * query filter
         * 1. trade time
         * 2. transaction type
         */
        TransFilterParams transFilterParams = new TransFilterParams();
        transFilterParams.setBeginTime(beginTime);
        transFilterParams.setEndTime(endTime);
        // Only these seven transaction types enter the candidate list. Types outside the set can
        // still come back through the added-back pass below.
        transFilterParams.setTransTypes(new long[]{1L, 0L, 3L, 2L, 8L, 9L, 10L});
        transactionVoList = transactionRecordStoreSource.queryByFilter(transFilterParams, true);
        // 去掉空记录和"web-transfer-sync"来源的交易
        for(Iterator<TransactionVo> iterator = transactionVoList.iterator(); iterator.hasNext();){
            TransactionVo transactionVoSource = iterator.next();
            // The null check must come before getFfrom. Removal goes through the iterator so the
            // list can change while it is walked.
            if(transactionVoSource!=null && !"web-transfer-sync".equals(transactionVoSource.getFfrom())){
                continue;
            }
			iterator.remove();
        }

        // timeSet gets getTime of every debt account. timeSet2 gets it only where amount and
        // balance compare equal (compareTo returns 0), which is what counts as repaid below.
        Set<Long> timeSet = new HashSet<>();
        Set<Long> timeSet2 = new HashSet<>();
        for(AmountSummary debtAccountVo: debtReminderAccountVoList){
            long finishTime = debtAccountVo.getTime();
            timeSet.add(finishTime);
            if(debtAccountVo.getAmount().compareTo(debtAccountVo.getBalance())==0){
                timeSet2.add(finishTime);
            }
        }

        //debt relative
        Set<Long> repaidTransIdSet = new HashSet<>();
        Set<Long> transactionIdInUsedSet = new HashSet<>();
        for(Iterator<PeriodRange> iterator = transFilterVoList.iterator(); iterator.hasNext();){
            PeriodRange transFilterVoSource = iterator.next();
            // Each filter entry matches by its period start or its book id. A match in timeSet2
            // sends its finishTime transaction id to the repaid set and drops the entry. Other
            // matches are kept only while that transaction still exists, and their id is marked in
            // use. Entries with no match are dropped.
            if(timeSet.contains(transFilterVoSource.getPeriodStart()) || timeSet.contains(transFilterVoSource.getAccountBookId()) ){
                if(timeSet2.contains(transFilterVoSource.getPeriodStart()) || timeSet2.contains(transFilterVoSource.getAccountBookId())){
                    //have repaid
                    repaidTransIdSet.add(transFilterVoSource.getFinishTime());

                    iterator.remove();
                }else if(transactionRecordStoreSource.isBookExist(transFilterVoSource.getFinishTime())){
                    //transaction record still exists
                    transactionIdInUsedSet.add(transFilterVoSource.getFinishTime());
                }else{
                    iterator.remove();
                }
            }else{
                iterator.remove();
            }
        }

        //transaction tag relative
        for(Iterator<PeriodStat> iterator = transTagVoList.iterator(); iterator.hasNext();){
            PeriodStat transTagVoSource = iterator.next();
            // Tags survive only when their startTime transaction is one a kept debt entry still
            // uses.
            if(!transactionIdInUsedSet.contains(transTagVoSource.getStartTime())){
                iterator.remove();
            }
        }

        //don't copy repaid transaction records, remember their relations
        Set<String> relationSet = new HashSet<>();
        for(Iterator<TransactionVo> iterator = transactionVoList.iterator(); iterator.hasNext();){
            TransactionVo transactionVo = iterator.next();
            // Repaid records leave the list, and their non-empty relation strings are kept for the
            // next pass.
            if(repaidTransIdSet.contains(transactionVo.getId())) {
                if(!TextUtils.isEmpty(transactionVo.getRelation())) {
                    relationSet.add(transactionVo.getRelation());
                }
                iterator.remove();
            }
        }

        //don't copy transaction records related to the repaid ones
        Set<Long> copiedTransIdSet = new HashSet<>();
        for(Iterator<TransactionVo> iterator = transactionVoList.iterator(); iterator.hasNext();){
            TransactionVo transactionVo = iterator.next();
            // Drops every record sharing a relation with a repaid one, so linked records go
            // together. Null and empty relations never match, because only non-empty ones were
            // added. The ids of survivors are recorded as already copied.
            if(relationSet.contains(transactionVo.getRelation())) {
                iterator.remove(); 
            }else {
                copiedTransIdSet.add(transactionVo.getId());
            }
        }
       
        // Fund and stock trade ids join the in-use set only after debt filtering, so they are
        // added back even when a repaid relation dropped them above.
        transactionIdInUsedSet.addAll(transactionIdIsOk);
        transactionIdInUsedSet.addAll(transactionIdIsOk2);

        //copy transaction records still in use which are not in the list yet
        for(Long id: transactionIdInUsedSet){
            // Only ids not yet in the list are fetched, which keeps a record from being saved
            // twice.
            if(!copiedTransIdSet.contains(id)){
                TransactionVo transactionVo = transactionRecordStoreSource.findTransactionById(id);
                if(transactionVo!=null) {
                    //copy the transaction record itself
                    transactionVoList.add(transactionVo);
                    copiedTransIdSet.add(transactionVo.getId());

                    //copy the related transaction record too
                    if(!TextUtils.isEmpty(transactionVo.getRelation())) {
                        TransactionVo relationTransactionVo = null;
                        // A related record is looked up by number for type 2 and by key for type
                        // 3. Other types fetch no related record even when they have a relation.
                        if(transactionVo.getType()== 2){
                            relationTransactionVo = transactionRecordStoreSource.findTransactionByNumber(transactionVo.getRelation());
                        }else if(transactionVo.getType() == 3){
                            relationTransactionVo = transactionRecordStoreSource.findTransactionByKey(transactionVo.getRelation());
                        }
                        // The related record is added once, and only if no earlier step already
                        // put it in the list.
                        if(relationTransactionVo!=null && !copiedTransIdSet.contains(relationTransactionVo.getId())){
                            transactionVoList.add(relationTransactionVo);
                            copiedTransIdSet.add(relationTransactionVo.getId());
                        }
                    }
                }
            }
        }
        //end

        //save transactions and update debt and reminder relative
        LongSparseArray<Long> transIdMap = saveTransactions(transactionVoList, budgetMap, templateMap, accountMap, accountDaoMap, from);

        //update transaction id related item
        copyTransFilters(transFilterVoList, transIdMap, budgetMap);
        // Filters and tags are written only after transIdMap exists, because both hold transaction
        // ids that must point at the new records.
        copyTransTags(transTagVoList, transIdMap);

        //copy fund, share

        LongSparseArray<Long> fundAccoutMap=copyFundAccounts(fundList);
        // Fund holdings are inserted before fund trades so the new holding ids can replace the old
        // ones in each trade. Stock holdings and trades follow the same order.
        copyFundTransactions(transList,fundAccoutMap,transIdMap);
        LongSparseArray<Long> stockAccoutMap=copyStockAccounts(stockList);
        copyStockTransactions(stockTransactionList,stockAccoutMap,transIdMap);
    }

    /**
     * For each stock trade, tradeTime is mapped through the stock holding map and settlementDate
     * through the transaction map, each keeping its old value when absent. accountBookId is set to
     * 0 before insert. Example: a settlementDate of 300 with {300 to 812} becomes 812.
     */
    public final void copyStockTransactions(List<StockTransaction> stockTransactionList, LongSparseArray<Long> stockAccountMap,LongSparseArray<Long> transactionMap) {
        if(!isEmpty(stockTransactionList)) {
            for(StockTransaction stockTransactionVo:stockTransactionList) {
                long tradeTime = stockTransactionVo.getTradeTime();
                long settleTime = stockTransactionVo.getSettlementDate();
                stockTransactionVo.setTradeTime(stockAccountMap.get(tradeTime, tradeTime));
                stockTransactionVo.setSettlementDate(transactionMap.get(settleTime, settleTime));
                stockTransactionVo.setAccountBookId(0);
                stockTransactionStore.insert(stockTransactionVo);
            }
        }
    }

    /**
     * Sets size to 0 on each holding and maps its recordId to the value getPositionId returns for
     * it. A null or empty list gives an empty map.
     */
    public final LongSparseArray<Long> copyStockAccounts(List<SyncRecord3> stockList){
        LongSparseArray<Long> map = new LongSparseArray<>();

        if(!isEmpty(stockList)){
            for(SyncRecord3 syncRecordVo: stockList){
                syncRecordVo.setSize(0);
                map.put(syncRecordVo.getRecordId(), stockStore.getPositionId(syncRecordVo));
            }
        }
        return map;
    }

    /**
     * Same scheme as the stock version: tradeTime goes through the fund holding map, createTime
     * through the transaction map, with old values as fallback, and accountBookId is reset to 0
     * before insertTransaction.
     */
    public final void copyFundTransactions(List<FundTransaction> transList, LongSparseArray<Long> fundAccountMap,LongSparseArray<Long> transactionMap) {
        if (!isEmpty(transList)) {
            for (FundTransaction fundTransactionVo : transList) {
                long tradeTime = fundTransactionVo.getTradeTime();
                long createTime = fundTransactionVo.getCreateTime();
                fundTransactionVo.setTradeTime(fundAccountMap.get(tradeTime, tradeTime));
                fundTransactionVo.setCreateTime(transactionMap.get(createTime, createTime));
                fundTransactionVo.setAccountBookId(0);
                fundTransactionStore.insertTransaction(fundTransactionVo);
            }
        }
    }

    /**
     * Maps each holding's old id to the id insertHolding returns. A null or empty list gives an
     * empty map, so fund trades then keep their old holding ids.
     */
    public final LongSparseArray<Long> copyFundAccounts(List<FundHolding> fundList){
        LongSparseArray<Long> map = new LongSparseArray<>();

        if(!isEmpty(fundList)){
            for(FundHolding fundVo: fundList){
                long oldId = fundVo.getId();
                fundVo.setId(0);
                // Keyed by the old id. The id is reset to 0 before the insert.
                map.put(oldId, fundStore.insertHolding(fundVo));
            }
        }
        return map;
    }

    /**
     * 保存交易记录，并更新交易记录关联的分类、商家、成员、项目、账户
     * @param befanxeansactionVoList 待保存的交易记录
     * @param budgetMap 商家ID映射表
     * @param templateMap 成员、项目ID映射表
     * @param accountMap 分类ID映射表
     * @param accountDaoMap 账户ID映射表
     * @param from 来源
     * @return 旧交易记录ID到新交易记录ID的映射表
     * @throws AclPermissionException
     */
    public final LongSparseArray<Long> saveTransactions(List<TransactionVo> befanxeansactionVoList, LongSparseArray<Long> budgetMap, LongSparseArray<Long> templateMap, LongSparseArray<Long> accountMap, LongSparseArray<Long> accountDaoMap, String from) throws AclPermissionException {
        // For each record, the category grandparent, corporation, member, project, transfer-in
        // account and account are resolved through their maps before saving. The returned id is
        // then mapped from the old one. A reference whose id has no map entry, or whose new object
        // cannot be found, keeps the source object.
        LongSparseArray<Long> map = new LongSparseArray<>();

        if(!isEmpty(befanxeansactionVoList)){
            long transactionId;

            CategoryVo newCategoryVo;
            CategoryVo tmpCategoryVo;
            long oldId;
            long newId;

            CorporationVo corporationVo;
            CorporationVo tmpCorporationVo;
            ProjectVo memberVo;
            ProjectVo projectVo;
            long oldIdAnother;
            AccountVo accountVoAnother;
            AccountVo tmpAccountVoAnother;
            AccountVo accountVo2;
            long oldId2;
            long newId2;
            AccountVo tmpAccountVo;
            for(TransactionVo transactionVoBefore: befanxeansactionVoList){
                //transaction id
                transactionId = transactionVoBefore.getId();

                //category
                newCategoryVo = transactionVoBefore.getCategoryVo();
                // Only a category with a grandparent is touched. It is the grandparent's id that
                // is rewritten through accountMap, and that grandparent becomes the record's
                // category when the id changed. Example: grandparent 7 mapped to 30 sets the
                // category to that object with id 30.
                if(newCategoryVo!=null && newCategoryVo.getParent()!=null && newCategoryVo.getParent().getParent()!=null){
                    tmpCategoryVo = newCategoryVo.getParent().getParent();
                    oldId = tmpCategoryVo.getId();
                    newId = accountMap.get(oldId, oldId);
                    tmpCategoryVo.setId(newId);
                    if(oldId!=newId) {
                        transactionVoBefore.setCategoryVo(tmpCategoryVo);
                    }
                }

                //corporation
                corporationVo = transactionVoBefore.getCorporationVo();
                if(corporationVo!=null){
                    oldId = corporationVo.getId();
                    // Corporations are resolved through budgetMap, the map returned by
                    // copyBudgets, and fetched anew from corporationStore.
                    newId = budgetMap.get(oldId, oldId);
                    if(oldId!=newId) {
                        tmpCorporationVo = corporationStore.findById(newId);
                        if(tmpCorporationVo!=null) {
                            transactionVoBefore.setCorporationVo(tmpCorporationVo);
                        }
                    }
                }

                //member
                if(transactionVoBefore.getMemberVo()!=null){
                    // Members and projects both resolve through templateMap and are fetched with
                    // projectStore.getProjectById.
                    oldId = transactionVoBefore.getMemberVo().getId();
                    newId = templateMap.get(oldId, oldId);
                    if(oldId!=newId) {
                        memberVo = projectStore.getProjectById(newId);
                        if(memberVo!=null) {
                            transactionVoBefore.setMemberVo(memberVo);
                        }
                    }
                }

                //project
                if(transactionVoBefore.getProjectVo()!=null) {
                    oldId = transactionVoBefore.getProjectVo().getId();
                    newId = templateMap.get(oldId, oldId);
                    if(oldId!=newId) {
                        projectVo = projectStore.getProjectById(newId);
                        if(projectVo!=null) {
                            transactionVoBefore.setProjectVo(projectVo);
                        }
                    }
                }

                //another in account
                accountVoAnother = transactionVoBefore.getAnotherInAccountVo();
                if(accountVoAnother!=null){
                    oldIdAnother = accountVoAnother.getId();
                    // The transfer-in account uses accountDaoMap, which holds the new account ids
                    // from copyTransactions, not item ids.
                    newId = accountDaoMap.get(oldIdAnother, oldIdAnother);
                    if(oldIdAnother!=newId) {
                        tmpAccountVoAnother = accountCopier.getAccount(newId, false);
                        if(tmpAccountVoAnother!=null) {
                            transactionVoBefore.setAnotherInAccountVo(tmpAccountVoAnother);
                        }
                    }
                }

                //account
                accountVo2 = transactionVoBefore.getAccountVo();
                if(accountVo2!=null){
                    oldId2 = accountVo2.getId();
                    newId2 = accountDaoMap.get(oldId2, oldId2);
                    if(oldId2!=newId2) {
                        tmpAccountVo = accountCopier.getAccount(newId2, false);
                        if(tmpAccountVo!=null) {
                            transactionVoBefore.setAccountVo(tmpAccountVo);
                        }
                    }
                }

                //save transaction record
                long transIdAfter = transactionRecordStore.saveTransactionRecord(transactionVoBefore, transactionVoBefore.getType(), from, false, false);
                // Each record is saved with its own type and the given source tag. This old-to-new
                // entry is what filters, tags and fund and stock trades rely on later, and a
                // repeated old id overwrites the earlier entry.
                map.put(transactionId, transIdAfter);

                // 拷贝账本照片
                if(!TextUtils.isEmpty(transactionVoBefore.getPhotoName())){
                    // Photos are copied right after each save, and only for records with a photo
                    // name.
                    copyAccountBookFiles(transactionVoBefore.getPhotoName(), transactionVoBefore.getPhotos());
                }
            }
        }
        return map;
    }

    /**
     * 更新交易过滤（债权-债务，提醒）记录关联的交易记录ID和账本ID
     * @param befanxeansFilterVoList
     * @param transIdMap 交易记录ID映射表
     */
    public final void copyTransFilters(List<PeriodRange> befanxeansFilterVoList, LongSparseArray<Long> transIdMap, LongSparseArray<Long> budgetIdMap){
        // Rewrites each debt filter entry in place and inserts it into the target. finishTime goes
        // through transIdMap, accountBookId and periodStart go through budgetIdMap, and lastTime
        // is set to 0. Values with no map entry stay as they were.
        if(!isEmpty(befanxeansFilterVoList)){
            long oldId;
            long newId;
            long bookId;
            long newBookId;
            long startTime;

            PeriodRange transFilterVoAfter;
            for(PeriodRange transFilterVoBefore: befanxeansFilterVoList){
                //transaction id
                oldId = transFilterVoBefore.getFinishTime();
                newId = transIdMap.get(oldId, oldId);
                transFilterVoBefore.setFinishTime(newId);

                //book id
                bookId = transFilterVoBefore.getAccountBookId();
                newBookId = budgetIdMap.get(bookId, bookId);
                transFilterVoBefore.setAccountBookId(newBookId);

                //start time
                startTime = transFilterVoBefore.getPeriodStart();
                newId = budgetIdMap.get(startTime, startTime);
                transFilterVoBefore.setPeriodStart(newId);
                transFilterVoBefore.setLastTime(0);
				transFilterVoAfter=transFilterVoBefore;
                transFilterStore.insertBook(transFilterVoAfter);
            }
        }
    }

    /**
     * 更新交易标签记录关联的交易记录ID
     * @param befanxeansTagVoList
     * @param transIdMap 交易记录ID映射表
     */
    public final void copyTransTags(List<PeriodStat> befanxeansTagVoList, LongSparseArray<Long> transIdMap){
        // Rewrites each tag's startTime through transIdMap, with the old value as fallback, sets
        // spent to 0, and inserts the tag into the target with insert12.
        if(!isEmpty(befanxeansTagVoList)){
            long oldId;
            long newId;
            PeriodStat transTagVoAfter;
            for(PeriodStat transTagVoBefore: befanxeansTagVoList){
                //transaction id
                oldId = transTagVoBefore.getStartTime();
                newId = transIdMap.get(oldId, oldId);
                transTagVoBefore.setStartTime(newId);
                transTagVoBefore.setSpent(0);
                transTagVoAfter=transTagVoBefore;
                transTagStore.insert12(transTagVoAfter);
            }
        }
    }

    /**
     * 更新定时任务关联的对象
     * @param serviceFactory ServiceFactory对象
     * @param budgetMap 预算ID映射表
     * @param templateMap 交易模板ID映射表
     * @param accountMap 分类ID映射表
     * @param accountDaoMap 账户ID映射表
     */
    public final void remapScheduledTasks(TransDaoFactory serviceFactory, LongSparseArray<Long> budgetMap, LongSparseArray<Long> templateMap, LongSparseArray<Long> accountMap, LongSparseArray<Long> accountDaoMap){
        //load data
        ScheduledTaskStore scheduledTaskDaoSource = serviceFactory.getScheduledTaskDao();
        // Reads the source book's scheduled tasks and swaps six references on each one. The
        // attachment goes through accountMap, the member through budgetMap, the to-account and
        // account through accountDaoMap, and the location and merchant through templateMap. A
        // reference is swapped only when its id changed and the new object is found.
        List<TransactionRecord2> transactionRecordList = scheduledTaskDaoSource.listSorted(SortBy.SORT_BY_ORDER);
        if(!isEmpty(transactionRecordList)){
            //target data
            ItemDao transactionDao = transactionStore;
            TradingEntityStore budgetDao = budgetStore;
            TransactionDao5 transactionDaoTarget = this.transactionDao;
            RecordDao5 transactionDaoTarget2 = templateStore;
            ScheduledTaskStore scheduledTaskDao = scheduledTaskStore;

            for(TransactionRecord2 transactionRecord: transactionRecordList){
                Attachment attachment = transactionRecord.getAttachment();
                if(attachment!=null){
                    long transId = attachment.getTransId();
                    long newTransId = accountMap.get(transId, transId);
                    // When the attachment id changed, a type 0 task also stores the new id through
                    // setTagId and a type 1 task through setFee, even if findById returned null.
                    // Example: attachment 15 mapped to 88 gives a type 1 task a fee of 88.
                    if(transId!=newTransId){
                        Attachment transactionAccountVo = transactionDao.findById(newTransId);
                        if(transactionAccountVo !=null){
                            transactionRecord.setAttachment(transactionAccountVo);
                        }
                        //set tag id or fee
                        switch (transactionRecord.getType()){
                            case 0:
                                transactionRecord.setTagId(newTransId);
                                break;
                            case 1:
                                transactionRecord.setFee(newTransId);
                                break;
                            default:
                                break;
                        }
                    }
                }

                BookInfo bookInfo = transactionRecord.getMember();
                if(bookInfo!=null){
                    long budgetId = bookInfo.getBookId();
                    long newBudgetId = budgetMap.get(budgetId, budgetId);
                    if(budgetId!=newBudgetId){
                        BookInfo budgetVoNew = budgetDao.findById(newBudgetId);
                        if(budgetVoNew!=null) {
                            transactionRecord.setMember(budgetVoNew);
                        }
                    }
                }

                TransSummary toAccount = transactionRecord.getToAccount();
                if(toAccount!=null){
                    long accountId = toAccount.getAccountId();
                    long newAccountId = accountDaoMap.get(accountId, accountId);
                    if(accountId!=newAccountId){
                        TransSummary toAccountNew = transactionDaoTarget.findByKey(newAccountId, false);
                        if(toAccountNew!=null) {
                            transactionRecord.setToAccount(toAccountNew);
                        }
                    }
                }

                TransactionQuery3 location = transactionRecord.getLocation();
                if(location !=null){
                    long locationId = location.getAccountId();
                    long newLocationId = templateMap.get(locationId, locationId);
                    if(locationId!=newLocationId){
                        TransactionQuery3 locationNew = transactionDaoTarget2.findById(newLocationId);
                        if(locationNew !=null) {
                            transactionRecord.setLocation(locationNew);
                        }
                    }
                }

                TransSummary account = transactionRecord.getAccount();
                if(account!=null){
                    long accountId = account.getAccountId();
                    long newAccountId = accountDaoMap.get(accountId, accountId);
                    if(accountId!=newAccountId){
                        TransSummary accountNew = transactionDaoTarget.findByKey(newAccountId, false);
                        if(accountNew!=null) {
                            transactionRecord.setAccount(accountNew);
                        }
                    }
                }

                TransactionQuery3 merchant = transactionRecord.getMerchant();
                if(merchant !=null){
                    long templateAccountId = merchant.getAccountId();
                    long newTemplateAccountId = templateMap.get(templateAccountId, templateAccountId);
                    if(templateAccountId!=newTemplateAccountId){
                        TransactionQuery3 merchantNew = transactionDaoTarget2.findById(newTemplateAccountId);
                        if(merchantNew !=null) {
                            transactionRecord.setMerchant(merchantNew);
                        }
                    }
                }

                // update is called for every task, whether or not any reference changed.
                scheduledTaskDao.update(transactionRecord);

            }
        }
    }

    /**
     * 拷贝成员
     * @param serviceFactory 用于加载成员对象的DAO工厂
     * @return 拷贝的成员数量
     */
    public final int copyMembers(TransDaoFactory serviceFactory){
        //all members
        AccountDataSource sourceMemberDao = serviceFactory.getMemberDao();
        // Adds source members to the target, one per distinct name with the first winning. The
        // return value is the size of the source list before deduplication, so three members with
        // two sharing a name add two and return 3.
        List<NamedTypedItem> memberVoList = sourceMemberDao.getRecords();
        if(!isEmpty(memberVoList)) {
            //add to target account book
            AccountDataSource memberDao = memberStore;
            Map<String, NamedTypedItem> map = new HashMap<>();
            for(NamedTypedItem memberVo: memberVoList){
                //根据成员名称去重
                if(!map.containsKey(memberVo.getName())){
                    map.put(memberVo.getName(), memberVo);
                }
            }

            if(CollectionUtilsKt.isNotEmptyMap(map)){
                Set<String> memberNameSet = map.keySet();
                for(String memberName: memberNameSet){
                    NamedTypedItem memberVo = map.get(memberName);
					memberDao.addRecord(memberVo);
                }
            }
            return memberVoList.size();
        }
        return 0;
    }

    /**
     * 拷贝提醒
     * @param serviceFactory 用于加载提醒对象的DAO工厂
     * @return 拷贝的提醒数量
     */
    public final int copyReminders(TransDaoFactory serviceFactory){
        //all reminders
        ReminderStore sourceReminderDao = serviceFactory.getReminderDao();
        // Only the rates against the source book's base currency are read.
        List<ExchangeRate> rateVoList = sourceReminderDao.listByBuy(sourceReminderDao.getBaseCurrency());
        // Keeps one rate per getSellPrice value, first wins, and saves each through saveRate on
        // the target reminder store. The returned count includes the duplicates that were skipped.
        if(!isEmpty(rateVoList)) {
            //add to target account book
            ReminderStore reminderDao = reminderStore;
            Map<String, ExchangeRate> map = new HashMap<>();
            for(ExchangeRate rateVo: rateVoList){
                //根据名称去重
                if(!map.containsKey(rateVo.getSellPrice())){
                    map.put(rateVo.getSellPrice(), rateVo);
                }
            }

            if(CollectionUtilsKt.isNotEmptyMap(map)){
                Set<String> reminderNameSet = map.keySet();
                for(String reminderName: reminderNameSet){
                    ExchangeRate rateVo = map.get(reminderName);
					reminderDao.saveRate(rateVo);
                }
            }
            return rateVoList.size();
        }
        return 0;
    }

    public final void copyShares(TransDaoFactory serviceFactory){
        //all configs
        ConfigSource sourceConfigDao = serviceFactory.getConfigDao();
        // Passes each source config item's name and path to the target config DAO's getDuration,
        // one call per item, with no deduplication.
        List<FileInfo> bookConfigVoList = sourceConfigDao.getItems();
        //add to target account book
        ConfigSource bookSettingDao = this.bookSettingDao;
        for(FileInfo bookConfigVo: bookConfigVoList){
            bookSettingDao.getDuration(bookConfigVo.getName(), bookConfigVo.getPath());
        }
    }

    public final int copyKeyValues(DaoManager2 moneyBookDao){
        //all cookies
        List<KeyValueItem> keyValueVoList = moneyBookDao.getPropertyDao().getAllCookies();
        // Every pair except those with key "transfer" is added to the target, with its timestamp
        // reset to 0 first. The returned size counts all source pairs, including the skipped
        // transfer entries.
        if(!keyValueVoList.isEmpty()) {
            CookieStore keyValueDao = keyValueStore;

            // key为transfer的记录不迁移
            for(KeyValueItem keyValueVo: keyValueVoList){
                if(!"transfer".equals(keyValueVo.getKey())) {
                    keyValueVo.setTimestamp(0);
                    keyValueDao.add(keyValueVo.getKey(), keyValueVo.getValue());
                }
            }
        }
        return keyValueVoList.size();
    }
}
