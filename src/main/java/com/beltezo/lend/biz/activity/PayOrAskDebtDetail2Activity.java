/*
 * Shows one creditor's debt transactions, on either the paying or the collecting side, in a
 * swipeable list, and lets the user edit, delete, unlink, add and merge them. onCreate reads the
 * intent extras and gives up if the creditor or main transaction id is zero. It then builds the
 * views and asks LendDetailPresenter to load the detail. Each result arrives through
 * onItemsUpdated, which fills DebtDetailAdapter. The events listed by getSupportedKeys trigger a
 * reload with the current creditorId, mainTransId and hasMore. Toolbar items switch edit mode,
 * which shows the delete and remove bar, or open a five-entry popup whose actions start add or
 * merge screens once TransHelper.hasDebtAmount allows.
 */
package com.beltezo.lend.biz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.lend.biz.adapter.DebtDetailAdapter;
import com.beltezo.trans.R;
import com.beltezo.widget.dialog.alert.AlertDialog2;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupMenuItem;
import unnamed.BaseApplication;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.DrawableUtils;
import unnamed.EventTracker6;
import unnamed.LendDetailBuilder;
import unnamed.LendDetailPresenter;
import com.beltezo.lend.helper.DebtsActivityNavHelper;
import unnamed.PopupMenu;
import unnamed.SequencedItem;
import unnamed.SwipeManager;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransHelper;
import unnamed.TransListCallback;
import unnamed.TransactionItem2;

/**
 * 收债/还债详情页
 */
public class PayOrAskDebtDetail2Activity extends BaseToolBarActivity implements TransListCallback, DebtDetailAdapter.DebtDetailListener {
    /**
     * Intent extra keys. The first three are package-private so other classes in this package can
     * build the launch intent. The debt type key is read as the inline literal "keyDebtTransType"
     * in parseIntent.
     */
    static final String KEY_MAIN_TRANS_ID = "keyMainTransId";
    static final String KEY_DEBT_GROUP_ID = "keyDebtGroupId";
    static final String KEY_CREDITOR_ID = "keyCreditorId";
    private static final String KEY_CREDITOR_NAME = "keyCreditorName";
    /**
     * Read from the intent with a default of 0. It sets isPayDebt through
     * TransHelper.isPrincipalType and picks which label and icon set initPopupMenu uses.
     */
    public int debtTransType;
    public PopupMenu popupMenu;
    public RecyclerView recyclerView;

    // edit bottom related
    public View bottomLayout, bottomShadowLine;
    public TextView deleteView, removeView;

    /**
     * Toolbar item ids. fillToolbarMenu passes them as the third ToastParams argument, and
     * onMenuItemSelect switches on getGravity() to tell them apart.
     */
    private static final int MENU_EDIT = 1;
    private static final int MENU_ADD = 2;
    private static final int MENU_FINISH = 3;

    /**
     * creditorId and mainTransId must both be nonzero or onCreate finishes the page. mainTransId
     * can later be moved to another row's id by selectNextTrans or onIdsRemoved when its own row
     * is deleted.
     */
    public long creditorId;
    public String creditorName;
    public long mainTransId;
    public String debtGroupId;
    /**
     * Passed to every loadDetail call. It starts true and is only ever set to false: by a single
     * lend item, by a focus list containing 0, or by onFoldClick.
     */
    public boolean hasMore = true;

    /**
     * Copied from detail.getTotal() on each update and passed as the amount to the
     * add-with-account and add-with-main-trans screens.
     */
    public double totalAmount = 0;

    public boolean isPayDebt;
    /**
     * Decides which toolbar items fillToolbarMenu builds and whether back leaves edit mode or
     * closes the page.
     */
    public boolean editing;

    public LendDetailPresenter presenter;
    public DebtDetailAdapter adapter;

    /**
     * Both are created in setupRecyclerView and released and nulled in onDestroy.
     */
    public SwipeManager adapterWrapper;
    public RecyclerView.Adapter wrappedAdapter;

    @Override
    public boolean shouldCount() {
        return true;
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setTranslucentStatusBar(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_ask_debt_detail_activity);
        parseIntent(getIntent());
        // getLongExtra returns 0 when an extra is absent, so a zero here means a missing id.
        // Returning before the presenter is built leaves it null, which is why the listeners and
        // callbacks check presenter for null.
        if(creditorId==0 || mainTransId==0){
            TransHelper.showMessageAndFinish(activity);
            finish();
            return;
        }
        findViews();
        setupRecyclerView();
        initListeners();
        initTitle();

        // The header is 75 units tall, converted by dimensionToPx.
        setHeaderHeight(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 75f));
        setHeaderBackground(com.zenlanix.lib.base.R.drawable.default_homepage_background_v12);
        // isPayDebt must already be parsed, because the presenter is built with it.
        presenter = new LendDetailPresenter(this, isPayDebt);
        // start loading
        presenter.loadDetail(creditorId, mainTransId, hasMore);
    }

    public final void parseIntent(Intent intent) {
        // On a null intent the ids stay 0, so the guard in onCreate finishes the page right after
        // this returns.
        if(intent==null) {
            TransHelper.showMessageAndFinish(activity);
            return;
        }
        mainTransId = intent.getLongExtra(KEY_MAIN_TRANS_ID, 0);
        debtGroupId = intent.getStringExtra(KEY_DEBT_GROUP_ID);
        creditorId = intent.getLongExtra(KEY_CREDITOR_ID, 0);
        creditorName = intent.getStringExtra(KEY_CREDITOR_NAME);

        debtTransType = intent.getIntExtra("keyDebtTransType", 0);
        // This is the same test initPopupMenu repeats on debtTransType, so the popup labels and
        // isPayDebt always agree.
        isPayDebt = TransHelper.isPrincipalType(debtTransType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the swipe manager, then unwinds the wrapper chain built around
        // DebtDetailAdapter. Each field is nulled after release so it no longer holds the released
        // object.
        if(adapterWrapper != null) {
            adapterWrapper.release();
            adapterWrapper = null;
        }
        if(wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
    }

    public void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DebtDetailAdapter(this);
        adapterWrapper = new SwipeManager();
        // The RecyclerView gets the SwipeManager wrapper, not DebtDetailAdapter itself.
        // attachRecyclerView is called only after setAdapter has installed that wrapper.
        wrappedAdapter = adapterWrapper.createWrappedAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);

        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);
        adapterWrapper.attachRecyclerView(recyclerView);
    }

    @Override
    public String[] getSupportedKeys() {
        // Any of these four events causes a full reload in onReceive2. The action name and bundle
        // are not inspected.
        return new String[]{
                "addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "updateCreditor"
        };
    }

    @Override
    public void onReceive2(String eventAction, Bundle eventData) {
        // presenter is null if onCreate returned early, so a late event does nothing.
        if(presenter != null) {
            presenter.loadDetail(creditorId, mainTransId, hasMore);
        }
    }

    public void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        bottomLayout = findViewById(R.id.bottom_ly);
        bottomShadowLine = findViewById(R.id.bottom_shadow_line);
        deleteView = (TextView) findViewById(R.id.delete_tv);
        removeView = (TextView) findViewById(R.id.remove_tv);
    }

    public void initListeners() {
        // Both buttons act on whatever the presenter currently considers selected; no confirmation
        // is shown here.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter!=null){
                    presenter.deleteSelected();
                }
            }
        });

        removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(presenter!=null){
                    presenter.unlinkSelected();
                }
            }
        });
    }

    public final void updateButtonsState(boolean hasItems) {
        // With a selection, delete and remove use colors c16 and c10a. With none, both fall back
        // to c8 and are disabled so taps do nothing.
        if (hasItems) {
            deleteView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.new_color_text_c16));
            removeView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.new_color_text_c10a));
        } else {
            deleteView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.new_color_text_c8));
            removeView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.new_color_text_c8));
        }
        deleteView.setEnabled(hasItems);
        removeView.setEnabled(hasItems);
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menuItems) {
        // In edit mode only a save item (MENU_FINISH) is offered; otherwise edit and add are
        // shown. enterEditMode and exitEditMode call invalidateOptionsMenu after flipping editing
        // so the menu follows the flag.
        if(editing) {
            ToastParams item = new ToastParams(getApplicationContext(), 0, MENU_FINISH, 0, getString(com.zenlanix.lib.base.R.string.alert_dialog_save));
            item.setIconRes(com.zenlanix.lib.base.R.drawable.abc_ic_cab_done_holo_dark);
            menuItems.add(item);
        } else {
            ToastParams edit = new ToastParams(getApplicationContext(), 0, MENU_EDIT, 0, getString(com.zenlanix.lib.base.R.string.action_edit));
            edit.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_edit);

            ToastParams add = new ToastParams(getApplicationContext(), 0, MENU_ADD, 0, getString(R.string.lend_common_res_id_15));
            add.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_add);

            menuItems.add(edit);
            menuItems.add(add);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menuItem) {
        boolean handled = true;
        switch (menuItem.getGravity()) {
            // edit
            case MENU_EDIT:
                toggleEditMode();
                break;
            // finish
            case MENU_FINISH:
                exitEditMode();
                break;
            // add menu
            case MENU_ADD:
                showPopupMenu();
                break;
            default:
                // Ids this page does not define are left to the base toolbar activity.
                handled = super.onMenuItemSelect(menuItem);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode and the page stays open.
        if(editing) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    public final void toggleEditMode() {
        // Toggles on the adapter's own select mode rather than the editing flag. It does nothing
        // at all when the adapter is null.
        if (adapter != null) {
            if (adapter.isInSelectMode()) {
                exitEditMode();
            } else {
                enterEditMode();
            }
        }
    }

    public final void enterEditMode() {
        if (adapter != null) {
            // Clears any pending unselect before turning select mode on. The buttons are then
            // colored from whatever is still selected.
            adapter.runPendingUnselect();
            adapter.setSelectMode(true);
            updateButtonsState(adapter.hasSelectedItem());
        }
        editing = true;
        invalidateOptionsMenu();
        setBottomBarVisible(true);
    }

    public final void exitEditMode() {
        // The flag and menu change even without an adapter, so the toolbar and bottom bar always
        // leave edit mode together.
        editing = false;
        invalidateOptionsMenu();
        if (adapter != null) {
            adapter.setSelectMode(false);
        }
        setBottomBarVisible(false);
    }

    @Override
    public void onItemsUpdated(LendDetailBuilder detail, boolean isNew, List<Long> focusList) {
        // An empty detail (no sub items) closes the page instead of showing an empty list.
        if(detail.getSubItemCount() == 0) {
            finish();
            return;
        }

        // A fresh data set while editing drops the user out of edit mode.
        if(editing && isNew) {
            exitEditMode();
        }

        // Falls back to the detail's title when no group id came in the intent. This value is then
        // passed to the group and merge screens.
        if(TextUtils.isEmpty(debtGroupId)){
            debtGroupId = detail.getTitle();
        }

        int dataSize = detail.getLendItems().size();
        if(dataSize == 1) {
            hasMore = false;
        }
        // A focus id of 0 while hasMore is true switches to the folded state: it clears hasMore,
        // rebuilds the groups and reruns this method once. The rerun skips this branch because
        // hasMore is now false. For example, focusList [0, 42] first rebuilds, then the second
        // pass highlights [0, 42] and scrolls to 42.
        if(hasMore && CollectionUtilsKt.isNotEmptyCollection(focusList)
                && focusList.contains(0L)) {
            hasMore = false;
            detail.rebuildGroups();
            onItemsUpdated(detail, true, focusList);
            return;
        }

        adapter.setHighlightIds(focusList);
        totalAmount = detail.getTotal();
        adapter.setItems(detail.getItems());
        adapter.runPendingUnselect();

        // 滚动到对应的item
        if (CollectionUtilsKt.isNotEmptyCollection(focusList)) {
            // Scrolls to the first nonzero focus id only. A resolved position of 0 or less leaves
            // the list where it is. For example, [0, 42] with 42 at index 5 scrolls to 5.
            int position = 0;
            for (long id : focusList) {
                if(id!=0){
                    position = detail.indexOfTrans(id);
                    break;
                }
            }
            if (position > 0) {
                recyclerView.scrollToPosition(position);
            }
        }

        // 延迟清除高亮
        themeHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setHighlightIds(null);
            }
        }, 500);
    }

    /**
     * Takes the first lend item, which must be a TransactionItem2. It returns getUpdatedAt() on
     * the paying side and getCreatedAt() otherwise, or 0 when there are no lend items. The value
     * is passed as the last argument of startAddDebtWithAccount.
     */
    public final long getMainTransId() {
        long transId = 0;
        List<SequencedItem> lendItems = presenter.getCurrentDetail().getLendItems();
        if(CollectionUtilsKt.isNotEmptyCollection(lendItems)){
            TransactionItem2 targetTrans = (TransactionItem2) lendItems.get(0);
            transId = isPayDebt ? targetTrans.getUpdatedAt() : targetTrans.getCreatedAt();
        }
        return transId;
    }

    public final void initTitle() {
        if (isPayDebt) {
            setBackTitle2(getString(R.string.pay_detail_page_title));
        } else {
            setBackTitle2(getString(R.string.ask_detail_page_title));
        }
    }

    /**
     * Moves mainTransId to the first type 4 item whose id differs from the current one. If none is
     * found, it stays unchanged.
     */
    public final void selectNextTrans() {
        if(presenter != null) {
            List<SequencedItem> items = presenter.getCurrentDetail().getItems();
            if(CollectionUtilsKt.isNotEmptyCollection(items)) {
                for(SequencedItem item:items) {
                    if ((item.getType() == 4)
                            && mainTransId != ((TransactionItem2)item).getId()) {
                        mainTransId = ((TransactionItem2) item).getId();
                        break;
                    }
                }
            }
        }
    }

    public final void setBottomBarVisible(boolean bottomBarVisible){
        // Changes visibility only when both views were found; the shadow line and the bar always
        // switch together.
        if(bottomLayout!=null && bottomShadowLine!=null){
            if(bottomBarVisible){
                bottomShadowLine.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }else{
                bottomShadowLine.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onItemClick(TransactionItem2 transactionItem) {
        // In both branches a pending unselect is run, so a swiped row does not stay open after the
        // tap.
        if(transactionItem == null) {
            ToastUtils.showToast(BaseApplication.application.getString(R.string.lend_common_data_error));
        } else {
            DebtsActivityNavHelper.startEditDebtTrans(activity, transactionItem.getId(), transactionItem.getSortOrder(), transactionItem.getCount());
        }

        if (adapter != null) {
            adapter.runPendingUnselect();
        }
    }

    @Override
    public void onCopy(TransactionItem2 transactionItem) {
        if(transactionItem != null) {
            TransActivityNavHelper.startAddDebtTransWithGroup(activity,
                    transactionItem.getId(),
                    transactionItem.getSortOrder(),
                    transactionItem.getCount(),
                    transactionItem.getTitle());
        }
    }

    @Override
    public void onDelete(TransactionItem2 transactionItem) {
        if(transactionItem == null) {
            ToastUtils.showToast(BaseApplication.application.getString(R.string.lend_common_data_error));
        } else {
            // Before deleting the row that is the main transaction, mainTransId is moved to
            // another row so later reloads in onReceive2 ask for a surviving id.
            if (mainTransId == transactionItem.getId()) {
                selectNextTrans();
            }
            if(presenter!=null){
                presenter.deleteTransaction(transactionItem);
            }
        }
    }

    @Override
    public void onSelectToggle(int position, TransactionItem2 transactionItem) {
        if(transactionItem != null) {
            // Flips the item's flagA, then redraws only that row and recolors the bottom buttons
            // from adapter.hasSelectedItem().
            transactionItem.setFlagA(!transactionItem.isFlagA());
        }
        if (adapter != null) {
            adapter.notifyItemChanged(position);
            updateButtonsState(adapter.hasSelectedItem());
        }
    }

    /**
     * more actions implemented by PopupMenu
     */
    public final void showPopupMenu() {
        // The popup is built once and reused, so its labels are fixed by debtTransType at first
        // use.
        if(popupMenu == null) {
            initPopupMenu();
        }
        Rect outRect = new Rect();
        View rootView = getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(outRect);
        // The menu is dropped below the top of the visible window frame by dimensionToPx(30) and
        // inset from the right by dimensionToPx(9).
        int menuOffsetY = outRect.top + ContextDimensionsKt.dimensionToPx(BaseApplication.application, 30f);
        int menuOffsetX = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 9f);
        popupMenu.showAtBottomRight(rootView, menuOffsetX, menuOffsetY);
    }

    @Override
    public void onSwipeStateChanged() {
        // Any swipe state change schedules a swipe reset, passing 300L.
        adapterWrapper.resetSwipe(300L);
    }

    @Override
    public void onIdsRemoved(List<Long> ids) {
        // When a removal takes the main transaction, the first type 4 item not in the removed set
        // becomes the new main id. For example, ids [7, 9] with main 7 and items 7, 9, 12 set main
        // to 12. If every such item was removed, mainTransId is left unchanged.
        if(ids.contains(mainTransId)) {
            if(presenter != null) {
                List<SequencedItem> items = presenter.getCurrentDetail().getItems();
                if(CollectionUtilsKt.isNotEmptyCollection(items)) {
                    for(SequencedItem item:items) {
                        if ((item.getType() == 4)) {
                            long id = ((TransactionItem2)item).getId();
                            if(!ids.contains(id)) {
                                mainTransId = id;
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFoldClick() {
        if(presenter != null) {
            // Folding clears the presenter's detail and turns hasMore off for every later
            // loadDetail call.
            presenter.clearDetail();
            hasMore = false;
        }
    }

    public final void initPopupMenu() {
        String 	repayString, freeDebtString, lendAskString, mergeRepayString, mergeLendAskString;
        Drawable repayDrawable, freeDebtDrawable, lendAskDrawable, mergeRepayDrawable, mergeLendAskDrawable;
        // Both sides fill the same five slots. The collecting side reuses icon_lend_debt for its
        // merge-lend entry.
        if (TransHelper.isPrincipalType(debtTransType)) {
            repayString = getString(R.string.lend_common_pay_debt);
            repayDrawable = getTintedDrawable(R.drawable.icon_pay_debt_unselect);
            freeDebtString = getString(R.string.lend_common_free_debt);
            freeDebtDrawable = getTintedDrawable(R.drawable.icon_free_debt_unselect);
            lendAskString = getString(R.string.lend_common_borrow_debt);
            lendAskDrawable = getTintedDrawable(R.drawable.icon_borrow_debt);
            mergeRepayString = getString(R.string.lend_common_merge_pay_debt);
            mergeRepayDrawable = getTintedDrawable(R.drawable.ic_merge_pay_debt);
            mergeLendAskString = getString(R.string.lend_common_merge_borrow_debt);
            mergeLendAskDrawable = getTintedDrawable(R.drawable.ic_merge_ask_debt);
        } else {
            repayString = getString(R.string.lend_common_ask_debt);
            repayDrawable = getTintedDrawable(R.drawable.icon_ask_debt_unselect);
            freeDebtString = getString(R.string.lend_common_bad_debt);
            freeDebtDrawable = getTintedDrawable(R.drawable.icon_bad_debt_unselect);
            lendAskString = getString(R.string.lend_common_lend_debt);
            lendAskDrawable = getTintedDrawable(R.drawable.icon_lend_debt);
            mergeRepayString = getString(R.string.lend_common_merge_ask_debt);
            mergeRepayDrawable = getTintedDrawable(R.drawable.ic_merge_ask_debt);
            mergeLendAskString = getString(R.string.lend_common_merge_lend_debt);
            mergeLendAskDrawable = getTintedDrawable(R.drawable.icon_lend_debt);
        }

        List<PopupMenuItem> menuItems = new ArrayList<>();
        // Item ids 0 to 4 match list positions. The selection listener dispatches on index, so the
        // add order below must stay in step with its if chain.
        PopupMenuItem repayItem = new PopupMenuItem(0L, repayString, -1, null, null, null);
        repayItem.setIcon(repayDrawable);
        PopupMenuItem freeDebtItem = new PopupMenuItem(1L, freeDebtString, -1, null, null, null);
        freeDebtItem.setIcon(freeDebtDrawable);
        PopupMenuItem lendAskItem = new PopupMenuItem(2L, lendAskString, -1, null, null, null);
        lendAskItem.setIcon(lendAskDrawable);
        PopupMenuItem mergeRepayItem = new PopupMenuItem(3L, mergeRepayString, -1, null, null, null);
        mergeRepayItem.setIcon(mergeRepayDrawable);
        PopupMenuItem mergeLendAskItem = new PopupMenuItem(4L, mergeLendAskString, -1, null, null, null);
        mergeLendAskItem.setIcon(mergeLendAskDrawable);
        menuItems.add(repayItem);
        menuItems.add(freeDebtItem);
        menuItems.add(lendAskItem);
        menuItems.add(mergeRepayItem);
        menuItems.add(mergeLendAskItem);

        popupMenu = new PopupMenu(activity, menuItems, false, false);
        // SelectionListener
        popupMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {
            @Override
            public void onItemIndex(int index) {
                if(index==0){
                    repayAction();
                }else if(index==1){
                    freeDebtAction();
                }else if(index==2){
                    borrowAction();
                }else if(index==3){
                    mergeRepayAction();
                }else if(index==4){
                    mergeBorrowAction();
                }

                if(adapter!=null){
                    // After any popup choice, including an index outside 0 to 4, a pending
                    // unselect is run.
                    adapter.runPendingUnselect();
                }
            }
        });
    }

    @Override
    public void onAddClick(int addType) {
        // Without a debt amount for this creditor and type, a dialog is shown instead. Types 1 and
        // 2 open the group screen with amount 0 and debtGroupId; every other type opens the
        // account screen with totalAmount and getMainTransId().
        if(TransHelper.hasDebtAmount(creditorId,addType)){
            if(addType == 1
                    || addType == 2) {
                DebtsActivityNavHelper.startAddDebtWithGroup(activity, creditorId,creditorName,mainTransId,addType,0, debtGroupId);
            }else{
                DebtsActivityNavHelper.startAddDebtWithAccount(activity, creditorId,creditorName,mainTransId,addType,totalAmount, getMainTransId());
            }
        }else{
            showNoAccountDialog(addType);
        }
    }

    public final void showNoAccountDialog(int addType){
        // Types 1, 6 and 3 use the no_liability message, and 5, 4 and 2 use the no_claims message,
        // each formatted with typeLabel and creditorName. Any other type leaves the message empty.
        String message = "";
        if(addType == 1
                || addType == 6
                || addType == 3){
            message = getString(R.string.PayOrAskDebtDetailActivity_no_liability_account_bind, TransHelper.typeLabel(addType),creditorName);
        }else if(addType == 5
                || addType == 4
                || addType == 2){
            message = getString(R.string.PayOrAskDebtDetailActivity_no_claims_account_bind, TransHelper.typeLabel(addType),creditorName);
        }
        new AlertDialog2.Builder2(activity).setTitle2(getString(R.string.lend_common_res_id_23))
                .setMessage(message)
                .setPositiveButton(getString(R.string.lend_common_res_id_24), null)
                .setNegativeButton(getString(R.string.lend_common_res_id_25), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button opens the creditor add-or-edit screen with mode 2
                        // for this creditorId.
                        DebtsActivityNavHelper.startAddOrEditCreditor(activity, 2, creditorId);
                    }
                })
                .create()
                .show();
    }

    /**
     * 还债/收债
     */
    public final void repayAction(){
        // The paying side uses type 3 and the collecting side type 4. The click event is logged
        // before the amount check, so it is recorded even when the dialog appears instead.
        if (isPayDebt) {
            EventTracker6.logClickEvent("\u8fd8\u503a\u8be6\u60c5\u9875_\u8fd8\u503a");
            if(TransHelper.hasDebtAmount(creditorId, 3)){
                DebtsActivityNavHelper.startAddDebtWithAccount(activity, creditorId, creditorName, mainTransId, 3, totalAmount, getMainTransId());
            }else {
                showNoAccountDialog(3);
            }
        } else {
            EventTracker6.logClickEvent("\u6536\u503a\u8be6\u60c5\u9875_\u6536\u503a");
            if(TransHelper.hasDebtAmount(creditorId, 4)){
                DebtsActivityNavHelper.startAddDebtWithAccount(activity, creditorId, creditorName, mainTransId, 4, totalAmount, getMainTransId());
            }else{
                showNoAccountDialog(4);
            }
        }
    }

    /**
     * 免债/坏账
     */
    public final void freeDebtAction(){
        // Types 6 and 5 open startAddDebtWithMainTrans, which gets totalAmount but not
        // getMainTransId().
        if (isPayDebt) {
            EventTracker6.logClickEvent("\u8fd8\u503a\u8be6\u60c5\u9875_\u514d\u503a");
            if(TransHelper.hasDebtAmount(creditorId, 6)){
                DebtsActivityNavHelper.startAddDebtWithMainTrans(activity, creditorId, creditorName, mainTransId, 6, totalAmount);
            }else{
                showNoAccountDialog(6);
            }
        } else {
            EventTracker6.logClickEvent("\u6536\u503a\u8be6\u60c5\u9875_\u574f\u8d26");
            if(TransHelper.hasDebtAmount(creditorId, 5)){
                DebtsActivityNavHelper.startAddDebtWithMainTrans(activity, creditorId, creditorName, mainTransId, 5, totalAmount);
            }else{
                showNoAccountDialog(5);
            }
        }
    }

    /**
     * 借入/借出
     */
    public final void borrowAction(){
        // Types 1 and 2 open the group screen with amount 0, the same route onAddClick takes for
        // these types.
        if (isPayDebt) {
            EventTracker6.logClickEvent("\u8fd8\u503a\u8be6\u60c5\u9875_\u501f\u5165");
            if(TransHelper.hasDebtAmount(creditorId, 1)){
                DebtsActivityNavHelper.startAddDebtWithGroup(activity, creditorId, creditorName, mainTransId, 1, 0, debtGroupId);
            }else {
                showNoAccountDialog(1);
            }
        } else {
            EventTracker6.logClickEvent("\u6536\u503a\u8be6\u60c5\u9875_\u501f\u51fa");
            if(TransHelper.hasDebtAmount(creditorId, 2)){
                DebtsActivityNavHelper.startAddDebtWithGroup(activity, creditorId, creditorName, mainTransId, 2, 0, debtGroupId);
            }else{
                showNoAccountDialog(2);
            }
        }
    }

    /**
     * 合并还债/合并收债
     */
    public final void mergeRepayAction(){
        // Merge entries skip the hasDebtAmount check and pass this activity directly, with types 3
        // and 4 here and 1 and 2 in mergeBorrowAction.
        if (isPayDebt) {
            EventTracker6.logClickEvent("\u8fd8\u503a\u8be6\u60c5\u9875_\u5408\u5e76\u8fd8\u503a");
            DebtsActivityNavHelper.startMergeDebtTrans(this, creditorId, 3, debtGroupId);
        } else {
            EventTracker6.logClickEvent("\u6536\u503a\u8be6\u60c5\u9875_\u5408\u5e76\u6536\u503a");
            DebtsActivityNavHelper.startMergeDebtTrans(this, creditorId, 4, debtGroupId);
        }
    }

    /**
     * 合并借入/合并借出
     */
    public final void mergeBorrowAction(){
        if (isPayDebt) {
            EventTracker6.logClickEvent("\u8fd8\u503a\u8be6\u60c5\u9875_\u5408\u5e76\u501f\u5165");
            DebtsActivityNavHelper.startMergeDebtTrans(this, creditorId, 1, debtGroupId);
        } else {
            EventTracker6.logClickEvent("\u6536\u503a\u8be6\u60c5\u9875_\u5408\u5e76\u501f\u51fa");
            DebtsActivityNavHelper.startMergeDebtTrans(this, creditorId, 2, debtGroupId);
        }
    }

    /**
     * Loads the drawable and wraps it with DrawableUtils.applyPressedEffect for the popup icons.
     */
    public final Drawable getTintedDrawable(int drawableResId) {
        return DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, drawableResId));
    }

}
