/*
 * Backs a multi-select editing screen for merchants. searchCorporations loads the visible
 * corporations when forced or when none are cached, keeps those matching the keyword, wraps each
 * in a CorporationItem checked from selectedIds, sorts them by name if configured, and sets them
 * on listLiveData on the main scheduler. Selection is tracked both in selectedIds and in each
 * item's checked flag; toggleItem and toggleSelectAll change both. The visibility, order, move and
 * delete actions read the current rows or selectedIds, so observeCorporations must have run first.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.viewmodel;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.book.db.model.CorporationVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BatchDeleteTransactionService;
import unnamed.BookServiceHolder;
import unnamed.CorporationDao;
import unnamed.CorporationItem;
import unnamed.CorporationViewConfig2;
import unnamed.EventBus;
import unnamed.ItemNameComparator;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ServiceRegistry;
import unnamed.ThrowingConsumer;

/**
 * 商家多选编辑页 ViewModel
 *
 */
public class CorpMultiEditViewModel extends BaseViewModel {
    /**
     * 搜索关键字
     */
    public String keyword;
    /**
     * 商家列表配置
     */
    public CorporationViewConfig2 config;
    /**
     * Cached between searches; only a forced search or an empty cache replaces it.
     */
    public List<CorporationVo> corporations;

    /**
     * Wrapped so that single calls from the io-thread search and from main-thread toggles are
     * synchronized.
     */
    public Set<Long> selectedIds = Collections.synchronizedSet(new HashSet<Long>());

    public MutableLiveData<List<CorporationItem>> listLiveData;

    public MutableLiveData<String> messageLiveData6;

    /**
     * Creates the LiveData once and starts a forced reload on every call.
     */
    public MutableLiveData<List<CorporationItem>> observeCorporations() {
        if (listLiveData == null) {
            listLiveData = new MutableLiveData<>();
        }
        searchCorporations(keyword, true);
        return listLiveData;
    }

    /**
     * Builds the result from the rows' checked flags, not from selectedIds, and keeps row order.
     * It returns null before any rows exist.
     */
    public ArrayList<CorporationVo> getSelectedCorporations() {
        List<CorporationItem> beans = listLiveData.getValue();
        if (beans != null) {
            ArrayList<CorporationVo> corporations = new ArrayList<>();
            for (CorporationItem corporation : beans) {
                if (corporation.isChecked()) {
                    corporations.add(corporation.getCorporation());
                }
            }
            return corporations;
        }
        return null;
    }

    /**
     * Returns null for an out-of-range index or before any rows exist.
     */
    public CorporationItem getCorporationAt(int index) {
        List<CorporationItem> beans = listLiveData.getValue();
        if (beans != null && index >= 0 && index < beans.size()) {
            return beans.get(index);
        }
        return null;
    }

    public MutableLiveData<String> observeMessage() {
        if (messageLiveData6 == null) {
            messageLiveData6 = new MutableLiveData<>();
        }

        return messageLiveData6;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * If any checked row's corporation has status 1, every selected id is set to 0; otherwise
     * every selected id is set to 1. The loaded corporations keep their old status until the next
     * reload.
     */
    public void toggleSelectedVisibility() {
        int newStatus = hasSelectedItem() ? 0 : 1;

        CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
        for (long selectedId : selectedIds) {
            corporationDao.setStatus(selectedId, newStatus, 2, false);
        }
        EventBus.post("updateCorporation");
    }

    /**
     * Compares sizes only; it needs at least one selected id.
     */
    public boolean isAllSelected() {
        List<CorporationItem> taskItems = listLiveData.getValue();
        if (taskItems != null && taskItems.size() == selectedIds.size() && selectedIds.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads the status from the loaded corporation, which reflects the last load.
     */
    public boolean hasSelectedItem() {
        List<CorporationItem> corporations = listLiveData.getValue();
        if (corporations != null) {
            for (CorporationItem corporation : corporations) {
                if (corporation.isChecked() && corporation.getCorporation().getStatus() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A new keyword clears selectedIds before the rows are rebuilt.
     */
    public void searchCorporations(final String keyword, final boolean forceReload) {
        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            selectedIds.clear();
        }
        addDisposable(Observable.create(new ObservableOnSubscribe<List<CorporationItem>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CorporationItem>> emitter) {
                        // With forceReload false, the cached corporations are filtered again
                        // without another query.
                        if (forceReload || corporations == null) {
                            CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
                            corporations = corporationDao.getVisibleCorporations(true);
                        }


                        if (config == null) {
                            config = new CorporationViewConfig2();
                        }
                        boolean showIcon = config.isShowIcon();
                        boolean sortByName = config.isSortByName();
                        List<CorporationItem> beans = new ArrayList<>();

                        if (corporations != null) {
                            for (CorporationVo corporation : corporations) {
                                // With an empty keyword every corporation matches; otherwise the
                                // match is a substring match on the name.
                                if (TextUtils.isEmpty(keyword) || corporation.getName().contains(keyword)) {
                                    CorporationItem bean = new CorporationItem(corporation);
                                    // The config's showIcon value is passed to the item's expanded
                                    // flag.
                                    bean.setExpanded(showIcon);
                                    if (selectedIds.contains(corporation.getId())) {
                                        bean.setChecked(true);
                                    }
                                    beans.add(bean);
                                }
                            }
                        }
                        //排序
                        if (sortByName) {
                            // Sorting runs after filtering, so only the matching rows are ordered.
                            Collections.sort(beans, new ItemNameComparator());
                        }
                        emitter.onNext(beans);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<CorporationItem>>() {
                    @Override
                    public void accept(List<CorporationItem> corporationItems) throws Exception {
                        if (listLiveData != null) {
                            listLiveData.setValue(corporationItems);
                        }

                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the throwable is only logged, and the rows stay as they were.
                        LogHelper.logCaught("", "trans", "CorpMultiEditViewModel",
                                throwable);
                    }
                }));
    }

    public void saveOrder() {
        ServiceRegistry registry = ServiceRegistry.getDefault();
        // Turned on before the list is checked, so it is set even when there are no rows to save.
        registry.getSettingService().setBackupOnExit(true);
        List<CorporationItem> beans = listLiveData.getValue();
        if (beans != null) {
            LongSparseArray<Integer> sortValue = new LongSparseArray<>();
            // Each row's position becomes its sort value. Example: rows [X, Y] give X 0 and Y 1.
            for (int i = 0; i < beans.size(); i++) {
                CorporationItem bean = beans.get(i);
                long uuid = bean.getCorporation().getId();
                sortValue.put(uuid, i);
            }
            CorporationDao corporationDao = registry.getCorporationService();
            corporationDao.updateSortOrder(sortValue, 2, true);
        }
    }

    //移动位置
    public void moveItem(int fromPosition, int toPosition) {
        List<CorporationItem> beans = listLiveData.getValue();
        // Checks only the lower bound of fromPosition and the upper bound of toPosition. The row
        // moves inside the current value without setValue, so observers are not notified.
        if (beans != null && fromPosition >= 0 && toPosition < beans.size()) {
            beans.add(toPosition, beans.remove(fromPosition));
        }
    }

    //全选或取消全选
    public void toggleSelectAll() {
        // Holds the target state: false when every row is already checked, true otherwise.
        boolean isAllSelected = isAllSelected() ? false : true;
        selectedIds.clear();
        List<CorporationItem> beans = listLiveData.getValue();
        if (beans != null) {
            for (CorporationItem bean : beans) {
                bean.setChecked(isAllSelected);
                if (isAllSelected) {
                    selectedIds.add(bean.getCorporation().getId());
                }
            }
        }
    }

    /**
     * Flips the row's checked flag and adds or removes its corporation id to match.
     */
    public void toggleItem(int position) {
        List<CorporationItem> beans = listLiveData.getValue();
        if (beans != null && position >= 0 && position < beans.size()) {
            CorporationItem bean = beans.get(position);
            boolean isSelected = bean.isChecked();

            bean.setChecked(!isSelected);

            if (isSelected) {
                selectedIds.remove(bean.getCorporation().getId());
            } else {
                selectedIds.add(bean.getCorporation().getId());
            }
        }
    }

    public void delete() {

        // The ids are copied on the calling thread, so the background delete uses the selection as
        // it was at the call.
        final long[] ids = new long[selectedIds.size()];
        int i = 0;
        for (long id : selectedIds) {
            ids[i++] = id;
        }
        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        BatchDeleteTransactionService service = BookServiceHolder.getDefault().getBatchDeleteTransactionService();
                        service.deleteByIds(ids);
                        emitter.onNext("删除成功");
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Clears selectedIds only; the rows keep their checked flags and are not
                        // reloaded here.
                        selectedIds.clear();
                        if (messageLiveData6 != null) {
                            messageLiveData6.setValue(s);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logCaught("", "trans", "CorpMultiEditViewModel", throwable);
                        if (messageLiveData6 != null) {
                            // Any throwable from the delete is shown as the fixed failure text
                            // rather than its own message.
                            messageLiveData6.setValue("删除失败");
                        }
                    }
                }));
    }
}
