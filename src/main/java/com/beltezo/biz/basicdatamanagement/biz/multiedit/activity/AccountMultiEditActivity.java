/*
 * Lets the user select accounts of one group, or under one parent account, and delete, hide, copy
 * or reorder them; both ids come from the launching intent. The view model publishes a
 * SectionedSelection that becomes the shared state. The expandable, drag-sortable adapter draws
 * it, and the selection handlers toggle it, redraw and then call refreshSummary. The action
 * handlers read its selected ids, and a drop at a new position rewrites its order and asks the
 * view model to save. Search changes and received events reload the list, and view-model messages
 * close the loading dialog that delete opens.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.adapter.AccountMultiEditAdapterV12;
import com.beltezo.biz.basicdatamanagement.biz.multiedit.viewmodel.AccountMultiEditViewModel;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.vendor.router.MRouter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import unnamed.BaseApplication;
import unnamed.EventTracker6;
import unnamed.AclPermissionUtils;
import unnamed.TextContentDialog;
import unnamed.NetworkUtils;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import unnamed.ToastUtils;
import unnamed.SectionedSelection;
import unnamed.ItemNode;

/**
 * 账户批量编辑页面
 */
public class AccountMultiEditActivity extends BasicDataMultiEditActivityV12 {
    /**
     * Maps flat RecyclerView positions to packed group/child positions; findItem relies on it to
     * resolve rows when choosing dividers.
     */
    private RecyclerViewExpandableItemManager mExpandableManager;
    private AccountMultiEditAdapterV12 mAdapter;
    private AccountMultiEditViewModel mViewModel;
    /**
     * Replaced by each non-null refreshResults emission and stays null until the first one. Every
     * selection and action handler reads it directly, so they rely on data having loaded.
     */
    private SectionedSelection mSelection;

    /**
     * Defaults to -1 when the intent has no accountGroupId; handed to the view model as its
     * category id.
     */
    private long mAccountGroupId = -1;
    /**
     * Defaults to 0 when there is no compositeAccountId extra; handed to the view model as the
     * parent account id.
     */
    private long mCompositeAccountId = 0;

    @Override
    public String[] getSupportedKeys() {
        // Keys reported to the base class; onReceive2 reloads on every event it receives without
        // checking which one it is.
        return new String[]{"updateAccount", "deleteAccount"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initViewModel because the view model is configured from these
        // two fields.
        mAccountGroupId = getIntent().getLongExtra("accountGroupId", -1);
        mCompositeAccountId = getIntent().getLongExtra("compositeAccountId", 0L);
        // The adapter must exist before the view model is observed, since the observer drops
        // emissions while mAdapter is null.
        initRecyclerView();
        initViewModel();
    }

    private void initRecyclerView() {
        mExpandableManager = new RecyclerViewExpandableItemManager(null);
        mAdapter = new AccountMultiEditAdapterV12(mExpandableManager);
        // The adapter reports edit actions here. onChildClick and onGroupClick only change the
        // selection; onChildMoved is the only one that reorders.
        mAdapter.setListener(new AccountMultiEditAdapterV12.EditActionListener() {
            @Override
            public void onChildClick(int index, int destIndex) {
                // index is the group and destIndex the child inside it; moveItem passes them to
                // toggleChild and does not move anything.
                moveItem(index, destIndex);
            }

            @Override
            public void onGroupClick(int index) {
                removeItem(index);
            }

            @Override
            public void onChildMoved(int parentIndex, int index, int destParentIndex, int destIndex) {
                // Without a network the drop is ignored before either the selection or saveOrder
                // is touched.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
                    ToastUtils.show("网络异常，请检测网络");
                    return;
                }

                // The shared selection is reordered first; saveOrder is then called with no
                // arguments.
                mSelection.moveChild(parentIndex, index, destParentIndex, destIndex);
                mViewModel.saveOrder();
            }

            @Override
            public void onChildEditClick(int parentIndex, int childIndex) {
                // The child node's timestamp serves as the account id for the lookup; a null node
                // makes the tap do nothing.
                ItemNode item = mSelection.getChild(parentIndex, childIndex);
                if (item != null) {
                    AccountVo account = mViewModel.getAccountById(item.getTimestamp());
                    onOpenAccount(account);
                }
            }
        });

        // The expandable wrapper goes around the adapter and the drag-drop wrapper around that;
        // only the outermost one is set on the view.
        RecyclerView.Adapter adapterWrapper = mExpandableManager.createWrappedAdapter(mAdapter);
        RecyclerViewDragDropManager simpleDragSortAdapter = new RecyclerViewDragDropManager();
        adapterWrapper = simpleDragSortAdapter.createWrappedAdapter(adapterWrapper);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .drawableProvider(new FlexibleDividerDecoration.DrawableProvider() {
                    @Override
                    public Drawable drawableProvider(int position, RecyclerView parent) {
                        // Chooses the divider under a row from that row and the next one. A group
                        // followed by another group, meaning a group with no visible children,
                        // gets a thick divider. A group followed by its first child gets none. A
                        // child followed by a child gets the line inset by 50. The last child
                        // before the next group gets a thick divider, and the final row, whose
                        // next lookup returns null, gets none.
                        ItemNode item = findItem(position);
                        ItemNode nextItem = findItem(position + 1);
                        if (item == null) {
                            return ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_line_divider_none_v12);
                        }
                        if (item.isRoot()) {
                            if (nextItem != null && nextItem.isRoot()) {
                                return ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_thick_divider_v12);
                            }
                            return ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_line_divider_none_v12);
                        }
                        if (nextItem == null) {
                            return ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_line_divider_none_v12);
                        }
                        if (nextItem.isRoot()) {
                            return ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_thick_divider_v12);
                        } else {
                            return ContextCompat.getDrawable(BaseApplication.context, R.drawable.recycler_line_divider_margin_left_50_v12);
                        }
                    }
                }).build());

        simpleDragSortAdapter.attachRecyclerView(recyclerView);
        mExpandableManager.attachRecyclerView(recyclerView);
    }

    private void initViewModel() {
        // Scoped to this activity, so the same view model is returned after a configuration
        // change.
        mViewModel = new ViewModelProvider(this).get(AccountMultiEditViewModel.class);
        mViewModel.setCategoryId(mAccountGroupId);
        mViewModel.setParentAccountId(mCompositeAccountId);
        mViewModel.refreshResults().observe(this, new Observer<SectionedSelection>() {
            @Override
            public void onChanged(@Nullable SectionedSelection selection) {
                if (selection == null || mAdapter == null) {
                    return;
                }
                // The shadow is shown only when the result has no groups.
                setShadowVisible(selection.getGroupCount() == 0);
                mSelection = selection;
                mAdapter.setData(mSelection);
                refreshSummary();
            }
        });

        // Any message, including null, only closes the loading dialog opened by the delete
        // confirmation; the text itself is not shown.
        mViewModel.messages().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String msg) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    private void onOpenAccount(AccountVo account) {
        // Accounts in a system group cannot be opened and only show a toast. A parentId of -1
        // opens the sub-account screen for that account, and any other parent opens the edit
        // screen with -1 as its last argument.
        if (account.getAccountGroupVo().isSystemGroup()) {
            ToastUtils.show(BaseApplication.context.getString(com.beltezo.trans.R.string.trans_common_res_id_226));
        } else {
            if (account.getParentId() == -1L) {
                TransActivityNavHelper.startSubAccount(activity,
                        account.getId(), account.getName(), account.getAccountGroupVo().isSystemGroup());
            } else {
                TransActivityNavHelper.startEditAccount(activity,
                        account.getId(), account.isRootAccount(), -1);
            }
        }
    }

    private ItemNode findItem(int index) {
        // Converts a flat position to a packed group/child pair and asks the selection for that
        // node. The divider code also calls it with position + 1 and treats null as no following
        // row.
        long packedPosition = mExpandableManager.getExpandablePosition(index);
        int parentIndex = RecyclerViewExpandableItemManager.getPackedPositionGroup(packedPosition);
        int childIndex = RecyclerViewExpandableItemManager.getPackedPositionChild(packedPosition);
        return mSelection.getItemAt(parentIndex, childIndex);
    }

    private void moveItem(int index, int destIndex) {
        // Toggles one child's selection, then redraws the whole adapter and updates the summary.
        // removeItem and onSelectAllClick follow the same three steps for a group and for the
        // whole list.
        mSelection.toggleChild(index, destIndex);
        mAdapter.notifyDataSetChanged();
        refreshSummary();
    }

    private void removeItem(int groupIndex) {
        mSelection.toggleGroup(groupIndex);
        mAdapter.notifyDataSetChanged();
        refreshSummary();
    }

    @Override
    public void onSelectAllClick() {
        mSelection.toggleAll();
        mAdapter.notifyDataSetChanged();
        refreshSummary();
    }

    private void refreshSummary() {
        boolean isAllSelected = mSelection.isAllSelected();
        int selectedCount = mSelection.getSelectedIds().size();
        // The same hasSelectedRequired flag that decides needConfirmDelete here is also passed to
        // hideOrShowAccounts.
        boolean needConfirmDelete = mSelection.hasSelectedRequired();
        updateSelectionText(isAllSelected, selectedCount);
        updateBottomBar(selectedCount, needConfirmDelete);
    }

    @Override
    public void onSearchChanged() {
        // Search reloads with false; onReceive2 reloads the same keyword with true.
        mViewModel.loadAccounts(searchKeyword, false);
    }

    @Override
    public void onReceive2(String eventName, Bundle data) {
        // Events can arrive while mViewModel is still null, and they are dropped then.
        if (mViewModel != null) {
            mViewModel.loadAccounts(searchKeyword, true);
        }
    }

    @Override
    public void onDeleteClick() {
        EventTracker6.logClickEvent("账户_批量编辑_删除");
        // The click is logged before the permission check; if permission is refused, no dialog
        // appears.
        if (!AclPermissionUtils.applyPermission(AclPermission.ACCOUNT)) {
            return;
        }

        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(com.beltezo.trans.R.string.trans_common_res_id_2)
                .setContent(BaseApplication.context.getString(com.beltezo.trans.R.string.AccountMultiEditFragment_res_id_3))
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog stays up until the messages observer receives the
                        // view model's next message.
                        showLoadingDialog();
                        mViewModel.delete(mSelection.getSelectedIds());
                    }
                }).setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .createDialog().show();
    }

    @Override
    public void onHideClick() {
        EventTracker6.logClickEvent("账户_批量编辑_隐藏");
        if (!AclPermissionUtils.applyPermission(AclPermission.ACCOUNT)) {
            return;
        }

        // hideOrShowAccounts returns its message synchronously. An empty or null result means
        // there is nothing to report; any other text is shown in a dialog.
        String result = mViewModel.hideOrShowAccounts(mSelection.getSelectedIds(), mSelection.hasSelectedRequired());
        if (!TextUtils.isEmpty(result)) {
            showMessageDialog(result);
        }
    }

    @Override
    public void onCopyClick() {
        EventTracker6.logClickEvent("账户_批量编辑_复制到");
        // Type 3 with a "data" list is what BasicDataMultiCopyActivityV12 reads as accounts; an
        // empty selection does not navigate.
        ArrayList<AccountVo> accountList = mViewModel.getSelectedAccounts(mSelection.getSelectedIds());
        if (accountList.size() > 0) {
            MRouter.get().build("/trans/basic_data_copy").withInt("type", 3)
                    .withParcelableArrayList("data", accountList).navigation(activity);
        }
    }

    private void showMessageDialog(String message) {
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.beltezo.trans.R.string.CategoryFragment_res_id_14))
                .setContent(message)
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null)
                .show();
    }
}
