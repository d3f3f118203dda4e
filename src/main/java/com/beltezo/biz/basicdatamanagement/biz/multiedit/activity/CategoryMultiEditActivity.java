/*
 * Batch-editing screen for categories, built on the multi-edit base activity. List data,
 * selection, ordering, search, hide and delete are held in CategoryMultiEditViewModel. A LiveData
 * observer pushes each new list into the adapter and then calls refreshUi, which syncs the header
 * text and bottom bar with the view model's selection. Items can be dragged up and down to reorder
 * them, and the order is saved when a drag ends. Category change events trigger a new query with
 * the current keyword.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter.CategoryMultiEditAdapterV12;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.viewmodel.CategoryMultiEditViewModel;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.vendor.router.MRouter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AclPermissionUtils;
import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.MultiEditItemListener;
import unnamed.NetworkUtils2;
import unnamed.TaskItem;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 分类批量编辑
 */
public class CategoryMultiEditActivity extends BasicDataMultiEditActivityV12 {

    /**
     * Filled from the "type" extra by the injector, but observeViewModel reads the intent extras
     * itself to choose the category type.
     */
    public int type;

    public CategoryMultiEditViewModel categoryViewModel;
    public CategoryMultiEditAdapterV12 categoryAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already inflated the layout and run initViews, so recyclerView exists
        // here. The adapter is created before the observers are registered, so the list observer
        // finds it non-null.
        setupRecyclerView();
        observeViewModel();
    }

    public final void setupRecyclerView() {
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            // True between the start of a drag and the return to idle, so saveOrder runs once per
            // finished drag.
            public boolean dragging;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // 只允许上下拖动
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Without a network the move is refused, so the row stays in place.
                if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)){
                    ToastUtils.show("网络异常，请检测网络");
                    return false;
                }
                // The item animator is normally null (see setupRecyclerView and the list
                // observer). It is restored here so notifyItemMoved animates during drags.
                if (recyclerView.getItemAnimator() == null){
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                }
                // The view model is reordered first so its list matches the adapter's rows, and
                // then the adapter is told about the move.
                categoryViewModel.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                categoryAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press is off, so drags start only through startDrag in onItemSelected.
                return false;
            }

            /** 类型为1的项可放到任意位置，其余项不能放到第一个位置 */
            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                // For example, dragging an item whose type is 2 over position 0 returns false.
                // Dragging an item of type 1 may drop anywhere, including position 0.
                TaskItem item = categoryAdapter.getItem(current.getAdapterPosition());
                if (item != null && item.getType() == 1) {
                    return true;
                } else {
                    return target.getAdapterPosition() != 0;
                }
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // When a drag is picked up, the flag is set. When the state returns to idle after
                // that drag, the new order is saved once.
                if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    dragging = true;
                } else if (dragging && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    dragging = false;
                    // 保存当前顺序
                    categoryViewModel.saveOrder();
                }
            }
        };
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        categoryAdapter = new CategoryMultiEditAdapterV12();
        categoryAdapter.setListener(new MultiEditItemListener() {
            @Override
            public void onItemMoved(int position) {
                // Toggles the selection of the row at this position through deleteItem.
                deleteItem(position);
            }

            @Override
            public void onItemSelected(RecyclerView.ViewHolder holder) {
                EventTracker6.logClickEvent("分类_批量编辑_排序");
                // Starts the drag by hand, since long-press dragging is disabled.
                itemTouchHelper.startDrag(holder);

                // 如果拖动的是title，清空所有选择标记
                TaskItem item = categoryAdapter.getItem(holder.getAdapterPosition());
                // Dragging an item of type 1 clears all selection marks first.
                if (item != null && item.getType() == 1) {
                    categoryAdapter.removeMarkedItems();
                }
            }

            @Override
            public void onItemRemoved(int position) {
                TaskItem item = categoryAdapter.getItem(position);
                if (item != null) {
                    // Opens category editing for this row, passing the item's getDuration value.
                    TransActivityNavHelper.startEditCategory(CategoryMultiEditActivity.this.activity,item.getDuration());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(categoryAdapter);
        // Animations stay off during normal refreshes and are only turned on in onMove.
        recyclerView.setItemAnimator(null);

        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this).drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {

            @Nullable
            @Override
            public Drawable drawableProvider(int position, RecyclerView parent) {
                // Chooses a divider from the current row and the next one, where next may be null
                // at the end of the list. A type 1 row followed by a non-null row that is not type
                // 2 gets a thick divider, otherwise none. Any other row gets a thick divider
                // before a type 1 row, an inset line before any other row, and nothing when it is
                // the last row.
                TaskItem current = categoryAdapter.getItem(position);
                TaskItem next = categoryAdapter.getItem(position + 1);
                if (current == null) {
                    return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_none_v12);
                } else {
                    if (current.getType() == 1) {
                        if (next != null && next.getType() != 2) {
                            return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_thick_divider_v12);
                        } else {
                            return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_none_v12);
                        }
                    } else {
                        if (next == null) {
                            return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_none_v12);
                        } else {
                            if (next.getType() == 1) {
                                return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_thick_divider_v12);
                            } else {
                                return ContextCompat.getDrawable(BaseApplication.application, R.drawable.recycler_line_divider_margin_left_50_v12);
                            }
                        }
                    }
                }
            }
        }).build();
        recyclerView.addItemDecoration(decoration);
    }

    public final void observeViewModel() {
        // Same fallback as openAddCategory: use "categoryType", else "type", else 0.
        int categoryType = getIntent().getIntExtra("categoryType", -1);
        if (categoryType == -1) {
            categoryType = getIntent().getIntExtra("type", 0);
        }
        long firstCategoryId = getIntent().getLongExtra("firstCategoryId", 0);
        boolean showAddBtn = getIntent().getBooleanExtra("showAddBtn", false);
        // When the add-category row is shown, it also changes how the mask is set for an empty
        // list in the observer below.
        if(showAddBtn){
            showAddCategoryView();
        }

        categoryViewModel = new ViewModelProvider(this).get(CategoryMultiEditViewModel.class);
        categoryViewModel.setType(categoryType);
        categoryViewModel.setCategoryId(firstCategoryId);
        categoryViewModel.observeCategories().observe(this,
                new Observer<List<TaskItem>>() {
                    @Override
                    public void onChanged(@Nullable List<TaskItem> items) {
                        if (categoryAdapter != null && items != null) {
                            // Because setShadowVisible works in reverse, the mask is hidden only
                            // when the list is empty and there is no add button; in every other
                            // case it is shown.
                            setShadowVisible(items.isEmpty() && !showAddBtn);
                            // Animations are turned off before swapping the list, and refreshUi
                            // then restyles the header and bottom bar for the new data.
                            recyclerView.setItemAnimator(null);
                            categoryAdapter.setItems(items);
                            refreshUi();
                        }
                    }
                });
        categoryViewModel.observeMessage().observe(this,
                new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String msg) {
                        // Every emitted message, whatever its text, closes the loading dialog that
                        // onDeleteClick opened.
                        dismissLoadingDialog();
                    }
                });
    }

    public final void showMessageDialog(String message) {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.beltezo.trans.R.string.CategoryFragment_res_id_14))
                .setContent(message)
                .setPositiveButton(getString(R.string.action_ok), null)
                .show();
    }

    @Override
    public void onReceive2(String action, Bundle msg) {
        // Runs a new query with the current keyword. The flag is true here, while onSearchChanged
        // passes false.
        if (categoryViewModel != null) {
            // 分类变更后重新查询
            categoryViewModel.searchCategories(searchKeyword, true);
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // The event keys this screen lists. onReceive2 reacts the same way to each of them.
        return new String[]{
                "updateCategory",
                "addCategory",
        };
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onSearchChanged() {
        categoryViewModel.searchCategories(searchKeyword, false);
    }

    @Override
    public void onSelectAllClick() {
        categoryViewModel.toggleSelectAll();
        // A full refresh, since toggling select-all can change every row's mark.
        categoryAdapter.notifyDataSetChanged();
        refreshUi();
    }

    @Override
    public void onCopyClick() {
        EventTracker6.logClickEvent("分类_批量编辑_复制到");
        ArrayList<CategoryVo> data = categoryViewModel.getSelectedCategories();
        // Navigates only when at least one category is selected, passing them with type 4.
        if (data != null && data.size() > 0) {
            MRouter.get().build("/trans/basic_data_copy")
                    .withInt("type", 4)
                    .withParcelableArrayList("data", data)
                    .navigation(activity);
        }
    }

    @Override
    public void onDeleteClick() {
        EventTracker6.logClickEvent("分类_批量编辑_删除");
        // Both first-level and second-level category permissions are needed. If either check
        // fails, nothing more happens.
        if (!AclPermissionUtils.applyPermission(AclPermission.FIRST_LEVEL_CATEGORY)
                || !AclPermissionUtils.applyPermission(AclPermission.SECOND_LEVEL_CATEGORY)) {
            return;
        }
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(com.beltezo.trans.R.string.trans_common_res_id_2)
                .setContent(BaseApplication.application.getString(com.beltezo.trans.R.string.CategoryMultiEditFragment_res_id_2))
                .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog is shown before the delete starts, and the message
                        // observer closes it.
                        showLoadingDialog();
                        categoryViewModel.delete();
                    }
                })
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    @Override
    public void onHideClick() {
        EventTracker6.logClickEvent("分类_批量编辑_隐藏");
        if (!AclPermissionUtils.applyPermission(AclPermission.FIRST_LEVEL_CATEGORY)
                || !AclPermissionUtils.applyPermission(AclPermission.SECOND_LEVEL_CATEGORY)) {
            return;
        }

        // Hides the selected categories. A non-empty result string is shown in a dialog, and an
        // empty or null one is ignored.
        String message = categoryViewModel.hideSelectedCategories();
        if (!TextUtils.isEmpty(message)) {
            showMessageDialog(message);
        }
    }

    public final void deleteItem(int position) {
        // Toggles the selection of one row, then redraws all rows and updates the header and
        // bottom bar.
        categoryViewModel.toggleItem(position);
        categoryAdapter.notifyDataSetChanged();
        refreshUi();
    }

    public final void refreshUi() {
        // Reads the select-all state, the selected count and the canDelete flag from the view
        // model, and passes them to the base class's header and bottom bar methods.
        boolean isSelectAll = categoryViewModel.isSelectAll();
        int selectCount = categoryViewModel.getSelectedCount();
        boolean canDelete = categoryViewModel.hasSelectedItem();
        updateSelectionText(isSelectAll, selectCount);
        updateBottomBar(selectCount, canDelete);
    }
}
