/*
 * Shows one creditor's list of debt transactions. The intent supplies an id and a name, and
 * loadCreditor fetches the stored creditor and starts TransListLoadTask, whose result fills the
 * header totals, the list adapter and the visibility of the empty view and settled-bills footer.
 * The toolbar opens either the creditor editor or a popup of five debt actions. Each action, and
 * each adapter callback through onDebtAction, first checks that the creditor has a debt account of
 * the needed type, and otherwise shows a dialog leading to the creditor editor. onReceive2 repeats
 * the whole load, so changes made on other screens appear here.
 */
package com.beltezo.lend.biz.v12;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.trans.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountSummary2;
import unnamed.PopupMenuItem;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import com.beltezo.lend.helper.DebtsActivityNavHelper;
import unnamed.DrawableUtils;
import unnamed.EventTracker6;
import unnamed.MoneyFormatUtil;
import unnamed.PopupMenu;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TradeRecord2;
import unnamed.TransHelper;
import unnamed.TransactionDao;

/**
 * Acts as its own list item click listener and as the adapter's debt action listener, so row taps
 * and row buttons both end up in this activity.
 */
public class CreditorTransListActivityV12 extends BaseToolBarActivity implements AdapterView.OnItemClickListener, CreditorTransListAdapter.OnDebtActionListener {

    /**
     * Read from the intent extra with a default of 0, and 0 is treated as missing.
     */
    private long creditorId;
    /**
     * Starts as the intent's name; loadCreditor then replaces it with the stored creditor's name,
     * which every later intent and dialog uses.
     */
    private String creditorName;
    /**
     * Stays null until loadCreditor finds the record, and every popup action and onDebtAction
     * reads it for its account check.
     */
    private CorporationVo creditor;

    private ViewGroup emptyView;// 无项目提示layout
    private TextView repayTv;
    private TextView receiptTv;
    private ListView listView;
    private TextView loadingTv;
    private View footerRl;// 已结清账单
    private View footerTopView;
    /**
     * Holds exactly what the adapter shows, so onItemClick can index it after removing the header
     * offset.
     */
    private List<TradeRecord2> transList;
    private CreditorTransListAdapter adapter;
    /**
     * Built on first use by showPopup and reused afterwards.
     */
    private PopupMenu popupMenu;
    /**
     * Activity-level flag, so only the first TransListLoadTask run passes true to getBalance and
     * every reload passes false.
     */
    private boolean firstLoad = true;

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> itemVoList) {
        // onMenuItemSelect dispatches on getGravity() values 1 and 2; the third constructor
        // argument here is 1, and 2 for the add item below.
        ToastParams editToolbarItem = new ToastParams(getApplicationContext(), 0, 1, 0, getString(R.string.CreditorTransListActivity_res_id_0));
        editToolbarItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_setting_v12);

        ToastParams addToolbarItem = new ToastParams(getApplicationContext(), 0, 2, 0, getString(R.string.lend_common_res_id_15));
        addToolbarItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_add_v12);

        itemVoList.add(editToolbarItem);
        itemVoList.add(addToolbarItem);
        return true;
    }

    @Override
    public boolean onMenuItemSelect(ToastParams itemVo) {
        boolean handled = true;
        // Value 1 opens the creditor editor and 2 opens the debt-action popup; any other item
        // falls through to the base class.
        int menuId = itemVo.getGravity();
        switch (menuId) {
            case 1:
                Intent intent = new Intent(activity, AddOrEditCreditorActivityV12.class);
                // Mode 2 with the creditor id is the same pair the no-account dialog passes to
                // startAddOrEditCreditor.
                intent.putExtra("keyMode", 2);
                intent.putExtra("keyId", creditorId);
                startActivity(intent);
                break;
            case 2:
                showPopup();
                break;
            default:
                handled = super.onMenuItemSelect(itemVo);
                break;
        }
        return handled;
    }


    @Override
    public boolean shouldCount() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creditor_trans_list_activity_v12);
        initViews();

    }

    private void initViews() {
        loadingTv = (TextView) findViewById(R.id.loading_tv);
        listView = (ListView) findViewById(R.id.creditor_trans_lv);
        View  headerView = getLayoutInflater().inflate(R.layout.creditor_trans_list_header_conspectus_v12,null);
        repayTv = (TextView) headerView.findViewById(R.id.header_conspectus_repay_tv);
        receiptTv = (TextView) headerView.findViewById(R.id.header_conspectus_receipt_tv);
        emptyView = (ViewGroup) headerView.findViewById(R.id.lv_empty_lvet);
        // Added as not selectable; the header still takes list position 0, which onItemClick has
        // to subtract.
        listView.addHeaderView(headerView, null, false);

        View footerView = getLayoutInflater().inflate(R.layout.creditor_trans_list_foot_view_v12, null);
        footerTopView = footerView.findViewById(R.id.footer_top_view);
        footerRl = footerView.findViewById(R.id.creditor_trans_list_footer_rl);
        footerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker6.logClickEvent("借贷人账单表_已结清账单");
                openSettledList();
            }
        });
        // Added as not selectable too, so taps reach only footerRl's own click listener.
        listView.addFooterView(footerView, null, false);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);

        Intent intent = getIntent();
        creditorId = intent.getLongExtra("keyCreditorId", 0);
        creditorName = intent.getStringExtra("keyCreditorName");

        // Both the id and a non-empty name are required; otherwise a message is shown and the
        // activity finishes without loading anything.
        if (creditorId != 0 && !TextUtils.isEmpty(creditorName)) {
            setBackTitle2(creditorName);
            // Converts 96dp to pixels, e.g. 288 px on a density-3 screen.
            setHeaderHeight(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 96.0f));
            loadCreditor();
        } else {
            TransHelper.showMessageAndFinish(activity);
        }

    }



    /**
     * 打开"查看已结清债务"页面
     */
    private void openSettledList() {
        Intent intent = new Intent(activity, LoanSettledTransListActivityV12.class);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName", creditorName);
        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 列表头部占一个位置
        TradeRecord2 trans = transList.get(position - 1);
        // A null entry is ignored rather than opening a detail screen.
        if (trans == null) return;
        int debtType = trans.getStatus();
        // Status values 1, 3 and 6 are logged under the repay-detail event and all others under
        // the collect-detail event; the same detail screen opens either way.
        if (debtType == 1 ||
                debtType == 3 || debtType == 6) {
            EventTracker6.logClickEvent("借贷人账单表_还债详情页");
        } else {
            EventTracker6.logClickEvent("借贷人账单表_收债详情页");
        }
        Intent intent = new Intent(activity, PayOrAskDebtDetailActivityV12.class);
        intent.putExtra("keyCreditorId", creditorId);
        intent.putExtra("keyCreditorName", creditorName);
        intent.putExtra("keyMainTransId", trans.getId());
        // The record's remark is passed on as the debt group id.
        intent.putExtra("keyDebtGroupId", trans.getRemark());
        intent.putExtra("keyDebtTransType", debtType);
        startActivity(intent);
    }

    /**
     * 加载借贷人信息
     */
    private void loadCreditor() {
        // When no record matches the id, a toast is shown and the activity finishes before any
        // list task starts.
        creditor = ServiceRegistry.getDefault().getCorporationService().findById(creditorId);
        if (creditor == null) {
            ToastUtils.show(getString(R.string.CreditorTransListActivity_res_id_26));
            finish();
            return;
        }
        creditorName = creditor.getName();
        setBackTitle2(creditorName);
        // Every call, including those from onReceive2, starts a fresh task that rebuilds the list
        // and totals.
        new TransListLoadTask().execute();
    }



    /**
     * 加载流水列表任务
     */
    private class TransListLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        private AccountSummary2 result;
        private boolean hasMore;

        /**
         * Runs off the main thread and only stores the result; all view work waits for
         * onPostExecute.
         */
        @Override
        public Void doInBackground(Void... params) {
            TransactionDao loanService = BookServiceHolder.getDefault().getLoanService();
            if (firstLoad) {
                result = loanService.getBalance(creditorId, true);
                firstLoad = false;
            } else {
                result = loanService.getBalance(creditorId, false);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void o) {
            loadingTv.setVisibility(View.GONE);
            // transList comes from getClosedHoldings, and the footer depends on whether
            // getHoldings is non-empty.
            transList = result.getClosedHoldings();
            hasMore = CollectionUtilsKt.isNotEmptyCollection(result.getHoldings());
            // Four cases. Both empty: the empty view only. Empty list with holdings: the footer
            // without its top spacer. A list with holdings: the footer and spacer. A list without
            // holdings: neither.
            if (transList.isEmpty() && !hasMore) {
                emptyView.setVisibility(View.VISIBLE);
                footerRl.setVisibility(View.GONE);
                footerTopView.setVisibility(View.GONE);
            }else if (transList.isEmpty() && hasMore) {
                emptyView.setVisibility(View.GONE);
                footerRl.setVisibility(View.VISIBLE);
                footerTopView.setVisibility(View.GONE);
            }else if (!transList.isEmpty() && hasMore) {
                emptyView.setVisibility(View.GONE);
                footerRl.setVisibility(View.VISIBLE);
                footerTopView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
                footerRl.setVisibility(View.GONE);
                footerTopView.setVisibility(View.GONE);
            }
            // The repay text comes from netValue and the receipt text from costBasis, each
            // formatted with a sign.
            repayTv.setText(MoneyFormatUtil.formatMoneySigned(result.getNetValue().doubleValue()));
            receiptTv.setText(MoneyFormatUtil.formatMoneySigned(result.getCostBasis().doubleValue()));
            // The adapter is created and attached only once; later loads just replace its items,
            // so the list keeps its adapter across reloads.
            if (adapter == null) {
                adapter = new CreditorTransListAdapter(activity, false);
                adapter.setActionListener(CreditorTransListActivityV12.this);
                listView.setAdapter(adapter);
            }
            adapter.setItemsWithPositions(transList);
        }
    }

    /**
     * 展示弹窗
     */
    private void showPopup() {
        if (popupMenu == null) {
            initPopupMenu();
        }
        // The popup is anchored to the decor view below the status bar. For example, with a frame
        // top of 72 px at density 3, y = 72 + 90 = 162 and x = 6.
        View parent = getWindow().getDecorView();
        Rect rect = new Rect();
        parent.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int y = statusBarHeight + ContextDimensionsKt.dimensionToPx(BaseApplication.context, 30f);
        int x = ContextDimensionsKt.dimensionToPx(BaseApplication.context, 2f);
        popupMenu.showAtBottomRight(parent, x, y);
    }

    /**
     * 初始化popup menu
     */
    private void initPopupMenu() {
        // The order of the adds below must match the selection listener, which dispatches on index
        // 0 to 4 rather than on item ids.
        List<PopupMenuItem> actionItemList = new ArrayList<>();
        // 借入
        PopupMenuItem borrowItem = new PopupMenuItem(0L, getString(R.string.lend_common_res_id_16), -1, null, null, null);
        borrowItem.setIcon(getTintedIcon(R.drawable.icon_borrow_debt));
        // 借出
        PopupMenuItem lendItem = new PopupMenuItem(1L, getString(R.string.lend_common_res_id_17), -1, null, null, null);
        lendItem.setIcon(getTintedIcon(R.drawable.icon_lend_debt));
        // 代付
        PopupMenuItem payForOtherItem = new PopupMenuItem(2L, getString(R.string.CreditorTransListActivity_res_id_4), -1, null, null, null);
        payForOtherItem.setIcon(getTintedIcon(R.drawable.icon_pay_for_other));
        // 收款抵扣
        PopupMenuItem askMergeItem = new PopupMenuItem(3L, getString(R.string.CreditorTransListActivity_res_id_5), -1, null, null, null);
        askMergeItem.setIcon(getTintedIcon(R.drawable.ic_merge_ask_debt));
        // 付款抵扣
        PopupMenuItem payMergeItem = new PopupMenuItem(4L, getString(R.string.CreditorTransListActivity_res_id_6), -1, null, null, null);
        payMergeItem.setIcon(getTintedIcon(R.drawable.ic_merge_pay_debt));

        actionItemList.add(borrowItem);
        actionItemList.add(lendItem);
        actionItemList.add(payForOtherItem);
        actionItemList.add(askMergeItem);
        actionItemList.add(payMergeItem);

        popupMenu = new PopupMenu(activity, actionItemList, false, false);
        popupMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {
            @Override
            public void onItemIndex(int index) {
                // Indexes outside 0 to 4 do nothing.
                switch (index) {
                    case 0:// 借入
                        onBorrowIn();
                        break;
                    case 1:// 借出
                        onLendOut();
                        break;
                    case 2:// 代付
                        onPayForOther();
                        break;
                    case 3:// 收款抵扣
                        onBatchRepay();
                        break;
                    case 4:// 付款抵扣
                        onBatchCollect();
                        break;
                }
            }
        });
    }

    /**
     * Loads the drawable and returns the version with a pressed-state effect from DrawableUtils,
     * which the popup items use as icons.
     */
    private Drawable getTintedIcon(int res){
        Drawable drawable = ContextCompat.getDrawable(activity, res);
        Drawable pressedDrawable = DrawableUtils.applyPressedEffect(activity,drawable);
        return pressedDrawable;
    }

    /**
     * 借入
     */
    private void onBorrowIn() {
        EventTracker6.logClickEvent("借贷人账单表_借入");
        // Account type 1 is checked, and the same type goes to startAddDebt or to the dialog, so
        // the message matches the account that was missing.
        if (TransHelper.hasValidDebtAccount(creditor, 1)) {
            DebtsActivityNavHelper.startAddDebt(activity, creditorId, creditorName, 1);
        } else {
            showNoAccountDialog(1, getString(R.string.lend_common_res_id_18));
        }
    }

    /**
     * 借出
     */
    private void onLendOut() {
        EventTracker6.logClickEvent("借贷人账单表_借出");
        // Same pattern with type 2 for both the check and the navigation.
        if (TransHelper.hasValidDebtAccount(creditor, 2)) {
            DebtsActivityNavHelper.startAddDebt(activity, creditorId, creditorName, 2);
        } else {
            showNoAccountDialog(2, getString(R.string.lend_common_res_id_19));
        }
    }

    /**
     * 代付
     */
    private void onPayForOther() {
        EventTracker6.logClickEvent("借贷人账单表_代付");
        // Checks type 2, and on success opens the pay-for-other screen instead of a plain add.
        if (TransHelper.hasValidDebtAccount(creditor, 2)) {
            DebtsActivityNavHelper.startPayForOther(activity, creditorId, creditorName);
        } else {
            showNoAccountDialog(2, getString(R.string.lend_common_res_id_20));
        }
    }

    /**
     * 批量还债
     */
    private void onBatchRepay() {
        EventTracker6.logClickEvent("借贷人账单表_批量还债");
        // Checks type 2, then opens the batch editor with type 2 and a trailing 0.
        if (TransHelper.hasValidDebtAccount(creditor, 2)) {
            DebtsActivityNavHelper.startCreditorTransEdit(activity, creditorId, creditorName, 2, 0);
        } else {
            showNoAccountDialog(2, getString(R.string.lend_common_res_id_21));
        }
    }

    /**
     * 批量收债
     */
    private void onBatchCollect() {
        EventTracker6.logClickEvent("借贷人账单表_批量收债");
        // Checks type 1, then opens the batch editor with type 1 and a trailing 0.
        if (TransHelper.hasValidDebtAccount(creditor, 1)) {
            DebtsActivityNavHelper.startCreditorTransEdit(activity, creditorId, creditorName, 1, 0);
        } else {
            showNoAccountDialog(1, getString(R.string.lend_common_res_id_22));
        }
    }


    /**
     * 未绑定借贷账户则弹出提示框
     *
     * @param debtType 借贷类型
     */
    private void showNoAccountDialog(final int debtType, String name) {
        // Types 1 and 3 pick the liability-account message and 2 and 4 the claims-account message;
        // any other type leaves the content empty, though the dialog still shows.
        String content = "";
        switch (debtType) {
            case 1:
            case 3:
                content = getString(R.string.CreditorTransListActivity_msg_no_liability_account_bind, name, creditorName);
                break;
            case 2:
            case 4:
                content = getString(R.string.CreditorTransListActivity_msg_no_claims_account_bind, name, creditorName);
                break;
        }
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(R.string.lend_common_res_id_23))
                .setContent(content)
                .setPositiveButton(getString(R.string.lend_common_res_id_25), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The only button opens the creditor editor in mode 2 for this creditor,
                        // where an account can be bound.
                        DebtsActivityNavHelper.startAddOrEditCreditor(activity, 2, creditorId);
                    }
                }).create().show();
    }

    /**
     * 点击待结算流水列表项时候的动作
     *
     * @param debtAmount 结清金额
     * @param debtTransId 借贷流水ID
     * @param debtType 借贷类型
     * @param groupId 流水关联组
     */
    @Override
    public void onDebtAction(double debtAmount, long debtTransId, int debtType, long groupId) {
        boolean hasValidAccount = false;
        String name = "";
        // Only types 4 and 3 continue, each with its own event and action name; any other type
        // shows a toast and returns.
        if (debtType == 4) {
            EventTracker6.logClickEvent("借贷人账单表_收债");
            hasValidAccount = TransHelper.hasValidDebtAccount(creditor, debtType);
            name = getString(R.string.CreditorTransListActivity_res_id_27);
        } else if (debtType == 3) {
            EventTracker6.logClickEvent("借贷人账单表_还债");
            hasValidAccount = TransHelper.hasValidDebtAccount(creditor, debtType);
            name = getString(R.string.CreditorTransListActivity_res_id_28);
        } else {
            ToastUtils.show(getString(R.string.CreditorTransListActivity_res_id_29));
            return;
        }
        // The account check uses the same debtType that is then passed to startAddDebtWithAccount and to the
        // dialog.
        if (hasValidAccount) {
            DebtsActivityNavHelper.startAddDebtWithAccount(activity, creditorId, creditorName, debtTransId, debtType,
                    debtAmount, groupId);
        } else {
            showNoAccountDialog(debtType,name);
        }
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        // Whatever the action, the creditor and its list are fully reloaded, which also refreshes
        // the title after a creditor edit.
        loadCreditor();
    }

    @Override
    public String[] getSupportedKeys() {
        // Transaction additions, updates and deletions, creditor updates and sync completion are
        // the actions that reach onReceive2 and trigger the reload.
        return new String[]{
                "addTransaction",
                "updateTransaction",
                "deleteTransaction",
                "updateCreditor",
                "syncFinish"
        };
    }
}
