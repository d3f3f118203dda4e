/*
 * Shows projects or members in batch-edit mode, chosen by the tagType intent extra, and routes
 * toolbar actions, row taps and drag reordering to a ProjectMultiEditViewModel. onCreate builds
 * the RecyclerView, adapter and drag helper, then reads tagType, passes it to the view model and
 * attaches the observers. tagType picks the analytics event for each action and the delete prompt
 * text. Each project's own type picks the edit-screen mode when a row is opened. Selection changes
 * flow through the view model, then adapter notifications, then refreshState. Delete shows a
 * loading dialog, and the message LiveData dismisses it.
 */
package com.beltezo.biz.basicdatamanagement.biz.multiedit.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.trans.R;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter.ProjectMultiEditAdapterV12;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.viewmodel.ProjectMultiEditViewModel;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.vendor.router.MRouter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AclPermissionUtils;
import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.MultiEditItemListener;
import unnamed.NetworkUtils2;
import unnamed.ProjectItem;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

public class ProjectMultiEditActivity extends BasicDataMultiEditActivityV12 {
    public ProjectMultiEditAdapterV12 adapter;
    /**
     * Read from the intent in setupViewModel with a default of 1; handlers treat 1 as one event
     * family and any other value as the other.
     */
    public int tagType;
    public ProjectMultiEditViewModel viewModel;

    @Override
    public String[] getSupportedKeys() {
        // The member key is declared as well, since this screen can show members as well as
        // projects.
        return new String[]{"updateProject", "updateMember"};
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The recycler setup must come first: the list observer added in setupViewModel ignores
        // lists while adapter is still null.
        super.onCreate(bundle);
        setupRecyclerView();
        setupViewModel();
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    @Override
    public void onSelectAllClick() {
        this.viewModel.toggleSelectAll();
        // Select-all can change every row, so the whole data set is refreshed rather than single
        // items.
        this.adapter.notifyDataSetChanged();
        refreshState();
    }

    @Override
    public void onCopyClick() {
        if (this.tagType == 1) {
            EventTracker6.logClickEvent("项目_批量编辑_复制到");
        } else {
            EventTracker6.logClickEvent("成员_批量编辑_复制到");
        }
        ArrayList<ProjectVo> selectedProjects = this.viewModel.getSelectedProjects();
        if (selectedProjects != null) {
            // A null selection opens nothing; type 1 marks the payload as projects, while the
            // corporation screen sends 2.
            MRouter.get().build("/trans/basic_data_copy").withInt("type", 1).withParcelableArrayList("data", selectedProjects).navigation(this.activity);
        }
    }

    @Override
    public void onHideClick() {
        if (this.tagType == 1) {
            EventTracker6.logClickEvent("项目_批量编辑_隐藏");
        } else {
            EventTracker6.logClickEvent("成员_批量编辑_隐藏");
        }
        // The event is logged before the permission check, so denied attempts are still tracked.
        if (!AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
            return;
        }
        // Unlike delete, this acts at once with no confirmation dialog.
        this.viewModel.updateSelected();
    }

    @Override
    public void onDeleteClick() {
        if (this.tagType == 1) {
            EventTracker6.logClickEvent("项目_批量编辑_删除");
        } else {
            EventTracker6.logClickEvent("成员_批量编辑_删除");
        }
        if (!AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
            return;
        }
        int i = this.tagType;
        // The prompt text depends on tagType: 2 picks res_id_2, and any other value, including the
        // default 1, picks res_id_3.
        int i2 = R.string.ProjectMultiEditFragment_res_id_2;
        if (i != 2) {
            i2 = R.string.ProjectMultiEditFragment_res_id_3;
        }
        new TextContentDialog.TextContentDialogBuilder(this.activity).setTitle(R.string.trans_common_res_id_2).setContent(BaseApplication.application.getString(i2)).setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i3) {
                // The loading dialog stays up until the message observer in setupViewModel
                // receives a value.
                ProjectMultiEditActivity.this.showLoadingDialog();
                ProjectMultiEditActivity.this.viewModel.delete();
            }
        }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).createDialog().show();
    }

    @Override
    public void onSearchChanged() {
        // Passes false here, whereas a reload from onReceive2 passes true with the same keyword.
        this.viewModel.loadItems(this.searchKeyword, false);
    }

    @Override
    public void onReceive2(String str, Bundle bundle) {
        ProjectMultiEditViewModel projectMultiEditViewModel = this.viewModel;
        // The null check covers a call that arrives before setupViewModel has assigned the view
        // model.
        if (projectMultiEditViewModel != null) {
            projectMultiEditViewModel.loadItems(this.searchKeyword, true);
        }
    }

    public final void setupRecyclerView() {
        // Long-press drag is turned off, so a drag starts only through startDrag in the adapter
        // listener's onItemSelected.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            private boolean dragging;

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag up/down only, no swipe
                return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
                // Returning false when offline keeps the row in place, so neither the view model
                // order nor the adapter changes.
                if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                    ToastUtils.show("网络异常，请检测网络");
                    return false;
                }
                // The animator is kept null outside drags so list refreshes are not animated; it
                // is switched on here so moved rows animate.
                if (ProjectMultiEditActivity.this.recyclerView.getItemAnimator() == null) {
                    ProjectMultiEditActivity.this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                }
                // The view model is updated first with adapter positions, then the adapter moves
                // the rows by layout position.
                ProjectMultiEditActivity.this.viewModel.swapItems(viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
                ProjectMultiEditActivity.this.adapter.notifyItemMoved(viewHolder.getLayoutPosition(), viewHolder2.getLayoutPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
                super.onSelectedChanged(viewHolder, i);
                // The order is saved once
                // when a drag ends, and going idle without a prior drag saves nothing.
                if (viewHolder == null || i != ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (this.dragging && i == ItemTouchHelper.ACTION_STATE_IDLE) {
                        this.dragging = false;
                        ProjectMultiEditActivity.this.viewModel.saveSortOrder();
                        return;
                    }
                    return;
                }
                // Reached only when a non-null holder enters the drag state; the flag lets the
                // later idle state save the order.
                this.dragging = true;
            }
        });
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        ProjectMultiEditAdapterV12 projectMultiEditAdapterV12 = new ProjectMultiEditAdapterV12();
        this.adapter = projectMultiEditAdapterV12;
        projectMultiEditAdapterV12.setListener(new MultiEditItemListener() {
            @Override
            public void onItemMoved(int i) {
                // A row tap toggles that row's selection through updateItem.
                ProjectMultiEditActivity.this.updateItem(i);
            }

            @Override
            public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
                // The sort event uses the same tagType split as the other actions.
                if (ProjectMultiEditActivity.this.tagType == 1) {
                    EventTracker6.logClickEvent("项目_批量编辑_排序");
                } else {
                    EventTracker6.logClickEvent("成员_批量编辑_排序");
                }
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemRemoved(int i) {
                ProjectItem item = ProjectMultiEditActivity.this.viewModel.getItem(i);
                if (item != null) {
                    ProjectVo project = item.getProject();
                    // A project of type 2 opens the edit screen in mode 4 and any other type in
                    // mode 3; the corporation screen uses 5.
                    if (project.getType() == 2) {
                        TransActivityNavHelper.startBasicDataEdit(ProjectMultiEditActivity.this.activity, 4, project.getId(), -1);
                    } else {
                        TransActivityNavHelper.startBasicDataEdit(ProjectMultiEditActivity.this.activity, 3, project.getId(), -1);
                    }
                }
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.setAdapter(this.adapter);
        // Starts with no animator; onMove installs one on first drag and each new list resets it
        // to null.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_50_v12).build());
    }

    public final void setupViewModel() {
        this.tagType = getIntent().getIntExtra("tagType", 1);
        ProjectMultiEditViewModel projectMultiEditViewModel = new ViewModelProvider(this).get(ProjectMultiEditViewModel.class);
        this.viewModel = projectMultiEditViewModel;
        // tagType is handed to the view model before any observer is attached, so every list it
        // publishes is built for that edit type.
        projectMultiEditViewModel.setEditType(this.tagType);
        this.viewModel.getListLiveData().observe(this, new Observer<List<ProjectItem>>() {
            @Override
            public void onChanged(@Nullable List<ProjectItem> list) {
                if (list == null || ProjectMultiEditActivity.this.adapter == null) {
                    return;
                }
                // An empty list turns the shadow on and a non-empty one turns it off.
                ProjectMultiEditActivity.this.setShadowVisible(list.isEmpty());
                ProjectMultiEditActivity.this.recyclerView.setItemAnimator(null);
                ProjectMultiEditActivity.this.adapter.setItems(list);
                ProjectMultiEditActivity.this.refreshState();
            }
        });
        this.viewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String str) {
                // Any message, even null, closes the loading dialog that onDeleteClick opened.
                ProjectMultiEditActivity.this.dismissLoadingDialog();
            }
        });
    }

    public final void updateItem(int i) {
        // Selection is changed in the view model before the row is redrawn, then refreshState
        // updates the counts.
        this.viewModel.toggleSelected(i);
        this.adapter.notifyItemChanged(i);
        refreshState();
    }

    public final void refreshState() {
        boolean isAllSelected = this.viewModel.isAllSelected();
        int selectedCount = this.viewModel.getSelectedCount();
        // This flag is what updateBottomBar receives as its second argument; the corporation
        // screen passes hasSelectedItem there instead.
        boolean hasSelectedProjectType = this.viewModel.hasSelectedProjectType();
        updateSelectionText(isAllSelected, selectedCount);
        updateBottomBar(selectedCount, hasSelectedProjectType);
    }
}
