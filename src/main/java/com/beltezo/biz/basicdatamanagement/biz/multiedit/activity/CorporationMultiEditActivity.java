/*
 * Shows the corporation list in batch-edit mode and routes its toolbar actions, row taps and drag
 * reordering to a CorpMultiEditViewModel. onCreate builds the RecyclerView, adapter and drag
 * helper first, then the view model and its observers, because the list observer needs the adapter
 * to exist. User actions change selection or order in the view model. The activity then notifies
 * the adapter and calls refreshState so the selection text and bottom bar match. Delete shows a
 * loading dialog, and any value on the message LiveData dismisses it.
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

import com.zenlanix.lib.base.R;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter.CorporationMultiEditAdapterV12;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.viewmodel.CorpMultiEditViewModel;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.vendor.router.MRouter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.AclPermissionUtils;
import unnamed.BaseApplication;
import unnamed.CorporationItem;
import unnamed.EventTracker6;
import unnamed.MultiEditItemListener;
import unnamed.NetworkUtils2;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

public class CorporationMultiEditActivity extends BasicDataMultiEditActivityV12 {
    /**
     * Assigned in setupViewModel, so it is null until onCreate has run both setup steps;
     * onReceive2 checks for that.
     */
    public CorpMultiEditViewModel viewModel;
    public CorporationMultiEditAdapterV12 adapter;

    @Override
    public String[] getSupportedKeys() {
        // Only this key is declared, which is where onReceive2 may be driven from to reload the
        // list.
        return new String[]{"updateCorporation"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setupRecyclerView must run before setupViewModel: the list observer returns early while
        // adapter is still null, so swapping them could drop the first list.
        super.onCreate(savedInstanceState);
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
        // Select-all can change every row's check state, so the whole adapter is refreshed rather
        // than single items.
        this.adapter.notifyDataSetChanged();
        refreshState();
    }

    @Override
    public void onCopyClick() {
        EventTracker6.logClickEvent("商家_批量编辑_复制到");
        ArrayList<CorporationVo> selectedCorporations = this.viewModel.getSelectedCorporations();
        // With a null selection nothing is opened; type 2 marks the payload as corporations, while
        // the project screen sends 1.
        if (selectedCorporations != null) {
            MRouter.get().build("/trans/basic_data_copy").withInt("type", 2).withParcelableArrayList("data", selectedCorporations).navigation(this.activity);
        }
    }

    @Override
    public void onHideClick() {
        EventTracker6.logClickEvent("商家_批量编辑_隐藏");
        // The permission check runs after the click is logged, so a denied attempt is still
        // tracked but nothing is hidden.
        if (!AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
            return;
        }
        this.viewModel.toggleSelectedVisibility();
    }

    @Override
    public void onDeleteClick() {
        EventTracker6.logClickEvent("商家_批量编辑_删除");
        // Nothing is deleted until the positive button is pressed; cancel passes a null listener
        // and simply closes the dialog.
        if (AclPermissionUtils.applyPermission(AclPermission.PROJECT_MEMBER_STORE)) {
            new TextContentDialog.TextContentDialogBuilder(this.activity).setTitle(com.beltezo.trans.R.string.trans_common_res_id_2).setContent(BaseApplication.application.getString(com.beltezo.trans.R.string.CorporationMultiEditFragment_res_id_2)).setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The loading dialog stays up until the message observer in setupViewModel
                    // receives a value after the delete.
                    CorporationMultiEditActivity.this.showLoadingDialog();
                    CorporationMultiEditActivity.this.viewModel.delete();
                }
            }).setNegativeButton(R.string.action_cancel, null).setDefaultStyle().createDialog().show();
        }
    }

    @Override
    public void onSearchChanged() {
        // Passes false here, whereas a reload from onReceive2 passes true with the same keyword.
        this.viewModel.searchCorporations(this.searchKeyword, false);
    }

    @Override
    public void onReceive2(String str, Bundle bundle) {
        CorpMultiEditViewModel corpMultiEditViewModel = this.viewModel;
        // The null check covers a call that arrives before setupViewModel has assigned the view
        // model.
        if (corpMultiEditViewModel != null) {
            corpMultiEditViewModel.searchCorporations(this.searchKeyword, true);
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
                // The animator is kept null outside drags so bulk list updates are not animated;
                // it is switched on here so moved rows animate.
                if (CorporationMultiEditActivity.this.recyclerView.getItemAnimator() == null) {
                    CorporationMultiEditActivity.this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                }
                // The view model is reordered first using adapter positions, then the adapter is
                // told to move the rows by layout position, keeping data and views in step.
                CorporationMultiEditActivity.this.viewModel.moveItem(viewHolder.getAdapterPosition(), viewHolder2.getAdapterPosition());
                CorporationMultiEditActivity.this.adapter.notifyItemMoved(viewHolder.getLayoutPosition(), viewHolder2.getLayoutPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
                super.onSelectedChanged(viewHolder, i);
                // The order is saved once
                // per finished drag rather than on every onMove, and going idle without a prior
                // drag saves nothing.
                if (viewHolder != null && i == ItemTouchHelper.ACTION_STATE_DRAG) {
                    this.dragging = true;
                } else if (this.dragging && i == ItemTouchHelper.ACTION_STATE_IDLE) {
                    this.dragging = false;
                    CorporationMultiEditActivity.this.viewModel.saveOrder();
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
        CorporationMultiEditAdapterV12 corporationMultiEditAdapterV12 = new CorporationMultiEditAdapterV12();
        this.adapter = corporationMultiEditAdapterV12;
        corporationMultiEditAdapterV12.setListener(new MultiEditItemListener() {
            @Override
            public void onItemMoved(int i) {
                // A row tap toggles that row's selection through updateItem rather than editing
                // anything.
                CorporationMultiEditActivity.this.updateItem(i);
            }

            @Override
            public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
                EventTracker6.logClickEvent("商家_批量编辑_排序");
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemRemoved(int i) {
                // A null result from the view model means no row at that index, and then no edit
                // screen is opened.
                CorporationItem corporationAt = CorporationMultiEditActivity.this.viewModel.getCorporationAt(i);
                if (corporationAt != null) {
                    // Opens the basic-data edit screen with mode 5 for this corporation's id; the
                    // project screen uses 3 or 4.
                    TransActivityNavHelper.startBasicDataEdit(CorporationMultiEditActivity.this.activity, 5, corporationAt.getCorporation().getId(), -1);
                }
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.setAdapter(this.adapter);
        // Starts with no animator; onMove installs one on first drag and each new list resets it
        // to null.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).drawable(R.drawable.recycler_line_divider_margin_left_50_v12).build());
    }

    public final void setupViewModel() {
        // Obtained through ViewModelProvider with this activity as owner, so the same instance
        // comes back after a configuration change.
        CorpMultiEditViewModel corpMultiEditViewModel = new ViewModelProvider(this).get(CorpMultiEditViewModel.class);
        this.viewModel = corpMultiEditViewModel;
        corpMultiEditViewModel.observeCorporations().observe(this, new Observer<List<CorporationItem>>() {
            @Override
            public void onChanged(@Nullable List<CorporationItem> list) {
                if (list == null || CorporationMultiEditActivity.this.adapter == null) {
                    return;
                }
                // An empty list turns the shadow on and a non-empty one turns it off.
                CorporationMultiEditActivity.this.setShadowVisible(list.isEmpty());
                CorporationMultiEditActivity.this.recyclerView.setItemAnimator(null);
                CorporationMultiEditActivity.this.adapter.setItems(list);
                CorporationMultiEditActivity.this.refreshState();
            }
        });
        this.viewModel.observeMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String str) {
                // Any message, even null, closes the loading dialog that onDeleteClick opened.
                CorporationMultiEditActivity.this.dismissLoadingDialog();
            }
        });
    }

    public final void updateItem(int i) {
        // The view model is updated before the row is redrawn, so the rebound row shows the new
        // state, and refreshState then updates the counts.
        this.viewModel.toggleItem(i);
        this.adapter.notifyItemChanged(i);
        refreshState();
    }

    public final void refreshState() {
        boolean isAllSelected = this.viewModel.isAllSelected();
        int selectedCount = this.viewModel.getSelectedCount();
        // This flag is what updateBottomBar receives as its second argument; the project screen
        // passes hasSelectedProjectType in the same place.
        boolean selectionHidden = this.viewModel.hasSelectedItem();
        updateSelectionText(isAllSelected, selectedCount);
        updateBottomBar(selectedCount, selectionHidden);
    }
}
