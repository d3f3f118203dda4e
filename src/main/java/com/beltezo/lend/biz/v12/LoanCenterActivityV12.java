/*
 * Shows the user's creditors in a RecyclerView headed by a totals row, and lets the user open,
 * pick, hide, reorder, delete and add them. CreditorLoadTask fills creditorItemList, which feeds
 * LoanCenterAdapterV12; the adapter is wrapped by a drag-drop manager and then a swipe manager
 * before it reaches the list. editMode picks what the adapter shows: every item in edit mode, only
 * the visible ones otherwise. The toolbar menu and its animation follow editMode too. When started
 * for a result, the chosen creditor's getTime() value is returned as keyCreditorReturnId.
 */
package com.beltezo.lend.biz.v12;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlanix.lib.base.R;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.widget.dialog.fragment.SimpleDialog;
import com.beltezo.widget.v12.ScaleHeader;
import com.beltezo.widget.v12.decoration.CardDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import unnamed.AclPermissionUtils;
import unnamed.AmountSummary;
import unnamed.BookServiceHolder;
import unnamed.CountListener;
import unnamed.BookManager;
import unnamed.CreditorCacheManager;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import unnamed.EventTracker6;
import unnamed.OnSelectListener;
import unnamed.ReorderableList;
import unnamed.ReorderableList.DataItem;
import unnamed.ReorderableList.ListItem;
import unnamed.ReorderableList.ValueItem;
import unnamed.ServiceRegistry;
import unnamed.SwipeConfig;
import unnamed.SwipeManager;
import unnamed.ToastParams;
import unnamed.ToastUtil;
import kotlin.jvm.functions.Function1;
import unnamed.RefreshLayout;

public class LoanCenterActivityV12 extends BaseToolBarActivity implements CountListener {
    private static final int REQUEST_CODE_ADD_CREDITOR = 1;
    private static final int REQUEST_CODE_CHOOSE_CREDITOR = 2;
    private static final int DIALOG_ID_DELETE = 34;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView.Adapter wrappedAdapter;
    public RecyclerView.LayoutManager layoutManager;
    public SwipeConfig dragHelper;
    public RecyclerViewDragDropManager expandHelper;
    public SwipeManager scrollHelper;
    public TextView loadingTextView;
    /**
     * -1 means nothing to return, so returnResultAndFinish finishes without setting a result.
     */
    public long returnCreditorId = -1L;
    public boolean fromCreditorWheel;
    public boolean pendingSelectReturn;
    /**
     * Set while a CreditorLoadTask is running rather than after it finishes; loadCreditors ignores
     * calls while it is true.
     */
    public boolean creditorsLoaded;
    public LoanCenterAdapterV12 creditorAdapter;
    public ReorderableList creditorItemList;
    public boolean editMode;
    public boolean selectCreditorMode;
    /**
     * Read from the "targetFor" extra; 5 makes openAddCreditor hand the new creditor straight back
     * to the caller.
     */
    public int targetFor = 4;
    /**
     * getTime() value of the creditor shown in the delete dialog, kept so that onCountChanged can
     * act on it after the dialog closes.
     */
    public long selectedCreditorId;

    /**
     * A request that arrives while a load is running is dropped, not queued; a reload is only
     * possible after onFinished clears the flag.
     */
    public final void loadCreditors() {
        if (creditorsLoaded) {
            return;
        }

        new CreditorLoadTask().execute();
    }

    /**
     * Uses the three normal-mode action views, indexed 0 to 2. Child 0 slides right by the gap to
     * child 2's position while children 1 and 2 fade out. For example, with lefts of 0 and 192 px
     * the slide is 192 px. When the animation ends, the menu is rebuilt for edit mode.
     */
    public final void animateActionMenuOut() {
        final View lastChild = toolbar.getActionMenuView().getChildAt(0);
        View firstChild = toolbar.getActionMenuView().getChildAt(1);
        View secondChild = toolbar.getActionMenuView().getChildAt(2);

        //第一个item平移的距离
        float translationXLength = secondChild.getLeft() - lastChild.getLeft();
        ObjectAnimator transition =
                ObjectAnimator.ofFloat(lastChild, "translationX", 0, translationXLength);
        //其余item透明度由1到0
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(firstChild, "alpha", 1, 0);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(secondChild, "alpha", 1, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transition, alpha1, alpha2);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                refreshToolbarMenu();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Keeps the view at index 0 from before the rebuild, then rebuilds the menu so indices 0 to 2
     * hold the edit, search and add items. That old view slides back from the offset to 0 while
     * the three new items fade in. At the end the old view is hidden and the edit item made
     * visible.
     */
    public final void animateActionMenuIn() {
        final View lastChild = toolbar.getActionMenuView().getChildAt(0);
        refreshToolbarMenu();
        final View editItem = toolbar.getActionMenuView().getChildAt(0);
        View searchItem = toolbar.getActionMenuView().getChildAt(1);
        View addItem = toolbar.getActionMenuView().getChildAt(2);

        //第一个item平移的距离
        float translationXLength = addItem.getLeft() - editItem.getLeft();
        ObjectAnimator transition =
                ObjectAnimator.ofFloat(lastChild, "translationX", translationXLength, 0);
        //新菜单item透明度由0到1
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(editItem, "alpha", 0, 1);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(searchItem, "alpha", 0, 1);
        ObjectAnimator alpha3 = ObjectAnimator.ofFloat(addItem, "alpha", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transition,alpha1,alpha2,alpha3);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lastChild.setVisibility(View.INVISIBLE);
                editItem.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The managers are released before the adapter is detached and the wrappers are released,
        // undoing the setup from onCreate.
        if (expandHelper != null) {
            expandHelper.release();
            expandHelper = null;
        }

        if (scrollHelper != null) {
            scrollHelper.release();
            scrollHelper = null;
        }

        if (dragHelper != null) {
            dragHelper.release();
            dragHelper = null;
        }

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        // 清理缓存
        CreditorCacheManager.getInstance().clear();
        creditorAdapter = null;
        layoutManager = null;

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.beltezo.trans.R.layout.loan_center_activity_v12);
        setBackTitle2(getString(com.beltezo.trans.R.string.lend_common_res_id_0));

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras keep the defaults: targetFor 4, not select mode, not from the wheel.
            this.targetFor = intent.getIntExtra("targetFor", 4);
            this.selectCreditorMode = intent.getBooleanExtra("selectCreditor", false);
            this.fromCreditorWheel = intent.getBooleanExtra(
                    "keyFromCreditorWheel", false);
        }

        refreshLayout = (SmartRefreshLayout) findViewById(com.beltezo.trans.R.id.srl_loan);
        recyclerView = (RecyclerView) findViewById(com.beltezo.trans.R.id.recycler_view);
        loadingTextView = (TextView) findViewById(com.beltezo.trans.R.id.loading_tv);

        // 初始化布局管理器
        layoutManager = new LinearLayoutManager(activity);

        dragHelper = new SwipeConfig();
        dragHelper.setInterceptVerticalScrollingWhileAnimationRunning(true);
        dragHelper.setEnabled(true);
        expandHelper = new RecyclerViewDragDropManager();
        scrollHelper = new SwipeManager();

        // 初始化列表数据
        creditorItemList = new ReorderableList();
        // The adapter starts on the visible items only, matching normal (non-edit) mode.
        creditorAdapter = new LoanCenterAdapterV12(creditorItemList.getVisibleItems());
        creditorAdapter.setActionListener(new LoanCenterAdapterV12.ItemActionListener() {
            @Override
            public void onItemClick(int position) {
                selectCreditorAt(position);
                creditorAdapter.collapseCurrent();
            }

            @Override
            public void onSortClick(int position) {
                ListItem item = creditorAdapter.getItem(position);
                // Type 2 marks a creditor row (DataItem); the totals header is not type 2, so taps
                // on it do nothing here.
                if (item != null && item.getType() == 2) {
                    AmountSummary creditor = ((DataItem) item).getData();
                    toggleCreditorStatus(creditor);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                ListItem item = creditorAdapter.getItem(position);
                if (item != null && item.getType() == 2) {
                    AmountSummary creditor = ((DataItem) item).getData();
                    showDeleteConfirm(creditor);
                }
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                moveCreditorItem(fromPosition, toPosition);
            }
        });
        // 滑动删除监听
        creditorAdapter.setSwipeListener(new LoanCenterAdapterV12.SwipeListener() {
            @Override
            public void onSwipeStarted() {
                // Starting a swipe on one row tells the swipe manager to cancel any other open
                // swipe over 300 ms.
                scrollHelper.cancelSwipe(300);
            }

            @Override
            public void onSwipeDelete(int position) {
                ListItem item = creditorAdapter.getItem(position);
                if (item != null && item.getType() == 2) {
                    AmountSummary creditor = ((DataItem) item).getData();
                    showDeleteConfirm(creditor);
                }
            }
        });

        // The drag-drop wrapper goes on first and the swipe wrapper around it; the outer one is
        // the adapter set on the list and released in onDestroy.
        wrappedAdapter = expandHelper.createWrappedAdapter(creditorAdapter);
        wrappedAdapter = scrollHelper.createWrappedAdapter(wrappedAdapter);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(null);

        dragHelper.attachRecyclerView(recyclerView);
        scrollHelper.attachRecyclerView(recyclerView);
        expandHelper.attachRecyclerView(recyclerView);

        CardDecoration decoration = new CardDecoration();
        decoration.setTopPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer from) {
                // Position 0 holds the totals header, so a card top is drawn only on position 1,
                // the first creditor.
                return from == 1 && creditorAdapter.getItem(from) instanceof DataItem;
            }
        });
        decoration.setBottomPredicate(new Function1<Integer, Boolean>() {
            @Override
            public Boolean invoke(Integer from) {
                int count = creditorAdapter.getItemCount();
                // With one item or fewer the list has only the header, so no card bottom is drawn.
                if (count <= 1) {
                    return false;
                }
                // The last position gets the card bottom; with 5 items, position 4.
                return from == count - 1 && creditorAdapter.getItem(from) instanceof DataItem;
            }
        });
        recyclerView.addItemDecoration(decoration);

        // SmartRefreshLayout关联
        ScaleHeader header = new ScaleHeader(this);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());
        refreshLayout.setReboundDuration(450);
        refreshLayout.i(new OnSelectListener() {
            @Override
            public void onItemChanged(RefreshLayout refresh) {
                // Pull-to-refresh only plays the header animation and stops at once; no reload is
                // started.
                refreshLayout.finishRefresh();
            }
        });

        loadCreditors();
        bindRecyclerHeader(0, recyclerView, wrappedAdapter);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[] {
                "syncFinish",
                "updateCreditor",
                "addTransaction",
                "updateTransaction",
                "deleteTransaction"
        };
    }

    @Override
    public void onReceive2(String action, Bundle extra) {
        loadCreditors();
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> items) {
        // Edit mode shows a single save item (1004); normal mode shows edit (1002), search (1001)
        // and add (1003), in that order. The in and out animations depend on that order.
        if (editMode) {
            ToastParams item = new ToastParams(getApplicationContext(), Menu.NONE, 1004, Menu.NONE, getString(R.string.alert_dialog_save));
            item.setIconRes(R.drawable.icon_search_frame_copy_v12);
            items.add(item);
        } else {
            ToastParams editItem = new ToastParams(getApplicationContext(), Menu.NONE, 1002, Menu.NONE, getString(R.string.action_edit));
            editItem.setIconRes(R.drawable.icon_write_v12);
            ToastParams searchItem = new ToastParams(getApplicationContext(), Menu.NONE, 1001, Menu.NONE, getString(com.beltezo.trans.R.string.lend_common_actionbar_search));
            searchItem.setIconRes(R.drawable.icon_search_v12);
            ToastParams addItem = new ToastParams(getApplicationContext(), Menu.NONE, 1003, Menu.NONE, getString(com.beltezo.trans.R.string.LoanCenterActivity_res_id_3));
            addItem.setIconRes(R.drawable.icon_add_v12);
            items.add(editItem);
            items.add(searchItem);
            items.add(addItem);
        }
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams item) {
        // The menu id is read back through getGravity; the values match those set in
        // fillToolbarMenu.
        int menuId = item.getGravity();
        switch (menuId) {
            case 1001: {
                openSearch();
                break;
            }
            case 1002: {
                // Entering edit mode needs the CREDITOR permission; without it the tap is still
                // consumed.
                if (AclPermissionUtils.applyPermission(AclPermission.CREDITOR)) {
                    enterEditMode();
                }
                break;
            }
            case 1003: {
                openAddCreditor();
                break;
            }
            case 1004: {
                exitEditMode();
                break;
            }
            default: {
                return super.onMenuItemSelect(item);
            }
        }

        return true;
    }

    public void setEditMode(boolean pOwner) {
        editMode = pOwner;
        // Pull-to-refresh is turned off while editing so it does not clash with dragging rows.
        refreshLayout.setEnableRefresh(!editMode);
        creditorAdapter.collapseCurrent();
        if (pOwner) {
            // Edit mode passes every item, including hidden ones, so they can be shown again or
            // reordered.
            creditorAdapter.updateItems(creditorItemList.getItems(), true, true);
        } else {
            creditorAdapter.updateItems(creditorItemList.getVisibleItems(), false, true);
        }
    }

    public void enterEditMode() {
        // editMode is set before the animation because fillToolbarMenu picks the menu items from
        // it.
        editMode = true;
        animateActionMenuOut();
        setEditMode(true);
    }

    public void exitEditMode() {
        editMode = false;
        animateActionMenuIn();
        setEditMode(false);
    }

    @Override
    public void onHomeSelected(MenuItem item) {
        returnResultAndFinish();
    }

    public final void returnResultAndFinish() {
        if (returnCreditorId != -1) {
            Intent intent = new Intent();
            intent.putExtra("keyCreditorReturnId", returnCreditorId);
            setResult(RESULT_OK, intent);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
        EventTracker6.logClickEvent("借贷中心_返回");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_ADD_CREDITOR && resultCode == RESULT_OK) {
            // A creditor added for a caller is returned at once. The default -1 leads to finishing
            // without a result.
            returnCreditorId = data.getLongExtra("keyCreditorReturnId", -1L);
            returnResultAndFinish();
        } else if (requestCode == REQUEST_CODE_CHOOSE_CREDITOR && resultCode == RESULT_OK) {
            if (data != null) {
                // Here the default is 0, which onFinished treats as no pending creditor.
                returnCreditorId = data.getLongExtra("keyCreditorReturnId", 0L);
                pendingSelectReturn = true;
            }
            // The screen stays open and the list reloads; the returned id is handed to the adapter
            // in onFinished.
            loadCreditors();
        }
    }

    public void openSearch() {
        EventTracker6.logClickEvent("借贷中心_搜索");
        Intent startIntent = new Intent(activity, SearchCreditorActivityV12.class);
        startActivity(startIntent);
    }

    /**
     * 构建借贷人id到position的映射
     */
    public final LongSparseArray<Integer> buildCreditorPositionMap() {
        // Keys are each creditor's getTime() value and values are indexes into creditorItemList,
        // header included. So with header, A, B, A maps to 1 and B to 2. A repeated key keeps the
        // later index.
        LongSparseArray<Integer> map = new LongSparseArray<Integer>();

        int size = creditorItemList.getCount();
        for (int i = 0; i < size; i++) {
            ListItem item = creditorItemList.getItem(i);
            if (item instanceof DataItem) {
                AmountSummary creditor = ((DataItem) item).getData();
                map.put(creditor.getTime(), i);
            }
        }
        return map;
    }

    public final void openCreditorTransList(long creditorReturnId, String creditorName) {
        Intent startIntent = new Intent(activity, CreditorTransListActivityV12.class);
        startIntent.putExtra("keyCreditorId", creditorReturnId);
        startIntent.putExtra("keyCreditorName", creditorName);
        startActivity(startIntent);
    }

    public void openAddCreditor() {
        EventTracker6.logClickEvent("借贷中心_新建借贷人");

        Intent startIntent = new Intent(activity, AddOrEditCreditorActivityV12.class);
        startIntent.putExtra("keyMode", 1);
        // With targetFor 5, the result uses request code 1 and this screen finishes with the new
        // id. Otherwise keyFromCreditorWheel is forced true and request code 2 reloads the list.
        if (targetFor == 5) {
            startIntent.putExtra("keyFromCreditorWheel", fromCreditorWheel);
            startActivityForResult(startIntent, REQUEST_CODE_ADD_CREDITOR);
        } else {
            startIntent.putExtra("keyFromCreditorWheel", true);
            startActivityForResult(startIntent, REQUEST_CODE_CHOOSE_CREDITOR);
        }

        creditorAdapter.notifyDataSetChanged();
        creditorAdapter.collapseCurrent();
    }

    public final void selectCreditorAt(int position) {
        final ListItem item = creditorAdapter.getItem(position);
        if (item != null && item.getType() == 2) {
            final AmountSummary creditorSummary = ((DataItem) item).getData();
            if (creditorSummary == null) {
                return;
            }
            // In select mode the tap ends the screen with the creditor's getTime() value and
            // title. Otherwise the creditor's transaction list opens on top.
            if (selectCreditorMode) {
                Intent intent = new Intent();
                intent.putExtra("keyCreditorReturnId", creditorSummary.getTime());
                intent.putExtra("selectedCreditorName", creditorSummary.getTitle());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                creditorAdapter.notifyDataSetChanged();
                // 跳转到借贷人详情界面
                openCreditorTransList(creditorSummary.getTime(), creditorSummary.getTitle());
            }
        }
    }

    public final void showDeleteConfirm(AmountSummary creditor) {
        if (creditor == null) {
            return;
        }
        selectedCreditorId = creditor.getTime();
        // A creditor that cannot be deleted gets an information dialog with no request code, so
        // onCountChanged never sees it.
        if (!ServiceRegistry.getDefault().getCorporationService().isDeletable(selectedCreditorId)) {
            SimpleDialog.builder(activity, getSupportFragmentManager())
                    .setTitleRes(com.beltezo.trans.R.string.lend_common_res_id_23)
                    .setMessageRes(com.beltezo.trans.R.string.lend_common_res_id_33)
                    .setPositiveRes(R.string.action_ok)
                    .show();
        } else {
            SimpleDialog.builder(activity, getSupportFragmentManager())
                    .setTitleRes(com.beltezo.trans.R.string.delete_title)
                    .setMessageRes(com.beltezo.trans.R.string.lend_common_res_id_35)
                    .setPositiveRes(R.string.action_delete)
                    .setNegativeRes(R.string.action_cancel)
                    .setRequestCode(DIALOG_ID_DELETE)
                    .show();
        }
    }

    @Override
    public void onCountChanged(int requestCode) {
        if (requestCode == DIALOG_ID_DELETE) {
            try {
                // Uses the creditor stored by showDeleteConfirm. The success toast is shown only
                // when no AclPermissionException is thrown; otherwise the exception's message is
                // shown.
                BookManager.getDefault().getProjectService().isCorporationUsed(selectedCreditorId, 3);
                ToastUtil.showToast(getString(com.beltezo.trans.R.string.lend_common_res_id_14));
            } catch (AclPermissionException e) {
                ToastUtil.showToast(e.getMessage());
            }
        }
    }

    public final void moveCreditorItem(int fromPosition, int toPosition) {
        // The in-memory order changes first, so the map built next already reflects the move.
        creditorItemList.move(fromPosition, toPosition);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 保存调整后的顺序
                ServiceRegistry registry = ServiceRegistry.getDefault();
                // Saves the whole id-to-index map, not only the moved row; indexes start at 1
                // because the header sits at 0.
                registry.getCorporationService().updateSortOrder(buildCreditorPositionMap(), 3, true);
                registry.getSettingService().setPinned(true);
            }
        });
    }

    public final void toggleCreditorStatus(AmountSummary creditor) {
        // 状态切换
        if (creditor.getStatus() == 1) {
            creditor.setStatus(0);
        } else {
            creditor.setStatus(1);
        }
        ServiceRegistry registry = ServiceRegistry.getDefault();
        // Only the stored status is updated here; the shown rows change on the next reload.
        registry.getCorporationService().setStatus(creditor.getTime(), creditor.getStatus(), 3, true);
    }

    public class CreditorLoadTask extends SimpleAsyncTask {
        public List<AmountSummary> loadedCreditors;

        @Override
        public void onPreExecute() {
            creditorsLoaded = true;
        }

        @Override
        public void doWork() {
            // Passes true to listAccounts; the result may be null, in which case bindCreditors
            // keeps the old items.
            loadedCreditors = BookServiceHolder.getDefault().getLoanService().listAccounts(true);
        }

        @Override
        public void onFinished() {
            bindCreditors(loadedCreditors);
            // The loading label is hidden after the first load completes and stays hidden.
            if (loadingTextView.getVisibility() == View.VISIBLE) {
                loadingTextView.setVisibility(View.GONE);
            }

            // onDestroy sets the adapter to null, so results that arrive after the screen is
            // destroyed are not bound to any view.
            if (creditorAdapter == null) {
                return;
            }

            if (editMode) {
                creditorAdapter.setItems(creditorItemList.getItems(), true);
            } else {
                // A pending creditor from the choose flow is handed over once, and only when its
                // id is not 0.
                if (pendingSelectReturn && returnCreditorId != 0) {
                    creditorAdapter.setPendingId(returnCreditorId);
                    pendingSelectReturn = false;
                }

                creditorAdapter.setItems(creditorItemList.getVisibleItems(), false);

            }

            creditorsLoaded = false;
        }

        public final void bindCreditors(List<AmountSummary> creditors) {
            // A null result leaves the current list and cache as they were.
            if (creditors == null) {
                return;
            }

            creditorItemList.clear();

            BigDecimal totalAmount = BigDecimal.ZERO;
            BigDecimal totalBalance = BigDecimal.ZERO;
            for (AmountSummary creditor : creditors) {
                // Sums are kept as BigDecimal and only turned into doubles for the header. For
                // example, amounts 100 and 50 with balances 30 and 20 give 150 and 50.
                totalAmount = totalAmount.add(creditor.getAmount());
                totalBalance = totalBalance.add(creditor.getBalance());
                DataItem dataItem = new DataItem(creditor);
                // Status 1 marks the row hidden, so it shows only in edit mode.
                boolean hidden = creditor.getStatus() == 1;
                dataItem.setHidden(hidden);
                creditorItemList.addLast(dataItem);
            }

            // The header principal is amount minus balance; in the example above, 150 − 50 = 100.
            BigDecimal totalCharge = totalAmount.subtract(totalBalance);
            final ValueItem listHead = new ValueItem();
            listHead.setPrincipal(totalCharge.doubleValue());
            listHead.setIncome(totalBalance.doubleValue());
            listHead.setExpense(totalAmount.doubleValue());
            listHead.setHidden(false);
            // Added last but placed first, so the header always sits at position 0, which the card
            // decoration and position map rely on.
            creditorItemList.addFirst(listHead);

            CreditorCacheManager.getInstance().setItemList(creditorItemList);
        }
    }
}
