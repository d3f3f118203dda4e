/*
 * Backs a screen where the user picks several bookkeeping transactions at once and then edits,
 * deletes, exports or shares them. The current filter is turned into a selectable list of titled
 * groups, built either by week or by the grouping type, and optionally scoped to one account. Each
 * selection change recalculates a count, a signed total and a bit set of allowed menu actions,
 * then pushes all of it to the view. The initial load and select-all run in background tasks that
 * hold the presenter weakly, store results in its fields and update the view afterwards. A refresh
 * rebuilds the list but keeps the user's selection.
 */
package com.beltezo.biz.navtrans.presenter;

import android.content.Context;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.biz.share.data.TransShareData;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.model.invest.SuperTransGroupVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtils;
import unnamed.DateRangeUtils;
import unnamed.DateUtil;
import unnamed.EventBus;
import unnamed.IdGenerator;
import unnamed.ItemSelectedListener;
import unnamed.TransactionDao;
import unnamed.MoneyFormatUtil;
import unnamed.ProgressCallback;
import unnamed.TransMultiEditView;
import unnamed.SelectableGroupList;
import unnamed.SelectableGroupList.Group2;
import unnamed.SelectableGroupList.GroupHeader;
import unnamed.SelectableGroupList.TransactionItem;
import unnamed.ServiceRegistry;
import unnamed.TransactionFilter2;
import unnamed.TransactionGroupData;
import unnamed.TransactionQuery;
import unnamed.AccountBookManager;

public class TransMultiEditPresenter implements ProgressCallback {
    /**
     * Static, so every presenter draws header and item ids from one shared generator.
     */
    private static IdGenerator idGenerator = new IdGenerator();
    private TransMultiEditView view;
    /**
     * Kept untouched so restoreOriginalFilter can copy it back into currentFilter. currentFilter
     * is a separate instance that search and applyFilter change in place.
     */
    private TransFilterVo originalFilter;
    private TransFilterVo currentFilter;
    private int groupType;
    /**
     * Zero means no account scope. hasAccountId tests exactly this, and it decides whether queries
     * use the account-aware path.
     */
    private long accountId;
    private SelectableGroupList transGroups;
    private int startDay;
    private boolean byWeek;
    /**
     * Stays null until LoadTask, SelectTask or recalcSummary creates it. resetSummary and
     * showSummary read it without a null check, so a load must have finished before they run.
     */
    private SummaryInfo summary;
    /**
     * Bit set sent to the view. 0x01 and 0x04 mean a same-type selection, 0x02 batch edit, 0x08
     * export and 0x10 any selection.
     */
    private int menuFlags;
    private int displayMode = 1; // 1 - 普通模式 2 - 编辑模式 4 - 筛选模式
    /**
     * Set by isSameTypeSelection while it walks the selection, then read by canBatchEdit and
     * canExport.
     */
    private boolean hasExcluded;
    private boolean hasRelated;

    /**
     * Constructor for the weekly or non-weekly grouped view. accountId stays 0, so no account
     * scope applies.
     */
    public TransMultiEditPresenter(TransFilterVo filterVo, int groupType, boolean byWeek, TransMultiEditView view) {
        this.view = view;
        this.view.setPresenter(this);
        originalFilter = filterVo;
        // Copies the incoming filter so later keyword and filter changes never touch
        // originalFilter.
        currentFilter = new TransFilterVo();
        currentFilter.update(filterVo);
        this.groupType = groupType;
        this.byWeek = byWeek;
        startDay = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
    }

    /**
     * Constructor for one account's transactions. byWeek stays false, so buildCurrentGroups never
     * takes the weekly path here.
     */
    public TransMultiEditPresenter(TransFilterVo filterVo, int groupType, long accountId,
            TransMultiEditView view) {
        this.view = view;
        this.view.setPresenter(this);
        originalFilter = filterVo;
        currentFilter = new TransFilterVo();
        currentFilter.update(filterVo);
        this.groupType = groupType;
        this.accountId = accountId;
        startDay = ServiceRegistry.getDefault().getSettingService().getMonthStartDay();
    }

    /**
     * Recomputes the summary from the selected items, then refreshes flags and view. Example: an
     * item of type 0 costing 30 and one of type 1 costing 100 give count 2 and total +70. A type-2
     * item would raise the count but add nothing to the total.
     */
    private void recalcSummary() {
        List<TransactionItem> seletedItems = transGroups.getSelectedItems();
        int count = seletedItems.size();
        double total = 0;
        for (TransactionItem item : seletedItems) {
            TransactionVo vo = item.getTransaction();
            int sign = 0;
            // Only types 0 and 1 carry a sign. Every other type keeps sign 0 and is left out of
            // the total.
            switch (vo.getType()) {
                case 0:
                    sign = -1;
                    break;
                case 1:
                    sign = 1;
                    break;
            }
            double cost = 0;
            if (sign != 0) {
                // When the transaction has a currency cost, that amount is used instead of the
                // plain cost.
                if (vo.isHasCurrencyCost()) {
                    cost = vo.getCurrencyCost();
                } else {
                    cost = vo.getCost();
                }
                total += sign * cost;
            }
        }
        summary = new SummaryInfo(count, MoneyFormatUtil.formatMoneySigned(total));
        updateMenuFlags();
        refreshView();
        view.onCompleted();
    }

    /**
     * The flags are cleared first, and canModifyAll must run before canBatchEdit and canExport. It
     * calls isSameTypeSelection, which is the only code that sets hasExcluded and hasRelated here.
     */
    private void updateMenuFlags() {
        menuFlags = 0;
        hasExcluded = false;
        hasRelated = false;
        if (canModifyAll()) {
            menuFlags |= 0x01;
            menuFlags |= 0x04;
        }
        if (canBatchEdit()) {
            menuFlags |= 0x02;
        }
        if (hasSelection()) {
            menuFlags |= 0x10;
        }
        if (canExport()) {
            menuFlags |= 0x08;
        }
    }

    /**
     * False on an empty selection. Otherwise it is blocked when isSameTypeSelection found an
     * excluded or related transaction.
     */
    private boolean canBatchEdit() {
        if (transGroups.getSelectedItems().isEmpty()) {
            return false;
        }
        return !(hasExcluded || hasRelated);
    }

    /**
     * Unlike batch edit, export is blocked only by an excluded transaction and still allowed with
     * a related one.
     */
    private boolean canExport() {
        if (transGroups.getSelectedItems().isEmpty()) {
            return false;
        }
        return !hasExcluded;
    }

    private boolean canModifyAll() {
        return isSameTypeSelection();
    }

    /**
     * True only when the selection is non-empty, no item is excluded, related, fund, stock or
     * matched by the loan service call, and every item falls in the same type class. The loop
     * stops at the first item that fails any check.
     */
    private boolean isSameTypeSelection() {
        // 一、不为空
        if (transGroups.getSelectedItems().isEmpty()) {
            return false;
        }
        // 二、类型相同
        int preType = 0;
        boolean same = true;
        Iterator<TransactionItem> iterator = transGroups.getSelectedItems().iterator();
        TransactionDao loanService = BookServiceHolder.getDefault().getLoanService();
        TransactionItem item;
        while (iterator.hasNext()) {
            item = iterator.next();
            // Both flags are overwritten for each item. When the loop stops early on one of them,
            // the flags describe that item.
            hasExcluded = item.getTransaction().isWebTransferSync();
            hasRelated = item.getTransaction().isSpecialAccountTransfer();
            TransactionVo transaction = item.getTransaction();
            if (hasExcluded || hasRelated) { // 排除/关联交易不可单项修改
                same = false;
                break;
            }
            // Any fund record or any stock transaction linked to this id blocks the selection.
            long fundNumber = BookServiceHolder.getDefault().getFundTransactionService()
                    .findIdByTransId(transaction.getId());
            long stockNumber = BookServiceHolder.getDefault().getStockTransactionService()
                    .countTransactions(transaction.getId());
            if (!(0 == fundNumber && 0 == stockNumber)) { // 基金或者股票交易不可单项修改
                same = false;
                break;
            }
            if (loanService.removeTransaction(transaction.getId())) { // 借贷交易不可单项修改
                same = false;
                break;
            }
            // Folds raw types into classes: 0 and 1000 become 2, 1 becomes 1, and 2 and 3 become
            // 3. Any other type becomes 0 and ends the check. So a mix of types 0 and 1000 still
            // counts as one class.
            int nowType;
            switch (transaction.getType()) {
                case 0:
                case 1000:
                    nowType = 2;
                    break;
                case 1:
                    nowType = 1;
                    break;
                case 2:
                case 3:
                    nowType = 3;
                    break;
                default:
                    nowType = 0;
                    break;
            }
            if (nowType == 0) {
                same = false;
                break;
            }
            // The first accepted item sets the reference class. Example: classes 2, 2 then 1 fail
            // on the third item.
            if (preType == 0) {
                preType = nowType;
            } else if (preType != nowType) {
                same = false;
                break;
            }
        }
        return same;
    }

    private boolean hasSelection() {
        return !transGroups.getSelectedItems().isEmpty();
    }

    /**
     * Mutates the existing summary in place instead of replacing it, so it needs a non-null
     * summary.
     */
    private void resetSummary() {
        summary.count = 0;
        summary.totalText = MoneyFormatUtil.formatMoneySigned(0.0);
    }

    /**
     * Pushes the whole state to the view in one pass: all-selected state, summary, menu flags,
     * then display mode.
     */
    private void refreshView() {
        showSelectionState();
        showSummary();
        showMenuFlags();
        showDisplayMode();
    }

    private void showSummary() {
        view.onError(summary.count, summary.totalText);
    }

    private void showDisplayMode() {
        view.onProgress(displayMode);
    }

    private void showMenuFlags() {
        view.onStatusChanged(getMenuFlags());
    }

    /**
     * Reports to the view whether every item is selected.
     */
    private void showSelectionState() {
        view.onEmptyChanged(transGroups.isAllSelected());
    }

    private void startLoadTask() {
        new LoadTask(this).execute();
    }

    private void startSelectTask() {
        new SelectTask(this).execute();
    }

    public int getMenuFlags() {
        return menuFlags;
    }

    @Override
    public TransShareData getShareData() {
        // Maps each group title to the ids of its selected items. LinkedHashMap keeps the group
        // order, and groups with no selected item are left out because their list is never
        // created.
        LinkedHashMap<String, ArrayList<Long>> map = new LinkedHashMap<>();
        for (Group2 group : transGroups.getGroups()) {
            GroupHeader header = group.getHeader();
            ArrayList<Long> items = null;
            for (TransactionItem item : group.getItems()) {
                if (item.isSelected()) {
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    items.add(item.getTransaction().getId());
                }
            }
            if (items != null) {
                map.put(header.getTitle(), items);
            }
        }
        TransShareData shareData = new TransShareData(map);
        // The label names the grouping used, so the receiver knows what the map keys are.
        shareData.setGroupType(getTypeTitle());
        return shareData;
    }

    /**
     * Types 0, 1, 3, 4 and 14 have their own label. Every other type, including 7, 9 and 10, falls
     * back to the default.
     */
    private String getTypeTitle() {
        switch (groupType) {
            case 0:
                return "分类";
            case 1:
                return "账户";
            case 3:
                return "成员";
            case 4:
                return "商家";
            case 14:
                return "项目";
            default:
                return "时间";
        }
    }

    /**
     * Id-to-name lookup over all categories, handed to TransactionFilter2 for grouping.
     */
    private Map<Long, String> loadCategoryNames() {
        Map<Long, String> map = new HashMap<>();
        List<CategoryVo> list = ServiceRegistry.getDefault().getCategoryService()
                .listAllCategories();
        for (CategoryVo categoryVo : list) {
            map.put(categoryVo.getId(), categoryVo.getName());
        }
        return map;
    }

    /**
     * Numbers weeks from the week containing the filter's begin time up to the week containing its
     * end time. Each transaction is then placed under a title built from its week number. An empty
     * query result gives an empty list.
     */
    private SelectableGroupList buildWeeklyGroups(TransFilterVo filterVo) {
        SelectableGroupList groupList = new SelectableGroupList();
        long startTime = filterVo.getBeginTime();
        long endTime = filterVo.getEndTime();
        List<TransactionVo> transactions = queryTransactions(filterVo, false);
        Map<String, List<TransactionVo>> transMaps = new LinkedHashMap<>();
        int size = transactions.size();
        if (size > 0) {
            // 计算一共有多少个周
            long nextTime = DateRangeUtils.getWeekStartMillis(endTime);
            int count = 0;
            long firstTime = DateRangeUtils.getWeekStartMillis(startTime);
            // Steps forward seven calendar days at a time, so month and year boundaries are
            // handled by Calendar.
            while (firstTime <= nextTime) {
                count++;
                Calendar firstCalendar = Calendar.getInstance();
                firstCalendar.setTimeInMillis(firstTime);
                firstCalendar.add(Calendar.DATE, 7);
                firstTime = firstCalendar.getTimeInMillis();
            }
            // 按周分组
            for (int i = 0; i < size; i++) {
                TransactionVo transaction = transactions.get(i);
                long transTime = transaction.getTradeTime();
                // 不属于同一周
                while (transTime < nextTime) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(nextTime);
                    calendar.add(Calendar.DATE, -7);
                    nextTime = calendar.getTimeInMillis();
                    count--;
                }
                String title = BaseApplication.application
                        .getString(R.string.trans_common_res_id_432) + count
                        + BaseApplication.application
                        .getString(R.string.trans_common_res_id_434);
                // Transactions with the same week title share one list, and LinkedHashMap keeps
                // the titles in first-seen order.
                if (transMaps.containsKey(title)) {
                    transMaps.get(title).add(transaction);
                } else {
                    List<TransactionVo> listData = new ArrayList<>();
                    listData.add(transaction);
                    transMaps.put(title, listData);
                }
            }
            // 创建结果
            for (String key : transMaps.keySet()) {
                List<TransactionVo> transList = transMaps.get(key);
                // Skips keys whose list is empty.
                if (!CollectionUtils.isNotEmpty(transList)) {
                    continue;
                }
                GroupHeader header = new GroupHeader(key, idGenerator.next());
                List<TransactionItem> items = new ArrayList<>();
                for (TransactionVo trans : transList) {
                    items.add(
                            new TransactionItem(trans, idGenerator.next(), groupList.getPrimaryCreator(),
                                    groupList.getSecondaryCreator()));
                }
                groupList.addGroup(new Group2(header, items));
            }
        }
        return groupList;
    }

    /**
     * When orApplied is true, queryTransactionsByConditions is used with the types first.
     * Otherwise queryTransactionsFiltered is used with the time range first. Both get the full
     * filter.
     */
    private List<TransactionVo> queryTransactions(TransFilterVo filterVo, boolean orApplied) {
        TransactionQuery transService = ServiceRegistry.getDefault().getTransactionService();
        if (orApplied) {
            return transService.queryTransactionsByConditions(
                    filterVo.getTransTypes(), filterVo.getBeginTime(), filterVo.getEndTime(),
                    filterVo.getCategoryIds(), filterVo.getSecondLevelCategoryIds(), filterVo.getAccountIds(),
                    filterVo.getMemberIds(), filterVo.getProjectIds(), filterVo.getCorporationIds(),
                    filterVo.getMemo(), filterVo.getMinAmount(), filterVo.getMaxAmount(), filterVo.getKeyword());
        }
        return transService.queryTransactionsFiltered(
                filterVo.getBeginTime(), filterVo.getEndTime(), filterVo.getTransTypes(),
                filterVo.getCategoryIds(), filterVo.getSecondLevelCategoryIds(), filterVo.getAccountIds(),
                filterVo.getMemberIds(), filterVo.getProjectIds(), filterVo.getCorporationIds(),
                filterVo.getMemo(), filterVo.getMinAmount(), filterVo.getMaxAmount(), filterVo.getKeyword());
    }

    /**
     * Filter mode (displayMode 4) always uses plain grouping without the account path, even when
     * byWeek or accountId is set. Other modes use weekly grouping when byWeek is set, or the
     * account-aware query when an account is set.
     */
    private SelectableGroupList buildCurrentGroups() {
        SelectableGroupList groups = null;
        if (displayMode == 4) {
            groups = buildGroups(currentFilter, false);
        } else {
            if (byWeek) {
                groups = buildWeeklyGroups(currentFilter);
            } else {
                groups = buildGroups(currentFilter, hasAccountId());
            }
        }
        return groups;
    }

    /**
     * Queries the transactions, lets groupTransactions split them into ordered keys, and turns
     * each non-empty key into a header and its items. For some grouping types the key is rewritten
     * into readable text first.
     */
    private SelectableGroupList buildGroups(TransFilterVo filterVo, boolean orApplied) {
        SelectableGroupList groupList = new SelectableGroupList();
        List<TransactionVo> transactions = queryTransactions(filterVo, orApplied);
        TransactionGroupData groupData = groupTransactions(transactions, orApplied);
        Map<String, List<TransactionVo>> transactionMap = groupData.getTransactionsByKey();
        List<SuperTransGroupVo> superTransGroups = groupData.getGroups();
        for (SuperTransGroupVo superGroup : superTransGroups) {
            String key = superGroup.getKey();
            List<TransactionVo> transList = transactionMap.get(key);
            if (!CollectionUtils.isNotEmpty(transList)) {
                continue;
            }
            // Type 7 keys are year-month with a zero-based month. Example: year Y and month 4
            // become Y, a resource string, 5 and a second resource string.
            if (groupType == 7) {
                String[] ymlettes = key.split("-");
                int year = Integer.parseInt(ymlettes[0]);
                int month = Integer.parseInt(ymlettes[1]);
                key = year + BaseApplication.application
                        .getString(R.string.trans_common_res_id_197)
                        + (month + 1) + BaseApplication.application
                        .getString(com.beltezo.book.R.string.trans_common_res_id_132);
            } else if (groupType == 9) {
                String[] ymdlettes = key.split("-");
                int year = Integer.parseInt(ymdlettes[0]);
                int month = Integer.parseInt(ymdlettes[1]);
                int day = Integer.parseInt(ymdlettes[2]);
                String week = DateUtil.getWeekdayName(DateUtil.getDayStart(year, month, day));
                key = year + BaseApplication.application
                        .getString(R.string.trans_common_res_id_197)
                        + (month + 1) + BaseApplication.application
                        .getString(com.beltezo.book.R.string.trans_common_res_id_132) + day
                        + BaseApplication.application
                        .getString(R.string.trans_common_res_id_369)
                        + "  " + week;
            } else if (groupType == 10) {
                // Type 10 keys are a single integer n and become (n+1) plus the title, a dash,
                // then n plus the title. Example: 5 gives 6, the title, "-", 5, the title.
                String title = BaseApplication.application
                        .getString(R.string.trans_common_res_id_435);
                int mosaic = Integer.parseInt(key);
                key = mosaic + 1 + title + "-" + mosaic + title;
            }
            GroupHeader header = new GroupHeader(key, idGenerator.next());
            List<TransactionItem> items = new ArrayList<>();
            for (TransactionVo trans : transList) {
                items.add(new TransactionItem(trans, idGenerator.next(), groupList.getPrimaryCreator(),
                        groupList.getSecondaryCreator()));
            }
            groupList.addGroup(new Group2(header, items));
        }
        return groupList;
    }

    /**
     * Decides whether the current account filter reaches past the presenter's own account before
     * handing the list to TransactionFilter2 with the category names.
     */
    private TransactionGroupData groupTransactions(List<TransactionVo> transactions,
            boolean orApplied) {
        boolean otherAccountApplied = false;
        if (orApplied) {
            long[] accountIds = currentFilter.getAccountIds();
            if (accountIds != null) {
                // Example: account filter {accountId} leaves the flag false, while {accountId,
                // other} or {other} set it true. A null account list leaves it false.
                if (accountIds.length != 1 || accountIds[0] != accountId) {
                    otherAccountApplied = true;
                }
            }
        }
        Map<Long, String> categoryNameMap = loadCategoryNames();
        TransactionFilter2 filterObject = new TransactionFilter2(groupType, accountId,
                otherAccountApplied);
        return filterObject.filter(transactions, categoryNameMap);
    }

    @Override
    public void search(String keywords) {
        currentFilter.setKeyword(keywords);
        transGroups = buildCurrentGroups();
        updateMenuFlags();
        resetSummary();
        clearSelection();
        view.onResult(transGroups, hasAccountId(), groupType);
    }

    private boolean hasAccountId() {
        return accountId != 0L;
    }

    @Override
    public void clearSelection() {
        // Clears every item, then brings flags, summary and view in line with an empty selection.
        transGroups.deselectAll();
        view.onEmptyChanged(false);
        updateMenuFlags();
        resetSummary();
        refreshView();
        view.onCompleted();
    }

    @Override
    public void enterEditMode() {
        // Only the view is told. Data and selection stay unchanged.
        displayMode = 2;
        view.onProgress(displayMode);
    }

    @Override
    public void selectAll() {
        startSelectTask();
    }

    @Override
    public void toggleGroup(int whichGroup) {
        // Each toggle updates the summary right away on the calling thread, while select-all goes
        // through SelectTask.
        transGroups.toggleGroupSelection(whichGroup);
        recalcSummary();
    }

    @Override
    public void restoreOriginalFilter() {
        // Back to normal mode with the original filter. Items are rebuilt from scratch, so no
        // earlier selection survives.
        displayMode = 1;
        currentFilter.update(originalFilter);
        transGroups = buildCurrentGroups();
        updateMenuFlags();
        view.onProgress(displayMode);
        view.onResult(transGroups, hasAccountId(), groupType);
    }

    @Override
    public void refresh() {
        // Builds the list first when none exists, so the selection can be read below.
        if (transGroups == null) {
            transGroups = buildCurrentGroups();
        }
        List<TransactionItem> oldItems = transGroups.getSelectedItems();
        boolean allSelected = transGroups.isAllSelected();
        // Read before the rebuild. In filter mode the view is always told there is no account
        // scope, matching how buildCurrentGroups builds that mode.
        boolean hasAccountId = displayMode == 4 ? false : hasAccountId();
        transGroups = buildCurrentGroups();
        // A full selection is reapplied as select-all, so new transactions that came in are also
        // selected.
        if (allSelected) {
            transGroups.selectAll();
        } else {
            // A partial selection is carried over by each transaction's source key, because the
            // rebuilt items are new objects with new ids.
            if (oldItems != null && oldItems.size() > 0) {
                List<String> sourceKeys = new LinkedList<String>();
                for (TransactionItem item : oldItems) {
                    sourceKeys.add(item.getTransaction().getSourceKey());
                }
                transGroups.restoreSelection(sourceKeys);
            }
        }
        view.onResult(transGroups, hasAccountId, groupType);
    }

    @Override
    public void addSelectedIds(Context context) {
        final List<TransactionItem> items = transGroups.getSelectedItems();
        // An empty selection sends nothing to the view.
        if (items.size() == 0) {
            return;
        }
        long[] selectBuffer = new long[items.size()];
        for (int index = 0; index < items.size(); index++) {
            TransactionItem currItem = items.get(index);
            selectBuffer[index] = currItem.getTransaction().getId();
        }
        view.onIdsAdded(selectBuffer);
    }

    @Override
    public void toggleItem(int whichGroup, int whichChild) {
        transGroups.toggleItemSelection(whichGroup, whichChild);
        recalcSummary();
    }

    @Override
    public void removeSelectedIds() {
        final List<TransactionItem> items = transGroups.getSelectedItems();
        // No empty check here, so an empty selection sends an empty array to the view.
        long[] selectBuffer = new long[items.size()];
        for (int index = 0; index < items.size(); index++) {
            TransactionItem currItem = items.get(index);
            selectBuffer[index] = currItem.getTransaction().getId();
        }
        view.onIdsRemoved(selectBuffer);
    }

    @Override
    public int getSelectedTransType() {
        // Returns the raw type shared by the whole selection, or -1. Example: types 1, 1 give 1,
        // while 0 and 1000 pass isSameTypeSelection but give -1 because the raw types differ.
        int type = -1;
        // 比较类型是否相同
        final List<TransactionItem> items = transGroups.getSelectedItems();
        if (!items.isEmpty()) {
            if (isSameTypeSelection()) {
                int firstType = items.get(0).getTransaction().getType();
                for (TransactionItem item : items) {
                    type = item.getTransaction().getType();
                    // Types 2 and 3 always give -1, even when the whole selection shares one of
                    // them.
                    if (firstType != type || type == 2 || type == 3) {
                        return -1;
                    }
                }
            }
        }
        return type;
    }

    @Override
    public int getSelectedCount() {
        return transGroups.getSelectedItems().size();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void loadData() {
        startLoadTask();
    }

    @Override
    public void applyFilter(TransFilterVo filterVo) {
        displayMode = 4;
        currentFilter.update(filterVo);
        transGroups = buildCurrentGroups();
        updateMenuFlags();
        clearSelection();
        view.onResult(transGroups, false, groupType);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean deleteSelected(ItemSelectedListener listener) throws UnsupportTransTypeException {
        boolean state = true;
        final List<TransactionItem> items = transGroups.getSelectedItems();
        for (int index = 0; index < items.size(); index++) {
            TransactionItem item = items.get(index);
            long id = item.getTransaction().getId();
            if (listener != null) {
                // Percentage after this item. Example: with 4 items, the listener gets 25, 50, 75,
                // then 100.
                int progress = (int) ((index + 1.0f) * 100f / items.size());
                listener.onItemSelected(progress);
            }
            boolean isLast = index == items.size() - 1;
            TransactionQuery transService = ServiceRegistry.getDefault().
                    getTransactionService();
            // isLast is true only for the final item, so the service can tell the last call of the
            // batch.
            state = transService.checkEditable(id, true, true, isLast);
            if (!state) {
                break;
            }
        }
        // After a break, state holds the failing check's false, so no event is posted and the
        // summary is kept.
        if (state) {
            resetSummary();
            EventBus.postToGroup(AccountBookManager.getCurrentGroupId(), "batchDeleteTransaction");
        }
        return state;
    }

    /**
     * Builds the grouped list and its summary in the background, then shows them. The weak
     * reference lets the presenter be collected while the task runs, and each step first checks
     * that it still exists.
     */
    private static class LoadTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        WeakReference<TransMultiEditPresenter> presenterRef;
        public LoadTask(TransMultiEditPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Repeats the recalcSummary total but makes no view calls. All view updates are left
            // to onPostExecute.
            TransMultiEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.transGroups = presenter.buildCurrentGroups();
                List<TransactionItem> seletedItems = presenter.transGroups.getSelectedItems();
                int count = seletedItems.size();
                double total = 0;
                for (TransactionItem item : seletedItems) {
                    TransactionVo vo = item.getTransaction();
                    int sign = 0;
                    switch (vo.getType()) {
                        case 0:
                            sign = -1;
                            break;
                        case 1:
                            sign = 1;
                            break;
                    }
                    double cost = 0;
                    if (sign != 0) {
                        if (vo.isHasCurrencyCost()) {
                            cost = vo.getCurrencyCost();
                        } else {
                            cost = vo.getCost();
                        }
                        total += sign * cost;
                    }
                }
                presenter.summary = new SummaryInfo(count, MoneyFormatUtil.formatMoneySigned(total));
                presenter.updateMenuFlags();
                return true;
            }
            return false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            TransMultiEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.onLoadingChanged(true);
            } else {
                // The presenter is already gone before the work starts, so the task cancels
                // itself.
                cancelTask(true);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            TransMultiEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.onLoadingChanged(false);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            TransMultiEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.onLoadingChanged(false);
                // The list is handed over first, and refreshView then shows the summary and flags
                // computed in the background.
                presenter.view.onResult(presenter.transGroups, presenter.hasAccountId(), presenter.groupType);
                presenter.refreshView();
            }
        }
    }

    /**
     * Selects every item and recalculates the summary in the background, using the same structure
     * and weak reference as LoadTask.
     */
    private static class SelectTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        WeakReference<TransMultiEditPresenter> presenterRef;
        public SelectTask(TransMultiEditPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            TransMultiEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.transGroups.selectAll();
                List<TransactionItem> seletedItems = presenter.transGroups.getSelectedItems();
                int count = seletedItems.size();
                double total = 0;
                for (TransactionItem item : seletedItems) {
                    TransactionVo vo = item.getTransaction();
                    int sign = 0;
                    switch (vo.getType()) {
                        case 0:
                            sign = -1;
                            break;
                        case 1:
                            sign = 1;
                            break;
                    }
                    double cost = 0;
                    if (sign != 0) {
                        if (vo.isHasCurrencyCost()) {
                            cost = vo.getCurrencyCost();
                        } else {
                            cost = vo.getCost();
                        }
                        total += sign * cost;
                    }
                }
                presenter.summary = new SummaryInfo(count, MoneyFormatUtil.formatMoneySigned(total));
                presenter.updateMenuFlags();
                return true;
            }
            return false;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            TransMultiEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.onLoadingChanged(true);
            } else {
                cancelTask(true);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            TransMultiEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.onLoadingChanged(false);
                // On cancel the view is still updated, so it shows whatever selection existed when
                // the task stopped.
                presenter.view.onEmptyChanged(presenter.transGroups.isAllSelected());
                presenter.updateMenuFlags();
                presenter.refreshView();
                presenter.view.onCompleted();
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            TransMultiEditPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.view.onLoadingChanged(false);
                presenter.view.onResult(presenter.transGroups, presenter.hasAccountId(), presenter.groupType);
                presenter.refreshView();
            }
        }
    }

    /**
     * Mutable holder for the selected count and the formatted signed total. resetSummary changes
     * its fields in place.
     */
    public static class SummaryInfo {
        public int count;
        public String totalText;

        public SummaryInfo(int count, String totalText) {
            this.count = count;
            this.totalText = totalText;
        }
    }
}
