/*
 * Backs the account multi-edit screen: loads accounts, groups them into fixed sections, and
 * publishes filtered rows and status messages through LiveData. groupAccounts fetches from the
 * account service only on first use or a forced refresh, then rebuilds both the group map and the
 * id lookup. loadAccounts runs that grouping on a single background scheduler and turns it into
 * section nodes, which reach resultLiveData on the main thread with the earlier selection
 * restored. refreshResults or messages must be called before results or messages are posted, and
 * saveOrder needs refreshResults to have run first. The hide, show, lookup and delete methods all
 * work from accountMap as of the last grouping.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.viewmodel;

import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.book.db.model.AccountVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.AccountBookConfig;
import unnamed.AccountDao;
import unnamed.AccountGroupCache;
import unnamed.AccountGroupIds;
import unnamed.AccountSortComparator;
import unnamed.BookServiceHolder;
import unnamed.AccountViewConfig;
import unnamed.EventBus;
import unnamed.ItemNode;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.TextLinkifier;
import unnamed.SchedulerProvider;
import unnamed.SectionedSelection;
import unnamed.ServiceRegistry;
import unnamed.ThrowingConsumer;
import unnamed.WidgetManager;

public class AccountMultiEditViewModel extends BaseViewModel {

    /**
     * Built once in a fixed order, and that order sets the section order in loadAccounts.
     */
    private List<AccountGroupIds> groups;

    private List<AccountVo> accounts;

    /**
     * Swapped in whole by the background grouping and read from the main thread; volatile makes
     * the new map visible to those readers.
     */
    private volatile LongSparseArray<AccountVo> accountMap = new LongSparseArray<>();

    /**
     * The default payout account, refreshed on every reload and protected from hiding.
     */
    private AccountVo defaultAccount;

    /**
     * The default income account, refreshed and protected the same way as defaultAccount.
     */
    private AccountVo fallbackAccount;

    /**
     * -1 means no category filter; when set, it wins over parentAccountId.
     */
    private long categoryId = -1;

    /**
     * 0 means no parent filter.
     */
    private long parentAccountId = 0;

    private AccountViewConfig displayOptions;

    private MutableLiveData<SectionedSelection> resultLiveData;

    private MutableLiveData<String> messageLiveData;

    /**
     * The last search keyword, reused by refreshResults.
     */
    private String keyword;

    /**
     * Returns accounts keyed by section id, loading them first when there are none yet or
     * forceRefresh is true.
     */
    private LongSparseArray<List<AccountVo>> groupAccounts(boolean forceRefresh){
        if(groups == null) {
            groups = new ArrayList<>(7);
            groups.add(AccountGroupCache.getEntry(2L));
            groups.add(AccountGroupCache.getEntry(14L));
            groups.add(AccountGroupCache.getEntry(4L));
            groups.add(AccountGroupCache.getEntry(8L));
            groups.add(AccountGroupCache.getEntry(12L));
            groups.add(AccountGroupCache.getEntry(15L));
            groups.add(AccountGroupCache.getEntry(23L));
        }

        if(accounts == null || forceRefresh){
            AccountDao accountDao = ServiceRegistry.getDefault().getAccountService();
            // The source is chosen in order: a category's child accounts, then one parent's
            // sub-accounts, then the full filtered list.
            if (categoryId != -1) {
                // A category whose group type is 1 asks the service for top sorting.
                boolean useTopSort = (AccountGroupCache.getVo(categoryId).getType() == 1);
                accounts = accountDao.listChildAccounts(categoryId, useTopSort, false, TextLinkifier.INSTANCE.isSimplifiedChinese());
            }else if (parentAccountId != 0) {
                final AccountVo parentAccountVo = accountDao.getAccountById(parentAccountId, TextLinkifier.INSTANCE.isSimplifiedChinese(), false);
                accounts = new ArrayList<>();
                // A parent with no sub-account list yields an empty list rather than null.
                if (parentAccountVo.getSubAccountList() != null) {
                    accounts.addAll(parentAccountVo.getSubAccountList());
                }
            } else {
                accounts = accountDao.listAccountsFiltered(false, TextLinkifier.INSTANCE.isSimplifiedChinese());
            }
            // The default accounts are reread with every reload, so hideOrShowAccounts checks
            // against current defaults.
            AccountBookConfig bookConfig = ServiceRegistry.getDefault().getPreferenceService();
            fallbackAccount = bookConfig.getDefaultIncomeAccount();
            defaultAccount = bookConfig.getDefaultPayoutAccount();
        }


        LongSparseArray<List<AccountVo>> rtn = new LongSparseArray<>();
        // Built fresh on every grouping, so ids that were removed since the last load do not linger.
        LongSparseArray<AccountVo> newAccountMap = new LongSparseArray<>();

        if(accounts.size() > 0){
            long groupId;
            List<AccountVo> sameGroupAccounts;

            for(AccountVo account : accounts){
                // Most accounts group under their group's parent id; for example, an account whose
                // group's parent is 4 lands under key 4, which matches the third section.
                groupId = account.getAccountGroupVo().getParentAccountGroupId();
                //类型为14的账户按类型归组
                if (account.getAccountGroupVo().getId() == 14L) {
                    groupId = account.getAccountGroupVo().getId();
                }
                sameGroupAccounts = rtn.get(groupId);
                if(sameGroupAccounts == null){
                    sameGroupAccounts = new ArrayList<>();
                    sameGroupAccounts.add(account);
                    rtn.put(groupId, sameGroupAccounts);
                }else{
                    sameGroupAccounts.add(account);
                }
                // Every account is indexed by id, including those whose key matches no section and
                // so never appears in the UI.
                newAccountMap.put(account.getId(), account);
            }
        }

        // Assigned only after the loop, so readers never see a half-built map.
        accountMap = newAccountMap;
        return rtn;
    }

    public AccountVo getAccountById(long acccountId){
        return accountMap.get(acccountId);
    }

    /**
     * Creates the result LiveData on first call, then reloads with the stored keyword and forces a
     * fresh fetch.
     */
    public MutableLiveData<SectionedSelection> refreshResults(){
        if(resultLiveData == null){
            resultLiveData = new MutableLiveData<>();
        }
        loadAccounts(keyword, true);
        return resultLiveData;
    }

    public MutableLiveData<String> messages(){
        if(messageLiveData == null){
            messageLiveData = new MutableLiveData<>();
        }
        return messageLiveData;
    }

    /**
     * Ids missing from the current map, such as accounts gone since the last load, are dropped
     * silently; the result keeps the set's iteration order.
     */
    public ArrayList<AccountVo> getSelectedAccounts(Set<Long> accountIds){
        ArrayList<AccountVo> selectedAccounts = new ArrayList<>(accountIds.size());
        AccountVo ac;
        for(long id : accountIds){
            ac = accountMap.get(id);
            if(ac != null){
                selectedAccounts.add(ac);
            }
        }
        return selectedAccounts;
    }

    /**
     * Returns null when nothing was blocked, or otherwise the comma-joined names of blocked
     * default accounts followed by a fixed notice.
     */
    public String hideOrShowAccounts(Set<Long> accountIds, boolean show){
        List<AccountVo> changedAccouns = new ArrayList<>(accountIds.size());
        boolean hidden = !show;
        String message = null;
        AccountVo ac;
        for(long id : accountIds){
            ac = accountMap.get(id);
            // Unknown ids and accounts already in the wanted state are skipped, so repeated calls
            // change nothing.
            if(ac != null && ac.isHidden() != hidden){
                // Hiding a default account is refused and its name collected; for example, hiding
                // both defaults named Cash and Bank gives "Cash,Bank" plus the notice, in the
                // set's iteration order.
                if(hidden && defaultAccount != null && defaultAccount.getId() == id){
                    if(message == null){
                        message = defaultAccount.getName();
                    }else{
                        message += "," + defaultAccount.getName();
                    }
                    continue;
                }

                if(hidden && fallbackAccount != null && fallbackAccount.getId() == id){
                    if(message == null){
                        message = fallbackAccount.getName();
                    }else{
                        message += "," + fallbackAccount.getName();
                    }
                    continue;
                }

                // A parent is also blocked if either default account is one of its children.
                if(ac.isParentAccount()){
                    //父账户
                    if(hidden && defaultAccount != null && defaultAccount.getParentId() == id){
                        if(message == null){
                            message = defaultAccount.getName();
                        }else{
                            message += "," + defaultAccount.getName();
                        }
                        continue;
                    }

                    if(hidden && fallbackAccount != null && fallbackAccount.getParentId() == id){
                        if(message == null){
                            message = fallbackAccount.getName();
                        }else{
                            message += "," + fallbackAccount.getName();
                        }
                        continue;
                    }

                    //处理子账户的隐藏和显示
                    List<AccountVo> subAccounts = ac.getSubAccountList();
                    if(subAccounts != null){
                        for(AccountVo sub : subAccounts){
                            // Children take the parent's new state, but only the parent is added
                            // to the saved list.
                            sub.setHidden(hidden);
                        }
                    }
                }
                ac.setHidden(hidden);
                changedAccouns.add(ac);
            }
        }

        // Saves all changes in one call and posts the event only when something changed.
        if(changedAccouns.size() > 0){
            ServiceRegistry.getDefault().getAccountService()
                    .saveAccounts(changedAccouns);
            EventBus.post("hideOrShowAccount");
        }

        if(message != null){
            message += "是默认记账账户，不可隐藏~";
        }
        return message;
    }

    /**
     * Stores the keyword for refreshResults, then builds the sections asynchronously; the returned
     * Disposable is tracked by the base view model.
     */
    public void loadAccounts(String keyword, boolean forceRefresh){
        if(!TextUtils.equals(this.keyword, keyword)){
            this.keyword = keyword;
        }

        addDisposable(Observable.create(new ObservableOnSubscribe<SectionedSelection>() {
            @Override
            public void subscribe(ObservableEmitter<SectionedSelection> emitter){
                if(displayOptions == null) {
                    displayOptions = new AccountViewConfig();
                }
                List<Pair<ItemNode, List<ItemNode>>> sections = new ArrayList<>();
                LongSparseArray<List<AccountVo>> groupAccounts = groupAccounts(forceRefresh);
                ItemNode groupInfo;
                List<AccountVo> sameGroupAccounts;
                List<ItemNode> children;

                // The show-icon option sets each node's selected flag, and the sort-by-name option
                // decides whether rows are sorted.
                boolean mSelectable = displayOptions.getShowIcon();
                boolean sortEnabled = displayOptions.getSortByName();
                for(AccountGroupIds group : groups){
                    sameGroupAccounts = groupAccounts.get(group.getId());
                    if(sameGroupAccounts == null || sameGroupAccounts.size() <= 0){
                        continue;
                    }
                    children = new ArrayList<>(sameGroupAccounts.size());
                    for(AccountVo account : sameGroupAccounts){
                        // An empty keyword matches everything; otherwise the match is a
                        // case-sensitive substring of the account name.
                        if(TextUtils.isEmpty(keyword) || account.getName().contains(keyword)){
                            //账户项
                            groupInfo = new ItemNode(1);
                            groupInfo.setName(account.getName());
                            // The timestamp field carries the account id, and setEnabled marks
                            // whether the account is a parent.
                            groupInfo.setTimestamp(account.getId());
                            groupInfo.setFlagged(account.isHidden());
                            groupInfo.setRemark(account.getIconName());
                            groupInfo.setSelected(mSelectable);
                            groupInfo.setEnabled(account.isParentAccount());
                            children.add(groupInfo);
                        }
                    }
                    // Groups with no matching accounts get no header, so a search can leave fewer
                    // sections.
                    if(children.size() > 0){
                        if(sortEnabled){
                            Collections.sort(children, new AccountSortComparator());
                        }
                        //分组项
                        groupInfo = new ItemNode(0);
                        groupInfo.setName(group.getName());
                        groupInfo.setTimestamp(group.getId());
                        groupInfo.setSelected(mSelectable);
                        sections.add(new Pair<ItemNode, List<ItemNode>>(groupInfo, children));
                    }
                }

                SectionedSelection sectionedSelection = new SectionedSelection();
                sectionedSelection.setSections(sections);

                emitter.onNext(sectionedSelection);
                emitter.onComplete();
            }
        }).subscribeOn(SchedulerProvider.single())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<SectionedSelection>() {
                    @Override
                    public void accept(SectionedSelection sectionedSelection) throws Exception {
                        // Results are dropped unless refreshResults has created the LiveData.
                        if(resultLiveData != null){
                            if(resultLiveData.getValue() != null){
                                // Ids checked in the previous result are carried over, so a search
                                // or refresh keeps the current selection.
                                sectionedSelection.restoreSelection(resultLiveData.getValue().getSelectedIds());
                            }
                            resultLiveData.setValue(sectionedSelection);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure is only logged, and the screen keeps its last result.
                        LogHelper.logCaught("", "trans","AccountMultiEditViewModel", throwable);
                    }
                }));
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setParentAccountId(long parentAccountId) {
        this.parentAccountId = parentAccountId;
    }

    /**
     * Needs refreshResults to have run first, since resultLiveData is created there; it sets the
     * setting service read-only, then passes the displayed id-to-position map to the account
     * service.
     */
    public void saveOrder() {
        ServiceRegistry registry = ServiceRegistry.getDefault();
        registry.getSettingService().setReadOnly(true);
        SectionedSelection sectionedSelection = resultLiveData.getValue();
        if(sectionedSelection != null) {
            registry.getAccountService().applyAccountBalances(sectionedSelection.getIdPositionMap(), true);
        }
    }

    public void delete(Set<Long> ids) {
        // Copies the ids into an array before going async, so later changes to the set do not
        // affect the deletion.
        final long[] selectedIds = new long[ids.size()];
        int index = 0;
        for (long id : ids) {
            selectedIds[index] = id;
            index++;
        }

        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter){
                try {
                    BookServiceHolder.getDefault().getBatchDeleteTransactionService()
                                                  .deleteAccounts(selectedIds);
                    WidgetManager.getInstance().startAppWidgetWorkManger();
                } catch (Exception e) {
                    LogHelper.logCaught("", "trans","AccountMultiEditViewModel", e);
                    emitter.onNext("删除失败");
                    emitter.onComplete();
                    return;
                }
                emitter.onNext("删除成功");
                emitter.onComplete();
            }
        }).subscribeOn(SchedulerProvider.single())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String message) throws Exception {
                        // Messages are posted only after messages() has created the LiveData.
                        if(messageLiveData != null){
                            messageLiveData.setValue(message);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "trans","AccountMultiEditViewModel", throwable);
                        if(messageLiveData != null){
                            // Errors that escape the subscribe body are shown by their exception
                            // message.
                            messageLiveData.setValue(throwable.getMessage());
                        }
                    }
                }));
    }
}
