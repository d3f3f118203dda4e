/*
 * Keeps a tree of budget records for each period. The root of the tree is keyed by the default or
 * transfer category, and under it sit first-level and second-level records, each stored as a
 * BookRecord through recordDao and shown as a RecurringTransaction. Queries fetch the records for
 * a period and map each one through convertToBudgetItem, which also asks amountCalculator how much
 * was spent in the range. saveItem first writes a version record through recordWriter, then
 * inserts the budget record and links it to its parent by the parent's summary key, creating the
 * root first when it is missing. Both saveItem and deleteItem raise a parent's limit whenever its
 * children's sums exceed it. rebuildBudgetTree copies past trees forward into each later period up
 * to now and drops periods beyond the limit.
 */
package unnamed;

import com.beltezo.book.db.dao.TransDaoFactory;

import android.text.TextUtils;
import android.util.Pair;

import com.beltezo.book.R;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.exception.BudgetException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryBudgetService extends DataManagerBridge implements BudgetDao {
    /**
     * Sums transaction amounts for a category over a time range; only calculateSpentAmount calls
     * it.
     */
    public TransactionDao2 amountCalculator;
    public CategoryDao categoryManager;
    /**
     * Writes the version record whose returned id becomes a budget record's recurrence id; a
     * returned 0 means the dependent budget row is not inserted.
     */
    public BudgetRecordWriter recordWriter;
    /**
     * Reads and writes the budget rows themselves; every query, insert, sum and delete in this
     * class goes through it.
     */
    public TransactionDao4 recordDao;

    public CategoryBudgetService(ServiceContext context) {
        super(context);
        // The constructor sets all four fields, and every method afterwards uses them without null
        // checks.
        TransDaoFactory serviceFactory = TransDaoFactory.getInstance(context.getContext());
        this.amountCalculator = serviceFactory.getTransactionDao2();
        this.recordDao = serviceFactory.getTransactionDao4();
        this.recordWriter = serviceFactory.getBudgetRecordWriter();
        this.categoryManager = ServiceRegistry.getInstance(context).getCategoryService();
    }

    /**
     * 根据父预算项查询其子预算项
     */
    @Override
    public List<RecurringTransaction> queryChildren(RecurringTransaction view) {
        // Returns an empty list, not null, when the view is null or the DAO returns null.
        List<RecurringTransaction> viewList = new ArrayList();
        if (view != null) {
            int transType = view.getCategory().getType();
            int periodType = view.getFrequency();
            long startTime = view.getEventStart();
            long endTime = view.getEventEnd();

            // The parent's memo holds its own summary key, because convertToBudgetItem copies
            // summary into memo; that key, together with type, period and start, selects the
            // children.
            List<BookRecord> entityList = recordDao.queryByCategory(transType, periodType, startTime, view.getMemo());
            if (entityList != null) {
                viewList = new ArrayList(entityList.size());
                for (BookRecord entity : entityList) {
                    // endTime is not part of the query; it only bounds the spent amount computed
                    // for each child view.
                    viewList.add(this.convertToBudgetItem(entity, startTime, endTime, false));
                }
            }
        }
        return viewList;
    }

    /**
     * 按预算项的类别和期间查询预算项
     */
    @Override
    public List<RecurringTransaction> queryByAccount(RecurringTransaction view) {
        List<RecurringTransaction> viewList = new ArrayList<>();
        if (view != null) {
            int periodType = view.getFrequency();
            long startTime = view.getEventStart();
            long endTime = view.getEventEnd();
            String key = view.getMemo();

            CategoryVo category = view.getCategory();
            // Same shape as queryChildren, but it filters by the category id instead of the
            // category type.
            List<BookRecord> entityList = recordDao.queryByAccountAndName(category.getId(), periodType, startTime, key);
            if (entityList != null) {
                viewList = new ArrayList(entityList.size());
                for (BookRecord entity : entityList) {
                    viewList.add(this.convertToBudgetItem(entity, startTime, endTime, false));
                }
            }
        }
        return viewList;
    }

    /**
     * 按期间查询预算项
     */
    @Override
    public List<RecurringTransaction> queryByPeriod(int periodType, long bookId) {
        // getPeriodRange returns the current period as [start, end] for this period type.
        long[] periodArr = BudgetHelper.getPeriodRange(periodType);
        long startTime = periodArr[0];
        long endTime = periodArr[1];

        List<BookRecord> entityList = recordDao.queryByBookRange(bookId, periodType, startTime);
        // Unlike the other queries, this one returns null rather than an empty list when nothing
        // is stored, so callers must check for null.
        List<RecurringTransaction> viewList = null;
        if (CollectionUtilsKt.isNotEmptyCollection(entityList)) {
            viewList = new ArrayList(entityList.size());
            for (BookRecord entity : entityList) {
                viewList.add(this.convertToBudgetItem(entity, startTime, endTime, false));
            }
        }
        return viewList;
    }

    @Override
    public RecurringTransaction createItem(String key, long categoryId, int periodType, long startTime, long endTime) {
        // With no stored record, this builds an unsaved view whose limit is unset, so its paid
        // amount is minus the amount spent. For example, 120 spent gives -120, which matches
        // convertToBudgetItem's formula with a limit of 0.
        BookRecord entity = recordDao.findByName(key, categoryId, periodType, startTime);
        RecurringTransaction view = null;
        if (entity == null) {
            view = new RecurringTransaction();
            view.setFrequency(periodType);
            view.setEventStart(startTime);
            view.setEventEnd(endTime);
            // If the category id is unknown, the view carries no category and no paid amount.
            CategoryVo categoryVo = this.categoryManager.findById(categoryId);
            if (categoryVo != null) {
                view.setCategory(categoryVo);
                double amount = this.calculateSpentAmount(categoryVo, startTime, endTime, false);
                view.setPaidAmount(-amount);
            }
        } else {
            // An existing record is mapped with the spent amount taken over the range passed in,
            // not over the record's own stored times.
            view = this.convertToBudgetItem(entity, startTime, endTime, false);
        }
        return view;
    }

    @Override
    public RecurringTransaction insertItem(long categoryId, int periodType, long startTime, long endTime, String key) {
        // Follows the same logic as createItem, but looks the record up through findOne with the
        // key as the last argument.
        BookRecord entity = recordDao.findOne(categoryId, periodType, startTime, key);
        RecurringTransaction view = null;
        if (entity == null) {
            view = new RecurringTransaction();
            view.setFrequency(periodType);
            view.setEventStart(startTime);
            view.setEventEnd(endTime);
            CategoryVo categoryVo = this.categoryManager.findById(categoryId);
            if (categoryVo != null) {
                view.setCategory(categoryVo);
                double amount = this.calculateSpentAmount(categoryVo, startTime, endTime, false);
                view.setPaidAmount(-amount);
            }
        } else {
            view = this.convertToBudgetItem(entity, startTime, endTime, false);
        }
        return view;
    }

    @Override
    public boolean existsName(String name) {
        boolean rs = false;
        // A null or empty name returns false without querying, and the event is logged only when a
        // query actually ran.
        if (!TextUtils.isEmpty(name)) {
            rs = recordDao.existsByName(name);
            logEvent("deleteBudgetItem");
        }
        return rs;
    }

    @Override
    public RecurringTransaction findByType(int periodType, long startTime, long endTime, int transType) {
        // transType 1 picks the default category, and any other value picks the transfer category.
        CategoryVo categoryVo = (transType == 1 ? this.categoryManager.getDefaultCategory() : this.categoryManager.getTransferCategory());
        // A null name selects the root record of that category for this period and start.
        BookRecord entity = recordDao.findByName(null, categoryVo.getId(), periodType, startTime);
        RecurringTransaction view = null;
        if (entity == null) {
            view = new RecurringTransaction();
            view.setFrequency(periodType);
            view.setEventStart(startTime);
            view.setEventEnd(endTime);
            view.setCategory(categoryVo);
            double amount = this.calculateSpentAmount(categoryVo, startTime, endTime, false);
            view.setPaidAmount(-amount);
        } else {
            view = this.convertToBudgetItem(entity, startTime, endTime, false);
        }
        return view;
    }

    @Override
    public long saveItem(RecurringTransaction view) throws BudgetException {
        // Stays 0 when the view is null or when no insert succeeds. If only the root is inserted
        // (a depth-1 child's version write returned 0, or the depth is neither 1 nor 2), the
        // root's id is returned.
        long id = 0L;
        if (view != null) {
            int periodType = view.getFrequency();
            long startTime = view.getEventStart();
            long endTime = view.getEventEnd();
            double amount = view.getAmount();
            CategoryVo category = view.getCategory();
            int transType = category.getType();
            try {
                // closeDatabase runs before any write, compactDatabase only when the try body
                // completes, and optimizeDatabase plus the log in the finally block on every path.
                this.closeDatabase();
                BookRecord rootEntity = null;
                String rootSk = null;

                CategoryVo rootCategory = category;
                // Non-root categories hang under the root of their type: type 0 under the default
                // category, any other type under the transfer category.
                if (category.getDepth() != 0) {
                    rootCategory = (transType == 0 ? this.categoryManager.getDefaultCategory() : this.categoryManager.getTransferCategory());
                }

                rootEntity = recordDao.findByName(null, rootCategory.getId(), periodType, startTime);
                if (rootEntity == null) {
                    // 根预算不存在时先创建根预算
                    long rootId = ChinaTimeUtils.localToChinaMillis(startTime);
                    String _rootId = (transType == 0 ? "root" : "incomeCategoryRoot");
                    BudgetQuery vo = BudgetHelper.createBudgetItem(BudgetHelper.encodeName(periodType + _rootId + rootId),
                            periodType, startTime,
                            endTime);
                    // If the writer returns 0, no root is inserted and rootSk stays null, so the
                    // check below throws.
                    long recordId = recordWriter.writeRecord(vo);
                    if (recordId != 0L) {
                        rootSk = BudgetHelper.encodeName(periodType + _rootId + rootId);
                        // The root has no parent key (null note), uses its own key as memo and
                        // repeat type 1, while children use 0; its limit starts at the amount
                        // being saved.
                        RecurringTransaction rootItem = this.buildBudgetItem(rootCategory, recordId, periodType, startTime,
                                endTime, amount,
                                1, null, rootSk, 1);
                        id = this.insertBudgetRecord(rootItem);
                    }
                } else {
                    rootSk = rootEntity.getSummary();
                }
                // The exception is thrown inside the try, so optimizeDatabase and the log still
                // run but compactDatabase is skipped.
                if (TextUtils.isEmpty(rootSk)) {
                    throw new BudgetException(BaseApplication.context.getString(R.string.CategoryBudgetServiceImpl_res_id_0));
                }

                BudgetQuery vo;
                String sk = null;
                // Depth 1 attaches directly under the root, and depth 2 attaches under a
                // first-level record. Any other depth adds nothing beyond the root.
                switch (category.getDepth()) {
                    case 1:
                        vo = BudgetHelper.createBudgetItem(BudgetHelper.generateUuid(),
                                periodType, startTime, endTime);
                        long vid = recordWriter.writeRecord(vo);
                        if (vid != 0L) {
                            // The stored key comes from a separate generateUuid call, not from the
                            // value given to the version record.
                            sk = BudgetHelper.generateUuid();
                            RecurringTransaction childItem = this.buildBudgetItem(category, vid, periodType,
                                    startTime, endTime,
                                    amount, 1, rootSk, sk,
                                    0);
                            id = this.insertBudgetRecord(childItem);
                        }
                        break;
                    case 2:
                        // For depth 2, the view's note carries the summary key of the first-level
                        // parent; when it is empty, that parent is created here with the same
                        // amount under the root.
                        String category_sk = view.getNote();
                        if (TextUtils.isEmpty(category_sk)) {
                            vo = BudgetHelper.createBudgetItem(BudgetHelper.generateUuid(),
                                    periodType,
                                    startTime,
                                    endTime);
                            long vid2 = recordWriter.writeRecord(vo);
                            if (vid2 != 0L) {
                                category_sk = BudgetHelper.generateUuid();
                                // The parent record is built for the category's parent, looked up
                                // by parentId, not for the category itself.
                                CategoryVo categoryTemp = this.categoryManager.findById(category.getParentId());
                                RecurringTransaction categoryItem = this.buildBudgetItem(categoryTemp, vid2,
                                        periodType,
                                        startTime, endTime,
                                        amount, 1, rootSk, category_sk,
                                        0);
                                this.insertBudgetRecord(categoryItem);
                            }

                        } else {
                            // The parent's limit only grows. The new child is not inserted yet, so
                            // its amount is added to the children's sum. For example, a limit of
                            // 500 with children summing to 300 and 250 new gives 550, and the
                            // parent is set to 550.
                            BookRecord categoryEntity = recordDao.findByName(category_sk, category.getParentId(), periodType, startTime);
                            if (categoryEntity != null) {//存在二级预算
                                double sumValue = recordDao.sumByNameRange(category_sk, category.getParentId(), periodType, startTime);
                                sumValue = sumValue + amount;
                                if (sumValue > categoryEntity.getLongitude()) {
                                    categoryEntity.setLatitude(sumValue);
                                    categoryEntity.setLongitude(sumValue);
                                    recordDao.isExist(categoryEntity);
                                }
                            }
                        }
                        // The key is still empty only if creating the parent failed, and then the
                        // child is never written.
                        if (TextUtils.isEmpty(category_sk)) {
                            throw new BudgetException(BaseApplication.context.getString(R.string.CategoryBudgetServiceImpl_res_id_1));
                        }
                        vo = BudgetHelper.createBudgetItem(BudgetHelper.generateUuid(),
                                periodType,
                                startTime, endTime);
                        long vid3 = recordWriter.writeRecord(vo);
                        if (vid3 != 0L) {
                            sk = BudgetHelper.generateUuid();
                            // A second-level child links to the first-level key, not to rootSk.
                            RecurringTransaction childItem = this.buildBudgetItem(category, vid3,
                                    periodType,
                                    startTime, endTime,
                                    amount, 1, category_sk, sk,
                                    0);
                            id = this.insertBudgetRecord(childItem);
                        }
                        break;
                }
                // Only a root that already existed is recomputed; a root created above already
                // starts at this amount. The sum runs after the child insert, so it includes the
                // new child. For example, a limit of 1000 with a sum of 1200 raises the root to
                // 1200.
                if (rootEntity != null) {
                    double rootAmount = recordDao.sumAmountByKey(rootEntity.getSummary(), transType, periodType, startTime);
                    if (rootAmount > rootEntity.getLongitude()) {
                        rootEntity.setLatitude(rootAmount);//一级预算额度发生变化
                        rootEntity.setLongitude(rootAmount);
                        recordDao.isExist(rootEntity);
                    }
                }
                this.compactDatabase();
            } finally {
                this.optimizeDatabase();
                this.logEvent("addBudgetItem");
            }
        }
        return id;
    }

    /**
     * 插入预算项
     */
    public final synchronized long insertBudgetRecord(RecurringTransaction item) {
        // The fid is not set here. Latitude comes from the expected amount and longitude from the
        // planned amount. The item must carry a category, because its id is stored as the
        // transaction id.
        BookRecord entity = new BookRecord();
        // This field mapping is reversed by convertToBudgetItem: note becomes title (the parent
        // key), memo becomes summary (the record's own key), frequency becomes status, and the
        // event times become updateTime and syncTime.
        entity.setEndTime(item.getRecurrenceId());
        entity.setStatus(item.getFrequency());
        entity.setUpdateTime(item.getEventStart());
        entity.setSyncTime(item.getEventEnd());
        entity.setRetryCount(item.getScheduleType());
        entity.setOrder(item.getStatus());
        entity.setLatitude(item.getExpectedAmount());
        entity.setLongitude(item.getPlannedAmount());
        entity.setVersion(item.getRepeatCount());
        entity.setTitle(item.getNote());
        entity.setSummary(item.getMemo());
        entity.setCount(item.getRepeatType());
        Attachment definition = new Attachment();
        definition.setTransId(item.getCategory().getId());
        entity.setSettings(definition);
        return recordDao.insertRecord(entity);
    }

    public final boolean saveBudgetRecord(RecurringTransaction item) {
        BookRecord entity = new BookRecord();
        // Unlike insertBudgetRecord, this also copies the fid into startTime.
        entity.setStartTime(item.getFid());
        entity.setEndTime(item.getRecurrenceId());
        entity.setStatus(item.getFrequency());
        entity.setUpdateTime(item.getEventStart());
        entity.setSyncTime(item.getEventEnd());
        entity.setRetryCount(item.getScheduleType());
        entity.setOrder(item.getStatus());
        // Both limit fields take the view's single amount, so an edit sets the expected and
        // planned amounts to the same value.
        entity.setLatitude(item.getAmount());
        entity.setLongitude(item.getAmount());
        entity.setVersion(item.getRepeatCount());
        entity.setTitle(item.getNote());
        entity.setSummary(item.getMemo());
        entity.setCount(item.getRepeatType());
        Attachment definition = new Attachment();
        definition.setTransId(item.getCategory().getId());
        entity.setSettings(definition);
        // The returned flag is whatever isExist reports for the rebuilt record.
        return recordDao.isExist(entity);
    }

    /**
     * 更新预算项，并同步上级预算额度
     */
    @Override
    public boolean deleteItem(RecurringTransaction item) {
        boolean rs = false;
        if (item != null) {
            try {
                this.closeDatabase();
                // The edited item is written first, so the sums below already include its new
                // amount.
                rs = saveBudgetRecord(item);
                // The note is the parent's summary key: for depth 1 that is the root, for depth 2
                // the first-level record.
                String summary = item.getNote();
                int periodType = item.getFrequency();
                long startTime = item.getEventStart();
                CategoryVo category = item.getCategory();
                BookRecord entity = null;
                switch (category.getDepth()) {
                    case 1://一级预算额度要时刻保持最新
                        entity = recordDao.findByKey(summary);
                        if (entity != null) {
                            double sumValue = recordDao.sumAmountByKey(entity.getSummary(), category.getType(), periodType,
                                    startTime);
                            // Limits are only raised here, so lowering a child never lowers its
                            // parent.
                            if (sumValue > entity.getLongitude()) {
                                entity.setLatitude(sumValue);
                                entity.setLongitude(sumValue);
                                recordDao.isExist(entity);
                            }
                        }
                        break;
                    case 2:
                        entity = recordDao.findByKey(summary);
                        if (entity != null) {
                            double childValue = recordDao.sumByNameRange(summary, category.getParentId(), periodType,
                                    startTime);
                            // The root is checked only when the first-level parent actually grew.
                            // For example, a parent limit of 400 with children now at 450 raises
                            // the parent to 450, and then the root sum is compared with the root's
                            // limit.
                            if (childValue > entity.getLongitude()) {
                                entity.setLatitude(childValue);
                                entity.setLongitude(childValue);
                                recordDao.isExist(entity);

                                // The first-level record's title holds the root key.
                                String rootSk = entity.getTitle();
                                BookRecord rootEntity = recordDao.findByKey(rootSk);
                                if (rootEntity != null) {
                                    double sumValue = recordDao.sumAmountByKey(rootEntity.getSummary(),
                                            category.getType(), periodType, startTime);
                                    if (sumValue > rootEntity.getLongitude()) {
                                        rootEntity.setLatitude(sumValue);
                                        rootEntity.setLongitude(sumValue);
                                        recordDao.isExist(rootEntity);
                                    }
                                }
                            }
                        }
                        break;
                }
                // Reached only when nothing above threw; optimizeDatabase and the log in finally
                // run regardless.
                this.compactDatabase();
            } finally {
                this.optimizeDatabase();
                this.logEvent("updateBudgetItem");
            }
        }
        return rs;
    }

    @Override
    public void clearAll() {
        // Delegates directly to the DAO, with none of the database bracketing that saveItem uses.
        recordDao.clearAll();
    }

    /**
     * 方法名：computeTotal
     * 描述：按预算类别和预算周期计算总预算
     */
    @Override
    public synchronized double computeTotal(int type, int periodType, boolean flag) {
        // The total is read for the current period of this period type.
        long[] periodArr = BudgetHelper.getPeriodRange(periodType);
        long startTime = periodArr[0];
        long endTime = periodArr[1];

        AccountBookPreferences prefs = AccountBookPreferences.getDefault();
        // The first call with the migration flag unset resets the DAO's data and sets the flag,
        // skipping the rebuild that time; later calls rebuild only when flag is true.
        if (!prefs.isBudgetMigrated()) {
            recordDao.reset();
            prefs.setBudgetMigrated(true);
        } else {
            if (flag) {
                rebuildBudgetTree(periodType, endTime);
            }
        }
        // type 1 reads the default category's root, and any other type reads the transfer
        // category's root.
        CategoryVo category = (type == 1 ?
                this.categoryManager.getDefaultCategory() : this.categoryManager.getTransferCategory());
        double total = 0;
        if (category != null) {
            BookRecord analysisEntity = recordDao.findByName(null, category.getId(), periodType, startTime);
            if (analysisEntity != null) {
                // The total is the root's planned limit, and it stays 0 when the category or its
                // root is missing.
                total = analysisEntity.getLongitude();
            }
        }
        return total;
    }

    @Override
    public synchronized void removeByType(int periodType, long endTime) {
        // This is synchronized on the service, as computeTotal is; direct calls to
        // rebuildBudgetTree are not.
        rebuildBudgetTree(periodType, endTime);
    }

    /**
     * 重建预算树，并清理旧数据
     */
    public final void rebuildBudgetTree(int periodType, long endTime) {
        List<BookRecord> sourceList = recordDao.queryByTypeAndBook(periodType, endTime);
        if (sourceList != null && sourceList.size() > 0) {
            // Records are grouped by title, which is the parent key; records with an empty title
            // are roots and go under the "null" key.
            Map<String, List<BookRecord>> treeMap = new HashMap();
            for (BookRecord item : sourceList) {
                if (TextUtils.isEmpty(item.getTitle())) {
                    if (treeMap.containsKey("null")) {
                        treeMap.get("null").add(item);
                    } else {
                        List<BookRecord> mapList = new ArrayList();
                        mapList.add(item);
                        treeMap.put("null", mapList);
                    }
                } else {
                    if (treeMap.containsKey(item.getTitle())) {
                        treeMap.get(item.getTitle()).add(item);
                    } else {
                        List<BookRecord> mapList = new ArrayList();
                        mapList.add(item);
                        treeMap.put(item.getTitle(), mapList);
                    }
                }
            }

            Set<String> summarySet = new HashSet();
            // This is the number of periods to keep. A value of Integer.MAX_VALUE never trims the
            // ranges and skips the deletion at the end.
            int limit = BudgetHelper.getPeriodLimit(periodType);
            List<BookRecord> rootEntityList = treeMap.get("null");
            if (CollectionUtilsKt.isNotEmptyCollection(rootEntityList)) {
                List<BookRecord> newList = new ArrayList();
                long now = DateUtil.now();
                for (BookRecord rootItem : rootEntityList) {
                    // The ranges run from each root's end time to now, and only the last limit
                    // ranges are kept. For example, with limit 3 and 5 ranges, the last 3 are
                    // kept.
                    List<Pair<Long, Long>> sectionList = BudgetHelper.buildPeriodRanges(periodType, rootItem.getSyncTime(), now);
                    int size = sectionList.size();
                    if (size >= limit) {
                        sectionList = sectionList.subList(size - limit, size);
                    }
                    for (Pair<Long, Long> section : sectionList) {
                        long start = section.first, end = section.second;
                        // A period that already has a root for this category is skipped, so
                        // existing trees are not duplicated.
                        if (rootItem.getSettings() != null) {
                            BookRecord forkEntity = recordDao.findByName(null, rootItem.getSettings().getTransId(), periodType, start);
                            if (forkEntity != null) {//当前周期的一级预算已经存在
                                continue;
                            }
                        }
                        LogHelper.logDebug("CategoryBudgetServiceImpl", "root-sk:" + rootItem.getSummary());
                        String rootSk = rootItem.getSummary();
                        // copyBudgetRecord gives the copy a key for the new period. summarySet
                        // drops any copy whose key was already produced in this run; when a child
                        // is dropped, its own children are skipped too.
                        BookRecord vo1 = copyBudgetRecord(rootItem, start, end);
                        String category_sk = vo1.getSummary();
                        if (!summarySet.contains(category_sk)) {
                            summarySet.add(category_sk);
                            newList.add(vo1);

                            // The children are found by the old root key and retitled with the new
                            // root key, so the links hold in the new period; the grandchildren get
                            // the same treatment one level down.
                            List<BookRecord> categoryList = treeMap.get(rootSk);
                            if (CollectionUtilsKt.isNotEmptyCollection(categoryList)) {
                                for (BookRecord bookRecord : categoryList) {
                                    String sk = bookRecord.getSummary();
                                    BookRecord vo2 = copyBudgetRecord(bookRecord, start, end);
                                    vo2.setTitle(category_sk);

                                    String child_sk = vo2.getSummary();
                                    if (!summarySet.contains(child_sk)) {
                                        summarySet.add(child_sk);
                                        newList.add(vo2);

                                        List<BookRecord> sub_sk = treeMap.get(sk);
                                        if (CollectionUtilsKt.isNotEmptyCollection(sub_sk)) {
                                            for (BookRecord record : sub_sk) {
                                                BookRecord vo3 = copyBudgetRecord(record, start, end);
                                                vo3.setTitle(child_sk);
                                                String _sk = vo3.getSummary();
                                                if (!summarySet.contains(_sk)) {
                                                    summarySet.add(_sk);
                                                    newList.add(vo3);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every copy from every root is saved in one call after the walk.
                recordDao.saveAll(newList);

                if (limit != Integer.MAX_VALUE) {
                    // Deletes records of this period type older than limit periods before endTime;
                    // this runs only when at least one root was found.
                    long at = BudgetHelper.shiftPeriodBack(periodType, endTime, limit);
                    recordDao.deleteAllByType(periodType, at);
                }
            }
        }
    }

    /**
     * 将预算记录转换为预算项视图
     */
    public final RecurringTransaction convertToBudgetItem(BookRecord entity, long startTime, long endTime, boolean flag) {
        // Rebuilds the category from the record's Attachment fields rather than loading it, so
        // getSettings() must be non-null.
        RecurringTransaction item = new RecurringTransaction();
        item.setFid(entity.getStartTime());
        item.setRecurrenceId(entity.getEndTime());
        item.setFrequency(entity.getStatus());
        item.setEventStart(entity.getUpdateTime());
        item.setEventEnd(entity.getSyncTime());
        item.setScheduleType(entity.getRetryCount());
        item.setStatus(entity.getOrder());
        item.setNote(entity.getTitle());
        item.setMemo(entity.getSummary());
        item.setLastOccurrence(entity.getExpireTime());
        item.setNextOccurrence(entity.getModifiedTime());
        item.setRepeatType(entity.getCount());

        CategoryVo categoryVo = new CategoryVo();
        categoryVo.setId(entity.getSettings().getTransId());
        categoryVo.setName(entity.getSettings().getAccountName());
        categoryVo.setIconName(entity.getSettings().getNote());
        categoryVo.setDepth(entity.getSettings().getCategoryType());
        categoryVo.setParentId(entity.getSettings().getTimestamp());
        categoryVo.setType(entity.getSettings().getType());
        item.setCategory(categoryVo);
        // The spent amount is taken over the caller's range; flag is passed on as isAbandon.
        double   curAmount = calculateSpentAmount(categoryVo, startTime, endTime, flag);
        item.setExpectedAmount(entity.getLatitude());
        item.setPlannedAmount(entity.getLongitude());
        item.setRepeatCount(entity.getVersion());
        item.setAmount(entity.getLongitude());
        // For example, a limit of 1000 with 350 spent gives a paid amount of 650 and a done amount
        // of 350.
        item.setPaidAmount(entity.getLongitude() - curAmount);
        item.setDoneAmount(curAmount);
        return item;
    }

    public final BookRecord copyBudgetRecord(BookRecord entity, long startTime, long endTime) {
        BookRecord bookRecord = new BookRecord();
        bookRecord.setStatus(entity.getStatus());
        bookRecord.setSettings(entity.getSettings());
        bookRecord.setListener(entity.getListener());
        bookRecord.setSource(entity.getSource());
        bookRecord.setTarget(entity.getTarget());
        bookRecord.setHandler(entity.getHandler());
        bookRecord.setUpdateTime(startTime);
        bookRecord.setSyncTime(endTime);
        bookRecord.setRetryCount(entity.getRetryCount());
        // The copy starts with its modified time reset to 0, while the version id, amounts and
        // settings carry over.
        bookRecord.setModifiedTime(0L);
        bookRecord.setOrder(entity.getOrder());
        bookRecord.setLatitude(entity.getLatitude());
        bookRecord.setLongitude(entity.getLongitude());
        bookRecord.setVersion(entity.getVersion());
        bookRecord.setCount(entity.getCount());
        String sk = null;
        long vid = entity.getEndTime();
        // A positive version id gives a key that depends only on that id and the period start. For
        // example, id 42 encodes "42" followed by the converted millis, so repeated rebuilds for
        // the same period yield the same key and summarySet can drop duplicates.
        if (vid > 0) {
            sk = BudgetHelper.encodeName(String.valueOf(vid) + ChinaTimeUtils.localToChinaMillis(startTime));
        } else {
            Attachment relatedSetting = entity.getSettings();
            // Depth-0 records are rebuilt with the same root key format that saveItem uses,
            // choosing the marker by transaction type.
            if (relatedSetting.getCategoryType() == 0) {
                long categoryId = ChinaTimeUtils.localToChinaMillis(startTime);
                if (relatedSetting.getType() == 0) {
                    sk = BudgetHelper.encodeName(entity.getStatus() + "root" + categoryId);
                } else {
                    sk = BudgetHelper.encodeName(entity.getStatus() + "incomeCategoryRoot" + categoryId);
                }
            } else {
                // A depth-1 or depth-2 record with order 0 gets a key derived from its period
                // type, its account name and the start time; any other such record gets a fresh
                // random key on each copy.
                if (entity.getOrder() == 0) {//父预算项
                    String accountName = relatedSetting.getAccountName();
                    long categoryId = ChinaTimeUtils.localToChinaMillis(startTime);
                    sk = BudgetHelper.encodeName(entity.getStatus() + accountName
                            + categoryId);
                } else {
                    sk = BudgetHelper.generateUuid();
                }
            }
        }
        bookRecord.setEndTime(vid);
        bookRecord.setSummary(sk);
        return bookRecord;
    }

    @Override
    public boolean isDeleted(long id) {
        // Returns the DAO's hasData result for the id and logs the event on every call.
        boolean rs = recordDao.hasData(id);
        logEvent("deleteBudgetItem");
        return rs;
    }

    /**
     * 方法名：calculateSpentAmount
     * 描述：按预算类别和预算周期计算已花金额
     */
    public final double calculateSpentAmount(CategoryVo category, long startTime, long endTime, boolean isAbandon) {
        double amount = 0.0D;
        // Type 0 passes 0 as the transaction type to the calculator, and any other type passes 1.
        int transType = category.getType();
        if (transType == 0) {
            // Depth 1 uses the sum that honours isAbandon, and depth 2 uses the plain type sum;
            // any other depth, including roots, yields 0.
            if (category.getDepth() == 1) {
                amount += amountCalculator.sumAmountWithFlag(
                        0,
                        category.getId(), startTime, endTime, isAbandon);
            } else if (category.getDepth() == 2) {
                amount += amountCalculator.sumAmountByType(
                        0,
                        category.getId(), startTime, endTime);
            }
        } else {
            if (category.getDepth() == 1) {
                amount += amountCalculator.sumAmountWithFlag(
                        1,
                        category.getId(), startTime, endTime, isAbandon);
            } else if (category.getDepth() == 2) {
                amount += amountCalculator.sumAmountByType(1,
                        category.getId(), startTime, endTime);
            }
        }
        return amount;
    }

    /**
     * 方法名：buildBudgetItem
     * 描述：用于构建一个预算项视图
     */
    public final RecurringTransaction buildBudgetItem(CategoryVo category,
                                     long id,
                                     int periodType,
                                     long startTime,
                                     long endTime,
                                     double amount,
                                     int isAlarm,
                                     String sk,
                                     String summary,
                                     int shareCount) {
        // Puts the version record id in recurrenceId, the parent key in note, the record's own key
        // in memo and shareCount in repeatType; this is the layout insertBudgetRecord expects.
        RecurringTransaction item = new RecurringTransaction();
        item.setCategory(category);
        item.setRecurrenceId(id);
        item.setFrequency(periodType);
        item.setEventStart(startTime);
        item.setEventEnd(endTime);
        // Schedule type is 1 for type-0 categories and 2 for all others.
        item.setScheduleType(category.getType() == 0 ? 1 : 2);
        item.setStatus(isAlarm);
        // Expected and planned amounts both start at the same amount, and the repeat count starts
        // at 0.
        item.setExpectedAmount(amount);
        item.setPlannedAmount(amount);
        item.setRepeatCount(0);
        item.setNote(sk);
        item.setMemo(summary);
        item.setRepeatType(shareCount);
        return item;
    }

    @Override
    public List<RecurringTransaction> queryByFlag(int periodType, boolean flag) {
        long[] periodArr = BudgetHelper.getPeriodRange(periodType);
        long startTime = periodArr[0];
        long endTime = periodArr[1];

        List<RecurringTransaction> viewList = new ArrayList();
        // Reads only the default category's tree, and returns an empty list when that category or
        // its root is missing for the current period.
        CategoryVo category = this.categoryManager.getDefaultCategory();
        if (category != null) {
            BookRecord analysisEntity = recordDao.findByName(null, category.getId(), periodType, periodArr[0]);
            if (analysisEntity != null) {
                // The children are selected by the root's summary key with transaction type 0, and
                // flag reaches calculateSpentAmount for each child.
                List<BookRecord> entityList = recordDao.queryByCategory(0, periodType, startTime,
                        analysisEntity.getSummary());
                if (entityList != null) {
                    for (BookRecord entity : entityList) {
                        viewList.add(this.convertToBudgetItem(entity, startTime, endTime, flag));
                    }
                }
            }
        }
        return viewList;
    }
}
