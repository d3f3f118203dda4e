/*
 * Shows one creditor's debt group on either the paying side or the collecting side, and lets the
 * user open, copy, delete, unlink or add debt transactions from it. onCreate reads the intent
 * extras, builds a swipeable list and then asks a presenter to load the detail. The presenter
 * calls back into onItemsUpdated and onIdsRemoved, which fill the adapter and keep mainTransId on
 * a transaction that still exists. Events for added, updated or deleted transactions and creditor
 * changes schedule a reload. Edit mode is state shared by the toolbar menu, the back key, the
 * bottom bar and the adapter, and every add action is routed to navigation with a numeric action
 * code.
 */
package com.beltezo.lend.biz.v12;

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
import com.beltezo.trans.R;
import com.beltezo.widget.v12.decoration.CardDecoration;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopupMenuItem;
import unnamed.BaseApplication;
import unnamed.ContextDimensionsKt;
import unnamed.CollectionUtilsKt;
import com.beltezo.lend.helper.DebtsActivityNavHelper;
import unnamed.DrawableUtils;
import unnamed.EventTracker6;
import unnamed.LendDetailBuilder;
import unnamed.LendDetailPresenter;
import unnamed.LogHelper;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import unnamed.PopupMenu;
import unnamed.SequencedItem;
import unnamed.SwipeManager;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TransHelper;
import unnamed.TransListCallback;
import unnamed.TransactionItem2;

public class PayOrAskDebtDetailActivityV12 extends BaseToolBarActivity
        implements TransListCallback, DebtDetailAdapterV12.OnActionListener {

    /**
     * Intent extra keys read by parseIntent. A missing main transaction id or creditor id defaults
     * to 0, and onCreate closes the screen in that case.
     */
    private static final String KEY_MAIN_TRANS_ID = "keyMainTransId";
    private static final String KEY_DEBT_GROUP_ID = "keyDebtGroupId";
    private static final String KEY_CREDITOR_ID   = "keyCreditorId";
    private static final String KEY_CREDITOR_NAME = "keyCreditorName";
    private static final String KEY_DEBT_TRANS_TYPE = "keyDebtTransType";

    /**
     * Passed as the toolbar item's gravity and switched on in onMenuItemSelect, so the three
     * values must stay distinct.
     */
    private static final int MENU_ORDER_ADD  = 2;
    private static final int MENU_ORDER_EDIT = 1;
    private static final int MENU_ORDER_SAVE = 3;

    public RecyclerView recyclerView;
    public View bottomLayout;
    public TextView deleteTextView, removeTextView;

    /**
     * Total of the most recently loaded detail. It is passed as the preset amount when opening
     * repay, collect, free-debt or bad-debt entry.
     */
    public double debtAmount = 0.0;
    /**
     * Transaction the detail is loaded around. When it is deleted it is replaced by another type-4
     * transaction from the list, so a later reload still finds the group.
     */
    public long   mainTransId;
    /**
     * Taken from the intent, or filled from the loaded detail's title when the intent had none.
     */
    public String debtGroupId;
    public long   creditorId;
    public String creditorName;
    public int    debtTransType;
    /**
     * Derived from debtTransType in parseIntent. It picks the title, the popup labels and which
     * action codes are used: 1, 3 and 6 on the paying side, and 2, 4 and 5 otherwise.
     */
    public boolean isPaySide;

    public LendDetailPresenter presenter;
    public DebtDetailAdapterV12 adapter;
    /**
     * Swipe wrapper around the adapter and the wrapped adapter set on the RecyclerView. onDestroy
     * releases both.
     */
    public SwipeManager wrapperHelper;
    public RecyclerView.Adapter wrappedAdapter;

    /**
     * Read by fillToolbarMenu and onBackPressed. It is only changed in enterEditMode and
     * exitEditMode.
     */
    public boolean editMode;
    /**
     * Built lazily on the first showPopupMenu call and then reused.
     */
    public PopupMenu menuPopup;

    // ======================== 生命周期 ========================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters here. The intent is parsed before anything uses the ids, and views and
        // the adapter exist before the presenter is created, because presenter callbacks touch
        // adapter and recyclerView. For example, an intent without keyCreditorId leaves creditorId
        // at 0, so the screen finishes before findViews runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_ask_debt_detail_activity_v12);

        parseIntent(getIntent());
        if (creditorId == 0L || mainTransId == 0L) {
            TransHelper.showMessageAndFinish(activity);
            finish();
            return;
        }

        findViews();
        initWidget();
        setListeners();
        updateTitle();
        // Converts a 96 dp header height to pixels for the current display.
        setHeaderHeight(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 96f));

        // Created only after the ids are validated. Its non-null value is what onReceive2 and the
        // click handlers check before acting.
        presenter = new LendDetailPresenter(this, isPaySide);
        loadDetail();
    }

    @Override
    public void onDestroy() {
        // The swipe manager is released first, then the wrapper adapter chain. Both are nulled so
        // a second pass skips them.
        super.onDestroy();
        if (wrapperHelper != null) {
            wrapperHelper.release();
            wrapperHelper = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        // While editing, Back only leaves edit mode. A second Back then closes the screen.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // Event keys this screen subscribes to. Any of them arrives in onReceive2.
        return new String[]{
            "addTransaction", "updateTransaction",
            "deleteTransaction", "updateCreditor"
        };
    }

    @Override
    public void onReceive2(String key, Bundle bundle) {
        if (presenter != null) {
            // Every matching event posts a reload one second later, whatever its key or bundle.
            // Several events in a row each post their own reload. The presenter check ignores
            // events when onCreate returned early.
            themeHelper.postDelayed(this::loadDetail, 1000L);
        }
    }

    // ======================== 初始化 ========================

    public void findViews() {
        recyclerView    = findViewById(R.id.recycler_view);
        bottomLayout    = findViewById(R.id.bottom_ly);
        deleteTextView  = findViewById(R.id.delete_tv);
        removeTextView  = findViewById(R.id.remove_tv);
    }

    public void initWidget() {
        // Wiring order: the raw adapter is wrapped by the swipe manager, the wrapper is set on the
        // list, and only then is the manager attached to the RecyclerView.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DebtDetailAdapterV12(this);

        wrapperHelper = new SwipeManager();
        wrappedAdapter = wrapperHelper.createWrappedAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);

        recyclerView.setHasFixedSize(false);
        // With no item animator, replacing the items and resetting swipes redraws rows without
        // change animations.
        recyclerView.setItemAnimator(null);
        wrapperHelper.attachRecyclerView(recyclerView);

        CardDecoration decoration = new CardDecoration();
        // No row gets a top edge from this decoration. A row gets a bottom edge only when it is a
        // selected TransactionItem2. A position at or past the item count returns false before get
        // is called, so with count 5, pos 5 gives false.
        decoration.setTopPredicate(pos -> Boolean.FALSE);
        decoration.setBottomPredicate(pos -> {
            int count = adapter.getItemCount();
            LogHelper.logDebug("hhh", "count:" + count + " pos:" + pos);
            if (pos >= count) return Boolean.FALSE;
            SequencedItem item = (SequencedItem) adapter.getItems().get(pos);
            if (item instanceof TransactionItem2) {
                TransactionItem2 trans = (TransactionItem2) item;
                LogHelper.logDebug("hhh", "hasCorner:" + trans.isSelected());
                return trans.isSelected();
            }
            return Boolean.FALSE;
        });
        recyclerView.addItemDecoration(decoration);
    }

    public void setListeners() {
        // Both buttons act on whatever the presenter holds as selected. They are only enabled
        // while the adapter reports checked items (see setActionButtonsEnabled).
        deleteTextView.setOnClickListener(v -> {
            if (presenter != null) presenter.deleteSelected();
        });
        removeTextView.setOnClickListener(v -> {
            if (presenter != null) presenter.unlinkSelected();
        });
    }

    // ======================== Presenter 回调 ========================

    @Override
    public boolean shouldCount() { return true; }

    @Override
    public void onItemsUpdated(LendDetailBuilder detail, boolean reloaded, List<Long> pinIds) {
        // A detail with no sub items, for example after its last transaction was deleted, closes
        // the screen instead of showing an empty list.
        if (detail.getSubItemCount() == 0) {
            finish();
            return;
        }
        // A full reload while editing drops edit mode, because checked state belonged to the items
        // being replaced.
        if (editMode && reloaded) {
            exitEditMode();
        }
        // A group id from the intent is kept. The detail title is used only when none was given.
        if (TextUtils.isEmpty(debtGroupId)) {
            debtGroupId = detail.getTitle();
        }
        // With exactly one lend item, firstLoad is cleared, so the regroup pass below never runs
        // for this detail.
        if (detail.getLendItems().size() == 1) {
            firstLoad = false;
        }
        // On the first load a pinned id of 0 rebuilds the groups and renders again
        if (firstLoad && CollectionUtilsKt.isNotEmptyCollection(pinIds)
                && pinIds.contains(0L)) {
            // firstLoad is cleared before recursing, so the second call skips this branch and
            // renders. The recursion goes at most one level deep.
            firstLoad = false;
            detail.rebuildGroups();
            onItemsUpdated(detail, true, pinIds);
            return;
        }
        // Pinned ids are highlighted for one render and cleared by the delayed task below.
        adapter.setHighlightIds(pinIds);
        debtAmount = detail.getTotal();
        adapter.setItems(detail.getItems());
        adapter.resetSwipe();

        if (CollectionUtilsKt.isNotEmptyCollection(pinIds)) {
            // The scroll target is the index of the first non-zero pinned id, and any 0 entries
            // are skipped. With pinIds [0, 42] and 42 at index 3, the list scrolls to 3. An index
            // of 0 or less leaves the position unchanged.
            int scrollTo = 0;
            for (Long id : pinIds) {
                if (id != 0L) {
                    scrollTo = detail.indexOfTrans(id);
                    break;
                }
            }
            if (scrollTo > 0) {
                recyclerView.scrollToPosition(scrollTo);
            }
        }

        // Clears the highlight 500 ms after rendering, so the pinned rows are only marked briefly.
        themeHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setHighlightIds(null);
            }
        }, 500L);
    }

    @Override
    public void onIdsRemoved(List<Long> removedIds) {
        // Acts only when the main transaction was removed. It takes the first type-4 item that is
        // not among the removed ids. If none survives, mainTransId keeps its old value.
        if (!removedIds.contains(mainTransId) || presenter == null) return;
        List<SequencedItem> items = presenter.getCurrentDetail().getItems();
        if (!CollectionUtilsKt.isNotEmptyCollection(items)) return;
        for (SequencedItem item : items) {
            if (item.getType() == 4) {
                TransactionItem2 trans = (TransactionItem2) item;
                if (!removedIds.contains(trans.getId())) {
                    mainTransId = trans.getId();
                    break;
                }
            }
        }
    }

    @Override
    public void onSwipeReset() {
        // Delegates to the swipe manager with a 300 argument, closing any row left swiped open.
        wrapperHelper.resetSwipe(300L);
    }

    @Override
    public void onFoldClick() {
        if (presenter != null) {
            // Folding drops the presenter's current detail and clears firstLoad, so later loads
            // never take the first-load regroup path.
            presenter.clearDetail();
            firstLoad = false;
        }
    }

    // ======================== 列表项操作 ========================

    @Override
    public void onItemClick(TransactionItem2 item) {
        // A null item only shows a data-error toast. In both cases the adapter's swipe state is
        // reset afterwards.
        if (item == null) {
            ToastUtils.show(BaseApplication.application.getString(R.string.lend_common_data_error));
        } else {
            DebtsActivityNavHelper.startEditDebtTrans(activity, item.getId(), item.getSortOrder(), item.getCount());
        }
        if (adapter != null) adapter.resetSwipe();
    }

    @Override
    public void onCopyClick(TransactionItem2 item) {
        // Opens the add screen prefilled from this item and its title. A null item is ignored
        // without a message.
        if (item != null) {
            TransActivityNavHelper.startAddDebtTransWithGroup(activity,
                    item.getId(), item.getSortOrder(), item.getCount(), item.getTitle());
        }
    }

    @Override
    public void onDeleteClick(TransactionItem2 item) {
        if (item == null) {
            ToastUtils.show(BaseApplication.application.getString(R.string.lend_common_data_error));
            return;
        }
        // When the main transaction is the one being deleted, mainTransId is moved to another
        // type-4 item first, so the reload that follows uses a surviving id.
        if (mainTransId == item.getId()) {
            updateMainTransIdFromList();
        }
        if (presenter != null) presenter.deleteTransaction(item);
    }

    @Override
    public void onAddClick(int actionType) {
        // The add is allowed only when the creditor passes the hasDebtAmount check for this code.
        // Codes 1 and 2 open the group form with a zero amount and debtGroupId. Any other code
        // opens the account form with debtAmount and getFirstItemId.
        boolean hasEnough = TransHelper.hasDebtAmount(creditorId, actionType);
        if (hasEnough) {
            if (actionType == 1 || actionType == 2) {
                DebtsActivityNavHelper.startAddDebtWithGroup(activity, creditorId, creditorName,
                        mainTransId, actionType, 0.0, debtGroupId);
            } else {
                DebtsActivityNavHelper.startAddDebtWithAccount(activity, creditorId, creditorName,
                        mainTransId, actionType, debtAmount, getFirstItemId());
            }
        } else {
            showNoAccountBindDialog(actionType);
        }
    }

    @Override
    public void onItemSelectChanged(int position, TransactionItem2 item) {
        if (item != null) {
            // The flag is toggled directly on the item. The row is then redrawn and the bottom
            // buttons are re-evaluated from all checked items.
            item.setFlagA(!item.isFlagA());
        }
        if (adapter != null) {
            adapter.notifyItemChanged(position);
            setActionButtonsEnabled(adapter.hasCheckedItems());
        }
    }

    // ======================== 底部操作栏 ========================

    public final void setActionButtonsEnabled(boolean enabled) {
        // The enabled state uses color_h and the disabled state color_h_38. The enabled flag is
        // set as well, so disabled buttons also ignore clicks.
        if (enabled) {
            deleteTextView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.color_h));
            removeTextView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.color_h));
        } else {
            deleteTextView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.color_h_38));
            removeTextView.setTextColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.color_h_38));
        }
        deleteTextView.setEnabled(enabled);
        removeTextView.setEnabled(enabled);
    }

    // ======================== 工具栏菜单 ========================

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> menuList) {
        // Edit mode shows only Save. Otherwise Edit and Add are shown in that order. The order
        // constant goes into the fourth argument and is read back through getGravity.
        if (editMode) {
            ToastParams saveItem = new ToastParams(
                    getApplicationContext(), 0, MENU_ORDER_SAVE, 0, getString(com.zenlanix.lib.base.R.string.alert_dialog_save));
            saveItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12);
            menuList.add(saveItem);
        } else {
            ToastParams editItem = new ToastParams(
                    getApplicationContext(), 0, MENU_ORDER_EDIT, 0, getString(com.zenlanix.lib.base.R.string.action_edit));
            editItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_write_v12);
            ToastParams addItem = new ToastParams(
                    getApplicationContext(), 0, MENU_ORDER_ADD, 0, getString(R.string.lend_common_res_id_15));
            addItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12);
            menuList.add(editItem);
            menuList.add(addItem);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams menuItem) {
        // Unknown items fall through to the base class, which decides whether they are consumed.
        switch (menuItem.getGravity()) {
            case MENU_ORDER_EDIT:
                toggleEditMode();
                break;
            case MENU_ORDER_ADD:
                showPopupMenu();
                break;
            case MENU_ORDER_SAVE:
                exitEditMode();
                break;
            default:
                return super.onMenuItemSelect(menuItem);
        }
        return true;
    }

    /**
     * Swipes are reset before switching, so no row stays open in edit mode. The buttons start out
     * reflecting any items that are already checked.
     */
    public final void enterEditMode() {
        if (adapter != null) {
            adapter.resetSwipe();
            adapter.setEditMode(true);
            setActionButtonsEnabled(adapter.hasCheckedItems());
        }
        editMode = true;
        // Invalidating the menu lets the toolbar rebuild from fillToolbarMenu with the new
        // editMode.
        invalidateOptionsMenu();
        setBottomVisible(true);
    }

    public final void exitEditMode() {
        editMode = false;
        invalidateOptionsMenu();
        if (adapter != null) adapter.setEditMode(false);
        setBottomVisible(false);
    }

    public final void setBottomVisible(boolean visible) {
        if (bottomLayout != null) {
            if (visible) bottomLayout.setVisibility(View.VISIBLE);
            else bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The toggle follows the adapter's own edit state, not the editMode field.
     */
    public final void toggleEditMode() {
        if (adapter != null) {
            if (adapter.isEditMode()) exitEditMode();
            else enterEditMode();
        }
    }

    // ======================== 弹出菜单 ========================

    public final void showPopupMenu() {
        if (menuPopup == null) {
            initPopupMenu();
        }
        // Places the popup below the visible window frame's top, meaning under any status bar,
        // plus 30 dp, with a 0.4 dp horizontal offset.
        Rect startRect = new Rect();
        View root = getWindow().getDecorView();
        root.getWindowVisibleDisplayFrame(startRect);
        int offsetY = startRect.top + ContextDimensionsKt.dimensionToPx(BaseApplication.application, 30f);
        int offsetX = ContextDimensionsKt.dimensionToPx(BaseApplication.application, 0.4f);
        menuPopup.showAtBottomRight(root, offsetX, offsetY);
    }

    public final void initPopupMenu() {
        String payLabel, freeLabel, borrowLabel, mergeRepayLabel, mergeBorrowLabel;
        Drawable payIcon, freeIcon, borrowIcon, mergeRepayIcon, mergeBorrowIcon;

        // Both branches fill the same five slots. Principal types get pay, free and borrow
        // wording, and the others get ask, bad-debt and lend wording.
        if (TransHelper.isPrincipalType(debtTransType)) {
            payLabel         = getString(R.string.lend_common_pay_debt);
            payIcon          = getTintedDrawable(R.drawable.icon_pay_debt_unselect);
            freeLabel        = getString(R.string.lend_common_free_debt);
            freeIcon         = getTintedDrawable(R.drawable.icon_free_debt_unselect);
            borrowLabel      = getString(R.string.lend_common_borrow_debt);
            borrowIcon       = getTintedDrawable(R.drawable.icon_borrow_debt);
            mergeRepayLabel  = getString(R.string.lend_common_merge_pay_debt);
            mergeRepayIcon   = getTintedDrawable(R.drawable.ic_merge_pay_debt);
            mergeBorrowLabel = getString(R.string.lend_common_merge_borrow_debt);
            mergeBorrowIcon  = getTintedDrawable(R.drawable.icon_borrow_debt);
        } else {
            payLabel         = getString(R.string.lend_common_ask_debt);
            payIcon          = getTintedDrawable(R.drawable.icon_ask_debt_unselect);
            freeLabel        = getString(R.string.lend_common_bad_debt);
            freeIcon         = getTintedDrawable(R.drawable.icon_bad_debt_unselect);
            borrowLabel      = getString(R.string.lend_common_lend_debt);
            borrowIcon       = getTintedDrawable(R.drawable.icon_lend_debt);
            mergeRepayLabel  = getString(R.string.lend_common_merge_ask_debt);
            mergeRepayIcon   = getTintedDrawable(R.drawable.ic_merge_ask_debt);
            mergeBorrowLabel = getString(R.string.lend_common_merge_lend_debt);
            mergeBorrowIcon  = getTintedDrawable(R.drawable.icon_lend_debt);
        }

        List<PopupMenuItem> items = new ArrayList<>();
        // Each item's id matches its position in the list and its case in the selection switch
        // below, so reordering the list would require updating both.
        PopupMenuItem payAction       = new PopupMenuItem(0L, payLabel, -1, null, null, null);
        payAction.setIcon(payIcon);
        PopupMenuItem freeAction      = new PopupMenuItem(1L, freeLabel, -1, null, null, null);
        freeAction.setIcon(freeIcon);
        PopupMenuItem borrowAction    = new PopupMenuItem(2L, borrowLabel, -1, null, null, null);
        borrowAction.setIcon(borrowIcon);
        PopupMenuItem mergeRepayAction    = new PopupMenuItem(3L, mergeRepayLabel, -1, null, null, null);
        mergeRepayAction.setIcon(mergeRepayIcon);
        PopupMenuItem mergeBorrowAction   = new PopupMenuItem(4L, mergeBorrowLabel, -1, null, null, null);
        mergeBorrowAction.setIcon(mergeBorrowIcon);

        items.add(payAction);
        items.add(freeAction);
        items.add(borrowAction);
        items.add(mergeRepayAction);
        items.add(mergeBorrowAction);

        menuPopup = new PopupMenu(activity, items, false, false);
        menuPopup.setSelectionListener(new PopupMenu.ItemIndexListener() {
            @Override
            public void onItemIndex(int index) {
                switch (index) {
                    case 0: onRepayClicked(); break;
                    case 1: onFreeDebtClicked(); break;
                    case 2: onBorrowLendClicked(); break;
                    case 3: onMergeRepayClicked(); break;
                    case 4: onMergeBorrowLendClicked(); break;
                    default: break;
                }
                // Any selection, known index or not, resets the adapter's swipe state afterwards.
                if (adapter != null) adapter.resetSwipe();
            }
        });
    }

    // ======================== 业务导航 ========================

    public final void onRepayClicked() {
        // Paying side uses code 3 and collecting side code 4. Each is gated on hasDebtAmount, and
        // the no-account dialog appears otherwise.
        if (isPaySide) {
            EventTracker6.logClickEvent("还债详情页_还债");
            if (TransHelper.hasDebtAmount(creditorId, 3)) {
                DebtsActivityNavHelper.startAddDebtWithAccount(activity, creditorId, creditorName,
                        mainTransId, 3, debtAmount, getFirstItemId());
            } else {
                showNoAccountBindDialog(3);
            }
        } else {
            EventTracker6.logClickEvent("收债详情页_收债");
            if (TransHelper.hasDebtAmount(creditorId, 4)) {
                DebtsActivityNavHelper.startAddDebtWithAccount(activity, creditorId, creditorName,
                        mainTransId, 4, debtAmount, getFirstItemId());
            } else {
                showNoAccountBindDialog(4);
            }
        }
    }

    /**
     * Borrow (code 1) or lend (code 2) opens the group form with a zero amount, so the new entry
     * joins debtGroupId.
     */
    public final void onBorrowLendClicked() {
        if (isPaySide) {
            EventTracker6.logClickEvent("还债详情页_借入");
            if (TransHelper.hasDebtAmount(creditorId, 1)) {
                DebtsActivityNavHelper.startAddDebtWithGroup(activity, creditorId, creditorName,
                        mainTransId, 1, 0.0, debtGroupId);
            } else {
                showNoAccountBindDialog(1);
            }
        } else {
            EventTracker6.logClickEvent("收债详情页_借出");
            if (TransHelper.hasDebtAmount(creditorId, 2)) {
                DebtsActivityNavHelper.startAddDebtWithGroup(activity, creditorId, creditorName,
                        mainTransId, 2, 0.0, debtGroupId);
            } else {
                showNoAccountBindDialog(2);
            }
        }
    }

    /**
     * Free debt is code 6 on the paying side and bad debt is code 5 otherwise. Both pass the whole
     * debtAmount, but no first item id.
     */
    public final void onFreeDebtClicked() {
        if (isPaySide) {
            EventTracker6.logClickEvent("还债详情页_免债");
            if (TransHelper.hasDebtAmount(creditorId, 6)) {
                DebtsActivityNavHelper.startAddDebtWithMainTrans(activity, creditorId, creditorName,
                        mainTransId, 6, debtAmount);
            } else {
                showNoAccountBindDialog(6);
            }
        } else {
            EventTracker6.logClickEvent("收债详情页_坏账");
            if (TransHelper.hasDebtAmount(creditorId, 5)) {
                DebtsActivityNavHelper.startAddDebtWithMainTrans(activity, creditorId, creditorName,
                        mainTransId, 5, debtAmount);
            } else {
                showNoAccountBindDialog(5);
            }
        }
    }

    /**
     * Merge flows are opened without the hasDebtAmount check. Code 3 or 4 is passed together with
     * the group id.
     */
    public final void onMergeRepayClicked() {
        if (isPaySide) {
            EventTracker6.logClickEvent("还债详情页_合并还债");
            DebtsActivityNavHelper.startMergeDebtTransV12(this, creditorId, 3, debtGroupId);
        } else {
            EventTracker6.logClickEvent("收债详情页_合并收债");
            DebtsActivityNavHelper.startMergeDebtTransV12(this, creditorId, 4, debtGroupId);
        }
    }

    public final void onMergeBorrowLendClicked() {
        if (isPaySide) {
            EventTracker6.logClickEvent("还债详情页_合并借入");
            DebtsActivityNavHelper.startMergeDebtTransV12(this, creditorId, 1, debtGroupId);
        } else {
            EventTracker6.logClickEvent("收债详情页_合并借出");
            DebtsActivityNavHelper.startMergeDebtTransV12(this, creditorId, 2, debtGroupId);
        }
    }

    // ======================== 辅助方法 ========================

    public final void updateTitle() {
        if (isPaySide) {
            setBackTitle2(getString(R.string.pay_detail_page_title));
        } else {
            setBackTitle2(getString(R.string.ask_detail_page_title));
        }
    }

    public final void showNoAccountBindDialog(int actionType) {
        // Codes 1, 3 and 6 use the liability message and codes 2, 4 and 5 use the claims message.
        // Any other code leaves the content empty. The negative button opens the creditor editor
        // with mode 2 for this creditor.
        String message = "";
        if (actionType == 1
                || actionType == 6
                || actionType == 3) {
            message = getString(R.string.PayOrAskDebtDetailActivity_no_liability_account_bind,
                    TransHelper.typeLabel(actionType), creditorName);
        } else if (actionType == 4
                || actionType == 5
                || actionType == 2) {
            message = getString(R.string.PayOrAskDebtDetailActivity_no_claims_account_bind,
                    TransHelper.typeLabel(actionType), creditorName);
        }

        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(R.string.lend_common_res_id_23))
                .setContent(message)
                .setPositiveButton(getString(R.string.lend_common_res_id_24), null)
                .setNegativeButton(getString(R.string.lend_common_res_id_25),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DebtsActivityNavHelper.startAddOrEditCreditor(
                                        PayOrAskDebtDetailActivityV12.this.activity,
                                        2, creditorId);
                            }
                        })
                .createDialog()
                .show();
    }

    public final long getFirstItemId() {
        // Uses the first lend item of the current detail: updatedAt on the paying side and
        // createdAt otherwise. It returns 0 when there are no lend items. The presenter must
        // already be created.
        long result = 0;
        List<SequencedItem> items = presenter.getCurrentDetail().getLendItems();
        if (CollectionUtilsKt.isNotEmptyCollection(items)) {
            TransactionItem2 firstItem = (TransactionItem2) items.get(0);
            result = isPaySide ? firstItem.getUpdatedAt() : firstItem.getCreatedAt();
        }
        return result;
    }

    public final void parseIntent(Intent intent) {
        if (intent == null) {
            TransHelper.showMessageAndFinish(activity);
            return;
        }
        // Missing extras fall back to 0 for numbers and null for strings. onCreate treats a 0
        // creditor id or main transaction id as invalid.
        mainTransId    = intent.getLongExtra(KEY_MAIN_TRANS_ID, 0L);
        debtGroupId    = intent.getStringExtra(KEY_DEBT_GROUP_ID);
        creditorId     = intent.getLongExtra(KEY_CREDITOR_ID, 0L);
        creditorName   = intent.getStringExtra(KEY_CREDITOR_NAME);
        debtTransType  = intent.getIntExtra(KEY_DEBT_TRANS_TYPE, 0);
        isPaySide      = TransHelper.isPrincipalType(debtTransType);
    }

    public final void updateMainTransIdFromList() {
        if (presenter == null) return;
        List<SequencedItem> allItems = presenter.getCurrentDetail().getItems();
        if (!CollectionUtilsKt.isNotEmptyCollection(allItems)) return;

        // Picks the first type-4 item whose id differs from the current main id. Unlike
        // onIdsRemoved, this does not consult a removed set.
        for (SequencedItem item : allItems) {
            if (item.getType() == 4) {
                TransactionItem2 trans = (TransactionItem2) item;
                if (trans.getId() != mainTransId) {
                    mainTransId = trans.getId();
                    return;
                }
            }
        }
    }

    public final Drawable getTintedDrawable(int resId) {
        // Loads the resource and passes it through the pressed-state effect helper for use as a
        // popup icon.
        return DrawableUtils.applyPressedEffect(activity, ContextCompat.getDrawable(activity, resId));
    }

    /**
     * Passed to the presenter on every load. It stays true until the regroup pass in
     * onItemsUpdated, a detail with a single lend item, or a fold clears it.
     */
    public boolean firstLoad = true;
    private void loadDetail() {
        presenter.loadDetail(creditorId, mainTransId, firstLoad);
    }
}
