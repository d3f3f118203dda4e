/*
 * Backs a multi-select editing screen for a list of projects (editType 1) or members (editType 2).
 * loadItems fetches the list from the tag service on the IO scheduler, filters it by keyword,
 * marks items whose ids are in selectedIds as checked, optionally sorts it by name and publishes
 * it to listLiveData on the main thread. Selection lives both in selectedIds and in each item's
 * checked flag, and the toggle methods update the two together. Call getListLiveData first: it
 * creates listLiveData, which the other list methods read without a null check.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.viewmodel;

import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.MutableLiveData;

import com.beltezo.base.mvvm.BaseViewModel;
import com.beltezo.book.db.model.ProjectVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BookServiceHolder;
import unnamed.EventBus;
import unnamed.LogHelper;
import unnamed.MemberViewConfig;
import unnamed.BaseApplication;
import unnamed.BasicDataDatabaseSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import unnamed.ProjectDao;
import unnamed.ProjectItem;
import unnamed.ItemNameComparator;
import unnamed.ProjectViewConfig2;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ServiceRegistry;
import unnamed.ThrowingConsumer;

/**
 * 项目多选 编辑 BizViewModel
 */
public class ProjectMultiEditViewModel extends BaseViewModel {
  /**
   * The filtered, possibly sorted list on screen; list positions used by getItem, toggleSelected,
   * swapItems and saveSortOrder refer to this list.
   */
  public MutableLiveData<List<ProjectItem>> listLiveData;

  //以ID记录已经选择的项目
  public Set<Long> selectedIds = new HashSet<>();
  //关键字
  public String keyword;

  //项目类别，成员类别需要的时候定义
  public int editType;
  /**
   * Only the config matching editType is read; each is created lazily inside loadItems on the IO
   * thread and then reused.
   */
  public ProjectViewConfig2 projectOptions;
  public MemberViewConfig memberOptions;

  //当前类别下所有的项目或成员
  public List<ProjectVo> allProjects;
  /**
   * 获取项目item 记录
   */
  public ProjectItem getItem(int position) {
    // Returns null before the first load finishes or for an out-of-range position.
    List<ProjectItem> items = listLiveData.getValue();
    if (items != null && position >= 0 && position < items.size()) {
      return items.get(position);
    }
    return null;
  }

  public MutableLiveData<List<ProjectItem>> getListLiveData() {
    if (listLiveData == null) {
      listLiveData = new MutableLiveData<>();
    }
    // Every call starts a forced reload with the current keyword; the result arrives later, on the
    // main thread.
    loadItems(keyword, true);
    return listLiveData;
  }

  public ArrayList<ProjectVo> getSelectedProjects() {
    // Reads the items' checked flags rather than selectedIds, so the result follows display order;
    // null if nothing has loaded, empty if nothing is checked.
    List<ProjectItem> items = listLiveData.getValue();
    if (items != null) {
      ArrayList<ProjectVo> list = new ArrayList<>();
      for (ProjectItem item : items) {
        if (item.isChecked()) {
          list.add(item.getProject());
        }
      }
      return list;
    }
    return null;
  }

  public int getSelectedCount() {
    return selectedIds.size();
  }

  public void updateSelected() {
    // One status-1 item among the checked ones makes every selected id get flag 0; otherwise all
    // get 1, e.g. statuses {0, 1} write 0 to both ids.
    boolean showFlag = !hasSelectedProjectType();
    ProjectDao tagService = ServiceRegistry.getDefault().getTagService();
    for (Long id : selectedIds) {
      tagService.updateProjectFlags(id, showFlag ? 1 : 0, editType, false);
    }

    // Only editType 1 posts "updateProject"; any other value posts "updateMember".
    if(editType == 1) {
      EventBus.post("updateProject");
    } else {
      EventBus.post("updateMember");
    }
  }

  public boolean isAllSelected() {
    List<ProjectItem> items = listLiveData.getValue();
    // Compares sizes only, so an empty list never counts as all selected.
    return items != null && items.size() == selectedIds.size() && selectedIds.size() > 0;
  }

  public boolean hasSelectedProjectType() {
    List<ProjectItem> items = listLiveData.getValue();
    if (items != null) {
      for (ProjectItem item : items) {
        if (item.isChecked() && item.getProject().getStatus() == 1) {
          return true;
        }
      }
    }
    return false;
  }

  public void loadItems(String searchStr, boolean forceReload) {
    // A changed keyword clears the selection, so checks survive only reloads that keep the same
    // keyword; TextUtils.equals treats two nulls as equal.
    if (!TextUtils.equals(keyword, searchStr)) {
      keyword = searchStr;
      selectedIds.clear();
    }

    addDisposable(Observable.
        create(new ObservableOnSubscribe<List<ProjectItem>>() {
          @Override
          public void subscribe(ObservableEmitter<List<ProjectItem>> it) {
            boolean isMember = editType == 2;
            boolean showIcon;
            boolean sortByName;
            // allProjects is cached between calls; a forced reload, or no cache yet, fetches it
            // again.
            if (forceReload || allProjects == null) {
              ProjectDao tagService = ServiceRegistry.getDefault().getTagService();
              allProjects = tagService.getProjectList(editType, true);
            }

            if (isMember) {
              if (memberOptions == null) {
                memberOptions = new BasicDataDatabaseSource(BaseApplication.context).queryMemberConfig();
              }
              showIcon = memberOptions.getShowIcon();
              sortByName = memberOptions.getSortByName();
            } else {
              if (projectOptions == null) {
                projectOptions = new ProjectViewConfig2();
              }
              showIcon = projectOptions.isShowIcon();
              sortByName = projectOptions.isSortByName();
            }

            List<ProjectItem> filteredList = new ArrayList<>();
            if (allProjects != null) {
              for (ProjectVo project : allProjects) {
                // Case-sensitive substring match on the name; a null or empty search keeps every
                // project.
                if (!TextUtils.isEmpty(searchStr) && !project.getName().contains(searchStr)) {
                  continue;
                }

                ProjectItem item = new ProjectItem(project);item.setExpanded(showIcon);
                if (selectedIds.contains(project.getId())) {
                  item.setChecked(true);
                }
                filteredList.add(item);
              }
            }

            // Without sortByName the order returned by getProjectList is kept.
            if (sortByName) {
              Collections.sort(filteredList, new ItemNameComparator());
            }
            it.onNext(filteredList);
            it.onComplete();
          }
        }).

        subscribeOn(Schedulers.getIo()).
        observeOn(SchedulerProvider.getMainScheduler()).
        subscribe(new ThrowingConsumer<List<ProjectItem>>() {
          @Override
          public void accept(List<ProjectItem> items) throws Exception {
            // The result is dropped if listLiveData has not been created.
            if (listLiveData != null) {
              listLiveData.setValue(items);
            }
          }
        }, new ThrowingConsumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // A failure is only logged; the list keeps its previous value.
            LogHelper.logCaught("", "trans", "ProjectMultiEditViewModel", throwable);
          }
        }));
  }

  public void setEditType(int editType) {
    this.editType = editType;
  }

  //保存排序类别
  public void saveSortOrder() {
    ServiceRegistry sr = ServiceRegistry.getDefault();
    // editType 2 sets the auto-backup setting; any other type sets the show-asset setting.
    if (editType == 2) {
      sr.getSettingService().setAutoBackup(true);
    } else {
      sr.getSettingService().setShowAsset(true);
    }

    List<ProjectItem> items = listLiveData.getValue();
    if (items != null) {
      // Maps each project id to its current list index, e.g. moving the third item to the top
      // gives it 0 and the old first item 1.
      LongSparseArray<Integer> array = new LongSparseArray<>();
      for (int i = 0; i < items.size(); i++) {
        array.put(items.get(i).getProject().getId(), i);
      }
      sr.getTagService().updateOrders(array, editType, true);
    }
  }

  public void swapItems(int i, int j) {
    List<ProjectItem> items = listLiveData.getValue();
    // Moves item i to position j rather than swapping, e.g. [A, B, C] with i=0, j=2 becomes [B, C,
    // A].
    if (items != null && i >= 0 && j < items.size()) {
      // The item is moved in place and setValue is not called, so observers are not notified
      // here.
      items.add(j, items.remove(i));
    }
  }

  public void toggleSelectAll() {
    List<ProjectItem> items = listLiveData.getValue();
    if (items != null) {
      // Selects every visible item when the counts differ, else clears all, e.g. 3 of 5 selected
      // becomes 5 of 5, and 5 of 5 becomes none.
      boolean isAllSelected = items.size() != selectedIds.size();
      selectedIds.clear();
      for (ProjectItem item : items) {
        // Flags change in place without setValue, so observers are not notified.
        item.setChecked(isAllSelected);
        if (isAllSelected) {
          selectedIds.add(item.getProject().getId());
        }
      }
    }
  }

  public void toggleSelected(int index) {
    List<ProjectItem> items = listLiveData.getValue();
    if (items != null && index >= 0 && index < items.size()) {
      ProjectItem item = items.get(index);
      // The flag and selectedIds are flipped together, so they stay in step for this item.
      boolean checkState = item.isChecked();
      item.setChecked(!checkState);
      if (checkState) {
        selectedIds.remove(item.getProject().getId());
      } else {
        selectedIds.add(item.getProject().getId());
      }
    }
  }

  public void delete() {
    // The ids are copied on the calling thread, so the background delete works on a fixed snapshot
    // even if the selection changes meanwhile.
    final long[] ids = new long[selectedIds.size()];
    int index = 0;
    for (long id : selectedIds) {
      ids[index++] = id;
    }
    addDisposable(Observable.create(new ObservableOnSubscribe<String>() {
      @Override
      public void subscribe(ObservableEmitter<String> it) {
        // editType is read when the background work runs, not when delete is called.
        BookServiceHolder.getDefault().getBatchDeleteTransactionService().deleteProjects(ids, editType);

        it.onNext("删除成功");
        it.onComplete();
      }
    }).

        subscribeOn(Schedulers.getIo()).
        observeOn(SchedulerProvider.getMainScheduler()).
        subscribe(new ThrowingConsumer<String>() {
          @Override
          public void accept(String msg) throws Exception {
            // The deleted ids are removed on the main thread and only after deleteProjects returns.
            // If it throws, the selection is kept and the failure message is posted.
            for (long id : ids) {
              selectedIds.remove(id);
            }
            getMessageLiveData().setValue(msg);
          }
        }, new ThrowingConsumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            LogHelper.logCaught("", "trans", "ProjectMultiEditViewModel", throwable);
            // The selection is left as it was, so the user can retry with the same ids.
            getMessageLiveData().setValue("删除失败");
          }
        }));
  }
}
