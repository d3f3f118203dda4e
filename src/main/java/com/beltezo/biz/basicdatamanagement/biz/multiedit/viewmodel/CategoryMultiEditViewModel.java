/*
 * Backs a multi-select editing screen for categories. loadCategories fills categories and
 * categoryMap from the category service: either one parent with its children when categoryId is
 * set, or every or only top-level category depending on type. searchCategories then flattens them
 * on the io scheduler into rows, each parent followed by its matching editable children, and sets
 * them on listLiveData on the main scheduler. Selection is kept both in selectedIds, keyed by
 * category id, and in each row's select state (0 none, 1 selected, 2 partly); toggleItem and
 * toggleSelectAll keep the two in step. isSelectAll, hideSelectedCategories, saveOrder, moveItem,
 * toggleSelectAll and toggleItem call listLiveData.getValue() without a null check, so
 * observeCategories must have run first.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.viewmodel;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.biz.basicdatamanagement.comparator.CategorySortByNameComparator;
import com.beltezo.book.db.model.CategoryVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BatchDeleteTransactionService;
import unnamed.BookServiceHolder;
import unnamed.CategoryDao;
import unnamed.CategoryViewConfig2;
import unnamed.EventBus;
import unnamed.ItemNameComparator;
import unnamed.LogHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ServiceRegistry;
import unnamed.TaskItem;
import unnamed.ThrowingConsumer;
import unnamed.WidgetManager;

/**
 * 分类多选编辑页 ViewModel
 *
 */
public class CategoryMultiEditViewModel extends BaseViewModel {

    /**
     * Holds only top-level entries, reached again through getChildren for their children; it is
     * refilled on each forced load and may be re-sorted in place by name.
     */
    public List<CategoryVo> categories = new ArrayList<>();//处理过的分类列表
    /**
     * Holds parents and their children, so getSelectedCategories and delete can resolve any
     * selected id, whatever its level.
     */
    public LongSparseArray<CategoryVo> categoryMap = new LongSparseArray<>();//分类id与分类映射列表
    /**
     * Can hold both parent and child ids; it is cleared whenever the search keyword changes.
     */
    public Set<Long> selectedIds = new HashSet<>();//已选中的分类id

    /**
     * Read from the default payout preference at the end of each load, while defaultCategoryAlt
     * comes from the default income preference; hideSelectedCategories uses both to block hiding.
     */
    public CategoryVo defaultCategory; //默认记账分类
    public CategoryVo defaultCategoryAlt;//默认记账分类

    /**
     * Created lazily on the first search and read there for showIcon and sortByName.
     */
    public CategoryViewConfig2 config;

    public MutableLiveData<List<TaskItem>> listLiveData;
    public MutableLiveData<String> messageLiveData5;

    /**
     * Compared with TextUtils.equals, so a change between null and any text also counts as a new
     * keyword.
     */
    public String keyword;//搜索关键字
    public int type;//分类类型，categoryId=0时决定加载哪些分类
    public long categoryId;// 操作的二级分类所属一级分类的id,categoryId=0，type决定处理逻辑

    /**
     * Does nothing when forceReload is false, so the lists from the previous load stay in use. If
     * categoryId is set but findById returns null, source stays null and both lists end up empty.
     * It runs on the io thread inside searchCategories' synchronized block.
     */
    public final void loadCategories(boolean forceReload) {
        if (!forceReload) {
            return;
        }

        CategoryDao dao = ServiceRegistry.getDefault().getCategoryService();
        List<CategoryVo> source = null;

        if (categoryId != 0) {
            CategoryVo parentCategoryVo = dao.findById(categoryId);
            if (parentCategoryVo != null) {
                List<CategoryVo> children = dao.listChildren(parentCategoryVo.getId());
                parentCategoryVo.setChildren(children);
                source = new ArrayList<>();
                source.add(parentCategoryVo);
            }
        } else {
            if (type == 0) {
                source = dao.listCategories(false);
            } else {
                source = dao.listTopCategories(false);
            }
        }

        // Cleared before refilling even when source is null, so stale entries never outlive a
        // reload.
        categories.clear();
        categoryMap.clear();

        if (source != null) {
            for (CategoryVo categoryVo : source) {
                this.categories.add(categoryVo);
                this.categoryMap.put(categoryVo.getId(), categoryVo);
                // getChildren is iterated with no null check, so every loaded entry must return a
                // list, empty or not.
                List<CategoryVo> childs = categoryVo.getChildren();
                for (CategoryVo child : childs) {
                    // Children with id 0 never enter the map, so getSelectedCategories and delete
                    // cannot resolve them.
                    if (child.getId() == 0) {
                        continue;
                    }
                    categoryMap.put(child.getId(), child);
                }
            }
        }
        defaultCategory = ServiceRegistry.getDefault().getPreferenceService().getDefaultPayoutCategory();
        defaultCategoryAlt = ServiceRegistry.getDefault().getPreferenceService().getDefaultIncomeCategory();
    }

    /**
     * Ids with no entry in categoryMap are dropped. The result follows HashSet iteration order,
     * not row order.
     */
    public ArrayList<CategoryVo> getSelectedCategories() {
        ArrayList<CategoryVo> selectCategories = new ArrayList<>(selectedIds.size());
        for (Long selectedId : selectedIds) {
            CategoryVo cateVo = categoryMap.get(selectedId);
            if (cateVo != null) {
                selectCategories.add(cateVo);
            }
        }
        return selectCategories;
    }

    /**
     * Creates the LiveData once but starts a forced reload on every call; the new rows arrive
     * later, on the main scheduler.
     */
    public MutableLiveData<List<TaskItem>> observeCategories() {
        if (listLiveData == null) {
            listLiveData = new MutableLiveData<>();
        }
        searchCategories(keyword, true);
        return listLiveData;
    }

    /**
     * delete and its error path post to this only if it has been created here.
     */
    public MutableLiveData<String> observeMessage() {
        if (messageLiveData5 == null) {
            messageLiveData5 = new MutableLiveData<>();
        }

        return messageLiveData5;
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    /**
     * Unhides every selected id (status 0) if any fully selected row is hidden, otherwise hides
     * them (status 1). When hiding, a selected id equal to a default category's sub-category is
     * skipped and sets the alert, and a default category's own id is skipped silently. Only the
     * last alert is returned. Example: with selection {5, 9} and the payout default's sub-category
     * id 9, only 5 is hidden and the alert names 9's category.
     */
    public String hideSelectedCategories() {
        boolean hasSelectedItem = hasSelectedItem();
        int newStatus = hasSelectedItem ? 0 : 1;

        CategoryDao categoryDao = ServiceRegistry.getDefault().getCategoryService();
        String alert = null;
        for (long selectedId : selectedIds) {
            //隐藏时，默认记账分类不可隐藏
            if (newStatus == 1) {
                if (defaultCategoryAlt != null && defaultCategoryAlt.getSubCategory() != null && defaultCategoryAlt.getSubCategory().getId(
                ) == selectedId) {
                    alert = defaultCategoryAlt.getSubCategory().getName() + "是默认记账分类，不可隐藏~";
                    continue;
                }
                if (defaultCategory != null && defaultCategory.getSubCategory() != null && defaultCategory.getSubCategory().getId() == selectedId) {
                    alert = defaultCategory.getSubCategory().getName() + "是默认记账分类，不可隐藏~";
                    continue;
                }
                if (defaultCategoryAlt != null && defaultCategoryAlt.getId() == selectedId) {
                    continue;
                }
                if (defaultCategory != null && defaultCategory.getId() == selectedId) {
                    continue;
                }
            }
            // Runs on the calling thread, once for each selected id that passed the checks above.
            categoryDao.updateStatus(selectedId, newStatus, false);
        }
        //取消隐藏时，部分选中的已隐藏一级分类也需取消隐藏
        if (newStatus == 0) {
            List<TaskItem> taskItems = listLiveData.getValue();
            if (taskItems != null) {
                for (TaskItem taskItem : taskItems) {
                    if (taskItem.isHidden() && taskItem.getType() == 1 && taskItem.getSelectState() == 2) {
                        categoryDao.updateStatus(taskItem.getDuration(), newStatus, false);
                    }
                }
            }
        }
        // Posted after every status update; this method does not reload the rows itself.
        EventBus.post("updateCategory");
        return alert;
    }

    /**
     * Compares sizes only. It is true when selectedIds has as many ids as there are rows, and at
     * least one.
     */
    public boolean isSelectAll() {
        List<TaskItem> taskItems = listLiveData.getValue();
        if (taskItems != null && selectedIds.size() == taskItems.size() && selectedIds.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only rows in state 1 count; a hidden parent in state 2 does not make this true.
     */
    public boolean hasSelectedItem() {
        List<TaskItem> taskItems = listLiveData.getValue();
        if (taskItems != null) {
            for (TaskItem taskItem : taskItems) {
                if (taskItem.getSelectState() == 1 && taskItem.isHidden()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * A new keyword drops the current selection before the rows are rebuilt.
     */
    public void searchCategories(final String keyword, final boolean forceReload) {

        if (!TextUtils.equals(this.keyword, keyword)) {
            this.keyword = keyword;
            selectedIds.clear();
        }

        addDisposable(Observable.create(new ObservableOnSubscribe<List<TaskItem>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<TaskItem>> emitter) {
                        // Locks on the view model so that overlapping searches do not interleave
                        // reloading and sorting of the shared categories and categoryMap.
                        synchronized (CategoryMultiEditViewModel.this) {

                        loadCategories(forceReload);

                        if (config == null) {
                            config = new CategoryViewConfig2();
                        }
                        boolean showIcon = config.isShowIcon();
                        boolean sortByName = config.isSortByName();
                        // Sorts the shared list in place, so the name order also holds for later
                        // searches that skip reloading.
                        if (sortByName) {
                            Collections.sort(categories, new CategorySortByNameComparator());
                        }
                        List<TaskItem> io = new ArrayList<>();

                        for (CategoryVo p : categories) {
                            List<TaskItem> childItem = new ArrayList<>();
                            //二级分类
                            List<CategoryVo> childs = p.getChildren();
                            for (CategoryVo child : childs) {
                                // Children that are not editable never become rows, so they cannot
                                // be selected, hidden or moved here.
                                if (!child.isEditable()) {
                                    continue;
                                }
                                // With an empty keyword every editable child matches; otherwise
                                // the match is a substring match on the name.
                                if (TextUtils.isEmpty(keyword) || child.getName().contains(keyword)) {
                                    // Elsewhere, getType() 1 marks a parent row and 2 a child row.
                                    TaskItem item = new TaskItem(child.getLevel());
                                    item.setName(child.getName());
                                    item.setIcon(child.getIcon());
                                    // The row's duration carries the category id; every later step
                                    // reads it back as the id.
                                    item.setDuration(child.getId());
                                    item.setParentId(child.getParentId());
                                    item.setShowIcon(showIcon);
                                    item.setHidden(child.isHidden());
                                    if (selectedIds.contains(child.getId())) {
                                        item.setSelectState(1);
                                    }
                                    childItem.add(item);
                                }

                            }
                            //父分类
                            TaskItem item = new TaskItem(p.getLevel());
                            item.setName(p.getName());
                            item.setIcon(p.getIcon());
                            item.setDuration(p.getId());
                            item.setParentId(p.getParentId());
                            item.setHidden(p.isHidden());
                            // This state from selectedIds is kept only when the parent has no
                            // child rows; otherwise it is recomputed below.
                            if (selectedIds.contains(p.getId())) {
                                item.setSelectState(1);
                            }
                            // A parent with matching child rows is shown even if its own name does
                            // not match, and its state follows its children. All selected gives 1,
                            // some give 2, none give 0: with 3 child rows and 1 selected, the
                            // parent gets 2.
                            if (childItem.size() > 0) {
                                if (sortByName) {
                                    Collections.sort(childItem, new ItemNameComparator());
                                }

                                int childSize = childItem.size();
                                int selectCount = 0;
                                for (int i = 0; i < childSize; i++) {
                                    TaskItem t = childItem.get(i);
                                    if (t.getSelectState() == 1) {
                                        selectCount++;
                                    }
                                    // Marks the final child of each group; sorting happens before
                                    // this, so the flag lands on the row that is shown last.
                                    if (i == childSize - 1) {
                                        t.setLast(true);
                                    }
                                }
                                if (selectCount == childItem.size()) {
                                    item.setSelectState(1);
                                } else if (selectCount > 0) {
                                    item.setSelectState(2);
                                } else {
                                    item.setSelectState(0);
                                }
                                io.add(item);
                                io.addAll(childItem);
                            } else {
                                // Without child rows, the parent is listed only when the keyword
                                // is empty or its own name matches.
                                if (TextUtils.isEmpty(keyword) || p.getName().contains(keyword)) {
                                    io.add(item);
                                }
                            }


                        }
                        // One complete list is emitted for each search; the subscriber sets it as
                        // the LiveData value.
                        emitter.onNext(io);
                        emitter.onComplete();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<List<TaskItem>>() {
                    @Override
                    public void accept(List<TaskItem> taskItems) throws Exception {
                        if (listLiveData != null) {
                            listLiveData.setValue(taskItems);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the message is only logged, and listLiveData keeps its previous
                        // rows.
                        LogHelper.logDetailed("", "trans", "CategoryMultiEditViewModel", throwable.getMessage());
                    }
                }));
    }

    /**
     * Takes effect on the next forced load, so it must be set before observeCategories.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Non-zero switches loadCategories to one parent and its children, and type is then ignored.
     */
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Each row's position in the flat list becomes its sort value, with parents and children in
     * one numbering. Example: rows [P1, C1, C2, P2] give P1 0, C1 1, C2 2, P2 3.
     */
    public void saveOrder() {
        List<TaskItem> taskItems = listLiveData.getValue();
        if (taskItems != null) {
            LongSparseArray<Integer> sortValue = new LongSparseArray<>();
            for (int i = 0, size = taskItems.size(); i < size; i++) {
                TaskItem item = taskItems.get(i);
                long id = item.getDuration();
                sortValue.put(id, i);
            }
            CategoryDao dao = ServiceRegistry.getDefault().getCategoryService();
            dao.applySortOrder(sortValue, true);
        }
    }

    //移动位置，二级分类移到另一一级分类下时更新其所属一级分类
    public void moveItem(int fromPosition, int toPosition) {
        List<TaskItem> items = listLiveData.getValue();
        if (items != null) {
            if (fromPosition < 0 || fromPosition >= items.size()) {
                return;
            }
            if (toPosition < 0 || toPosition >= items.size()) {
                return;
            }

            CategoryDao dao = ServiceRegistry.getDefault().getCategoryService();
            TaskItem from = items.get(fromPosition);
            TaskItem to = items.get(toPosition);
            // The item is moved to toPosition, as notifyItemMoved moves the row. A moved child
            // lands right below the row above toPosition when moving up, or right below `to` when
            // moving down, so its new parent is that row if top-level, otherwise that row's
            // parent. At toPosition 0 no parent is set. A fast drag can pass a top-level row, so a
            // drop onto a child can change the parent too. The new parent is written to the dao
            // at once, while row order is saved only by saveOrder.
            if (from.getType() == 2) {
                // Example with rows [P1, A, P2, B]: moving B from 3 up to 1 picks items[0] = P1,
                // so B's parent becomes P1. Moving A from 1 down to 3 picks B, a child, so A takes
                // B's parent P2.
                TaskItem beforeItem = fromPosition > toPosition ? (toPosition - 1 >= 0 ? items.get(toPosition - 1) : null) : to;
                if (beforeItem != null) {
                    long parentId = beforeItem.getType() == 1 ? beforeItem.getDuration() : beforeItem.getParentId();
                    if (parentId != from.getParentId()) {
                        from.setParentId(parentId);
                        // The type field is passed through together with the child id and its new
                        // parent.
                        dao.moveCategory(from.getDuration(), parentId, type);
                    }
                }
            }
            // Moves the row inside the current LiveData value without setValue, so observers are
            // not notified.
            items.add(toPosition, items.remove(fromPosition));
        }
    }

    //全选
    public void toggleSelectAll() {
        // If every row is already selected, all rows are cleared; otherwise every row, parent or
        // child, is set to 1. selectedIds is then rebuilt from the rows.
        boolean isAllSelected = isSelectAll();
        List<TaskItem> taskItems = listLiveData.getValue();
        if (taskItems != null) {
            selectedIds.clear();
            for (TaskItem item : taskItems) {
                item.setSelectState(isAllSelected ? 0 : 1);
                if (item.getSelectState() == 1) {
                    selectedIds.add(item.getDuration());
                }
            }
        }
    }

    //多选
    public void toggleItem(int position) {
        // A row in state 1 becomes 0, and any other state, including 2, becomes 1. Toggling a
        // parent carries its new state to the child rows that follow it. Toggling a child
        // recomputes the state of its parent.
        List<TaskItem> taskItems = listLiveData.getValue();
        if (taskItems != null) {
            if (position < 0 || position >= taskItems.size()) {
                return;
            }
            TaskItem item = taskItems.get(position);
            int value = item.getSelectState() == 1 ? 0 : 1;
            item.setSelectState(value);
            if (value == 1) {
                selectedIds.add(item.getDuration());
            } else {
                selectedIds.remove(item.getDuration());
            }
            //如果是一级分类
            if (item.getType() == 1) {
                int size = taskItems.size();
                // This relies on a parent's children following it directly, as searchCategories
                // builds them; the first non-child row ends the group.
                for (int i = position + 1; i < size; i++) {
                    TaskItem t = taskItems.get(i);
                    if (t.getType() != 2) {
                        break;
                    }
                    t.setSelectState(value);
                    if (value == 1) {
                        selectedIds.add(t.getDuration());
                    } else {
                        selectedIds.remove(t.getDuration());
                    }
                }
            } else {
                int size = taskItems.size();
                int selectCount = 0;
                int childCount = 0;
                // Counts the siblings after the toggled child, then the loop below counts back
                // from the child itself up to its parent. Example: parent at 0, children at 1 to
                // 3, with 1 selected and 2 just selected: the counts are 3 children and 2
                // selected, so the parent gets state 2.
                int i = position + 1;
                for (; i < size; i++) {
                    TaskItem t = taskItems.get(i);
                    if (t.getType() != 2) {
                        break;
                    }
                    childCount++;
                    if (t.getSelectState() == 1) {
                        selectCount++;
                    }
                }
                for (int j = position; j >= 0; j--) {
                    TaskItem t = taskItems.get(j);
                    if (t.getType() != 2) {
                        if (selectCount == childCount) {
                            t.setSelectState(1);
                        } else if (selectCount > 0) {
                            t.setSelectState(2);
                        } else {
                            t.setSelectState(0);
                        }
                        if (t.getSelectState() == 1) {
                            selectedIds.add(t.getDuration());
                        } else {
                            // A parent left in state 2 or 0 is removed from the selection, so
                            // delete skips it and hideSelectedCategories reaches it only through
                            // its row state.
                            selectedIds.remove(t.getDuration());
                        }
                        break;
                    } else {
                        //二级分类
                        childCount++;
                        if (t.getSelectState() == 1) {
                            selectCount++;
                        }
                    }
                }
            }
        }
    }

    //删除选中的项
    public void delete() {
        // Both lists are built on the calling thread before the background work starts, so later
        // changes to the selection do not affect this delete.
        List<Long> parentIds = new ArrayList<>();
        List<Long> childIds = new ArrayList<>();

        for (Long id : selectedIds) {
            CategoryVo c = categoryMap.get(id);
            // Ids that are missing from categoryMap or not editable are skipped; level 1 ids and
            // level 2 ids are kept apart.
            if (c != null && c.isEditable()) {
                if (c.getLevel() == 1) {
                    parentIds.add(c.getId());
                } else if (c.getLevel() == 2) {
                    childIds.add(c.getId());
                }
            }
        }

        addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) {
                        BatchDeleteTransactionService bitmapSet = BookServiceHolder.getDefault().getBatchDeleteTransactionService();
                        try {

                            //删除一级分类
                            if (parentIds.size() > 0) {
                                long[] ids = new long[parentIds.size()];
                                for (int i = 0; i < ids.length; i++) {
                                    ids[i] = parentIds.get(i);
                                }
                                // Receives the level 1 ids; the level 2 ids go separately to
                                // readFrom below.
                                bitmapSet.writeTo(ids);
                            }

                            //删除二级分类
                            if (childIds.size() > 0) {
                                long[] ids2 = new long[childIds.size()];
                                for (int i = 0; i < ids2.length; i++) {
                                    ids2[i] = childIds.get(i);
                                }
                                bitmapSet.readFrom(ids2);
                            }

                            // Runs only after both calls succeed without throwing.
                            WidgetManager.getInstance().startAppWidgetWorkManger();
                        } catch (Exception e) {
                            LogHelper.logDebug("CategoryMultiEditViewModel", e.getMessage());
                            emitter.onNext("删除失败");
                            emitter.onComplete();
                            return;
                        }


                        emitter.onNext("删除成功");
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainScheduler())
                .subscribe(new ThrowingConsumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Reloads from the database so that deleted rows disappear, then shows the
                        // result message.
                        //  清空选中数据
                        if ("删除成功".equals(s)) {
                            // The selection is kept on failure, so the reload rebuilds the rows
                            // with their check marks still set.
                            selectedIds.clear();
                        }
                        searchCategories(keyword, true);
                        if (messageLiveData5 != null) {
                            messageLiveData5.setValue(s);
                        }
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogHelper.logDetailed("", "trans", "CategoryMultiEditViewModel", throwable.getMessage());
                        if (messageLiveData5 != null) {
                            // Only throwables that bypass the catch above reach this path, and
                            // their raw message is shown.
                            messageLiveData5.setValue(throwable.getMessage());
                        }
                    }
                }));
    }
}
