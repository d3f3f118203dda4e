/*
 * Lists loan or reimbursement transactions for one counterparty under a header that sums inbound,
 * outbound and balance amounts. The "mode" extra picks loan mode or reimburse mode (mode 2), which
 * changes the header layout, row click target, popup entries and editor type. onCreate checks the
 * corpId and corpName extras, then loadCorporation looks up the counterparty and starts
 * TransListLoadTask, which fetches rows, the summary and two account flags and then fills the
 * header and adapter. Those flags later gate startNewTrans through checkLoanPermission. Broadcasts
 * for the supported keys rerun loadCorporation, and in reimburse mode a long press opens a sliding
 * menu to edit or delete a row.
 */
package com.beltezo.lend.biz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountDao;
import unnamed.PopupMenuItem;
import unnamed.PopupMenu;
import unnamed.AmountSummary;
import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.ContextDimensionsKt;
import com.beltezo.lend.biz.v12.CreditorTransListAdapter;
import unnamed.MoneyFormatUtil;
import unnamed.ServiceRegistry;
import unnamed.SlidingContextMenu;
import unnamed.TextContentDialog;
import unnamed.TradeRecord2;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 借贷收款、还款流水列表
 */
public class LoanTransListActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SlidingContextMenu.MenuClickListener {
    /**
     * These ids are given to the toolbar items in fillToolbarMenu and compared in
     * onMenuItemSelect.
     */
    private static final int TOOLBAR_BUTTON_ID_ADD = 1;
    private static final int TOOLBAR_BUTTON_ID_SUB = 6;

    /**
     * Built in the static initializer from BaseApplication.context, so that context must exist
     * before this class first loads; index 0 is edit and index 1 is delete, matching the item ids
     * used in showSlidingContextMenu and onMenuClicked.
     */
    public static final String[] menuTitles = {BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_edit), BaseApplication.context.getString(com.zenlanix.lib.base.R.string.action_delete)};
    public static final int[] menuIcons = {com.zenlanix.lib.base.R.drawable.icon_nav_modify, com.zenlanix.lib.base.R.drawable.icon_nav_delete};

    /**
     * These fields hold the header's value views; onCreate has same-named locals that hold the
     * label views.
     */
    public TextView inboundTextView;
    public TextView outboundTextView;
    public TextView balanceTextView;
    public TextView loadingTextView;
    public ListViewEmptyTips emptyTips;
    public ListView transListView;

    public CreditorTransListAdapter adapter;
    public List<TradeRecord2> transList;
    public long creditorId;//借贷id
    /**
     * Read once from the intent in onCreate; only 2 selects reimburse mode, and the default 1
     * gives loan mode.
     */
    public int mode;

    public SlidingContextMenu slidingMenu;
    /**
     * Filled by TransListLoadTask and false until its first run ends, so checkLoanPermission
     * refuses and shows its dialog before then.
     */
    public boolean canReceiveLoan;
    public boolean canPayLoan;
    /**
     * Set by a long press and cleared in onMenuClicked after either menu action.
     */
    public TradeRecord2 selectedItem;//滑动菜单当前选择项

    public CorporationVo corporation;//借贷人

    /**
     * Built on the first showPopupMenu call and reused afterwards.
     */
    public PopupMenu popupMenu;

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(true);
    }

    @Override
    public void onReceive2(String action, Bundle data) {
        // Each supported broadcast re-reads the counterparty, which reruns the list task or
        // finishes the activity when it is gone.
        loadCorporation();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"addTransaction", "updateTransaction", "deleteTransaction", "updateCreditor", "updateReimburse"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_creditor_trans_list_activity);
        loadingTextView = (TextView) findViewById(R.id.loading_tv);
        transListView = (ListView) findViewById(R.id.loan_lv);

        //创建顶部概况布局
        View headerView = getLayoutInflater().inflate(R.layout.trans_header_conspectus, transListView, false);
        View navYearTransRl = headerView.findViewById(R.id.nav_year_trans_header_rl);
        TextView balanceLabelTextView = (TextView) headerView.findViewById(R.id.trans_conspectus_balance_label_tv);
        // These locals are the label views; the matching value views are stored in the fields a
        // few lines down.
        TextView inboundTextView = (TextView) headerView.findViewById(R.id.trans_conspectus_inbound_label_tv);
        TextView outboundTextView = (TextView) headerView.findViewById(R.id.trans_conspectus_outbound_label_tv);
        emptyTips = (ListViewEmptyTips) headerView.findViewById(R.id.lv_empty_lvet);
        emptyTips.setContentText("");
        this.inboundTextView = (TextView) headerView.findViewById(R.id.trans_conspectus_inbound_tv);
        this.outboundTextView = (TextView) headerView.findViewById(R.id.trans_conspectus_outbound_tv);
        this.balanceTextView = (TextView) headerView.findViewById(R.id.trans_conspectus_balance_tv);
        // The header is added as not selectable, and because it sits at position 0, row positions
        // in the click handlers are offset by one.
        transListView.addHeaderView(headerView, null, false);
        transListView.setHeaderDividersEnabled(false);

        Intent intent = getIntent();
        creditorId = intent.getLongExtra("corpId", 0);
        mode = intent.getIntExtra("mode", 1);
        String corporationName = intent.getStringExtra("corpName");

        // Without an id or a name the activity shows a toast and finishes, and none of the
        // listeners, menus or loading below are set up.
        if (creditorId == 0 || corporationName == null) {
            ToastUtils.show(getString(R.string.lend_common_res_id_103));
            finish();
        } else {
            transListView.setOnItemClickListener(this);
            // Reimburse mode hides the year navigation row, relabels the balance, enables long
            // press and uses a 62 dp header instead of 89 dp.
            if (isReimburseMode()) {
                registerForContextMenu(transListView);
                navYearTransRl.setVisibility(View.GONE);
                balanceLabelTextView.setText(getString(R.string.lend_common_res_id_38));
                transListView.setOnItemLongClickListener(this);
                setHeaderHeight(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 62.0f));
            } else {
                navYearTransRl.setVisibility(View.VISIBLE);
                setHeaderHeight(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 89.0f));
                balanceLabelTextView.setText(getString(R.string.LoanTransListActivity_res_id_4));
                inboundTextView.setText(getString(R.string.lend_common_res_id_42));
                outboundTextView.setText(getString(R.string.lend_common_res_id_43));
            }
            setBackTitle2(corporationName);
            // Sets the title again from the stored counterparty name and starts the list load.
            loadCorporation();
            slidingMenu = new SlidingContextMenu(this);
            slidingMenu.setMenuListener(this);

            setHeaderBackground(com.zenlanix.lib.base.R.drawable.default_homepage_background_v12);

        }
    }

    @Override
    public boolean onMenuItemSelect(ToastParams item) {
        switch (item.getGravity()) {
            case TOOLBAR_BUTTON_ID_ADD:
                // The edit button opens the counterparty editor through openTransDetail.
                openTransDetail(corporation.getId());
                break;
            case TOOLBAR_BUTTON_ID_SUB:
                showPopupMenu();
                break;
            default:
                // Other ids go to the base toolbar handling, and its result is returned.
                return super.onMenuItemSelect(item);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView.getAdapter returns the header-wrapping adapter, so this position lookup
        // accounts for the header row; reimburse mode edits the row and loan mode opens its
        // detail.
        TradeRecord2 item = (TradeRecord2) transListView.getAdapter().getItem(position);
        if (isReimburseMode()) {
            openReimburseEdit(item);
        } else {
            openLendDetail(item);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // This listener is only registered in reimburse mode; a null item declines the press and
        // no menu appears.
        selectedItem = (TradeRecord2) parent.getAdapter().getItem(position);
        if (selectedItem != null) {
            showSlidingContextMenu(view);
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sliding menu is dismissed when the activity pauses so it is not left open over
        // another screen.
        if (slidingMenu != null) {
            slidingMenu.dismiss();
        }
    }

    public void showSlidingContextMenu(View v) {
        slidingMenu.clearItems();
        // The ids 0 and 1 given here are what onMenuClicked reads back from menuView.getId.
        slidingMenu.addItem(0, menuTitles[0], menuIcons[0]);
        slidingMenu.addItem(1, menuTitles[1], menuIcons[1]);
        slidingMenu.show(v);
    }

    @Override
    public boolean onMenuClicked(View menuView) {
        if (selectedItem != null) {
            // The id is copied into a final local because selectedItem is cleared right after the
            // switch, before the dialog button can run.
            final long transId = selectedItem.getId();
            switch (menuView.getId()) {
                case 0:
                    openReimburseEdit(selectedItem);
                    break;
                case 1:
                    TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
                    builder.setTitleRes(R.string.delete_title);
                    builder.setContent(getString(R.string.delete_message));
                    builder.setPositiveButtonRes(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            boolean success;
                            String errorMessage = null;
                            try {
                                // The delete button calls setTransactionFlag with true; a false
                                // return and an AclPermissionException are both treated as
                                // failure.
                                success = BookManager.getDefault().getTransactionService().setTransactionFlag(transId, true);
                            } catch (AclPermissionException e) {
                                errorMessage = e.getMessage();
                                success = false;
                            }

                            if (success) {
                                ToastUtils.show(getString(R.string.lend_common_res_id_14));
                            } else {
                                // The exception message is shown when there is one; otherwise a
                                // generic failure text is shown.
                                if (TextUtils.isEmpty(errorMessage)) {
                                    ToastUtils.show(getString(R.string.lend_common_res_id_30));
                                } else {
                                    ToastUtils.show(errorMessage);
                                }
                            }
                        }
                    });
                    builder.setNegativeButtonRes(com.zenlanix.lib.base.R.string.action_cancel, null);
                    builder.show();
                    break;
                default:
                    break;
            }
            // Cleared for every menu id so a later click without a new long press does nothing and
            // returns false.
            selectedItem = null;
            return true;
        }
        return false;
    }

    /**
     * 加载数据任务
     */
    public class TransListLoadTask extends AsyncBackgroundTask<Void, Void, Void> {

        /**
         * Stays null when findTransaction returns null, and onPostExecute then shows zero amounts.
         */
        public AmountSummary summary;

        @Override
        public Void doInBackground(Void... voids) {
            BookServiceHolder defaultBook = BookServiceHolder.getDefault();

            // The rows and both account flags are written to activity fields here and read in
            // onPostExecute and checkLoanPermission.
            transList = defaultBook.getLoanService().queryLoansByCreditor(creditorId);
            summary = defaultBook.getLoanService().findTransaction(creditorId);

            AccountDao accountService = ServiceRegistry.getDefault().getAccountService();
            // Receiving uses isAnyAccountSelected(true) while paying uses hasAnyAccount(true), so
            // the two flags can differ.
            canReceiveLoan = accountService.isAnyAccountSelected(true);
            canPayLoan = accountService.hasAnyAccount(true);
            return null;
        }

        @Override
        public void onPostExecute(Void v) {
            loadingTextView.setVisibility(View.GONE);
            if (transList.isEmpty()) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
            // Without a summary every shown amount is a signed zero; reimburse mode fills only the
            // balance view because its header shows only that.
            if (summary == null) {
                if (isReimburseMode()) {
                    balanceTextView.setText(MoneyFormatUtil.formatMoneySigned(0.0));
                } else {
                    inboundTextView.setText(MoneyFormatUtil.formatMoneySigned(0.0));
                    outboundTextView.setText(MoneyFormatUtil.formatMoneySigned(0.0));
                    balanceTextView.setText(MoneyFormatUtil.formatMoneySigned(0.0));
                }
            } else {
                if (isReimburseMode()) {
                    balanceTextView.setText(MoneyFormatUtil.formatMoneySigned(summary.getBalance().doubleValue()));
                } else {
                    inboundTextView.setText(MoneyFormatUtil.formatMoneySigned(summary.getAmount().doubleValue()));
                    outboundTextView.setText(MoneyFormatUtil.formatMoneySigned(summary.getBalance().doubleValue()));
                    // The loan-mode balance is amount minus balance, computed on the BigDecimal
                    // values before conversion; for example amount 500 and balance 200 show
                    // inbound 500, outbound 200 and balance 300.
                    balanceTextView.setText(MoneyFormatUtil.formatMoneySigned(summary.getAmount().subtract(summary.getBalance()).doubleValue()));
                }
            }

            if (adapter == null) {
                // The mode flag given to the adapter matches the one used for click routing.
                adapter = new CreditorTransListAdapter(activity, isReimburseMode());
                // A row's repay / collect button (scene 3 / 4) opens this page's own new-entry path.
                adapter.setActionListener((money, id, scene, time) -> startNewTrans(scene));
                transListView.setAdapter(adapter);
            }
            // Rows are replaced on every load, including when the list is empty.
            adapter.setItemsWithPositions(transList);
        }
    }

    /**
     * 开始加载数据
     */
    public final void startLoadTask() {
        new TransListLoadTask().execute();
    }

    /**
     * 编辑借贷人
     */
    public final void openTransDetail(long corporationId) {
        // The editor type is 10 in reimburse mode and 8 in loan mode.
        int transType = isReimburseMode() ? 10 : 8;
        Intent intent = TransActivityNavHelper.createSettingEditIntentWithId(activity, transType, corporationId);
        startActivity(intent);
    }

    /**
     * 打开借贷详情页
     *
     * @param trade 借贷项
     */
    public final void openLendDetail(TradeRecord2 trade) {
        // A null row, which can come from a position with no item, does nothing.
        if (trade == null) {
            return;
        }
        // Only ranks 2 and 3 open LendDetailActivity; any other rank shows a toast.
        if (trade.getRank() == 2 || trade.getRank() == 3) {
            Intent intent = new Intent(activity, LendDetailActivity.class);
            intent.putExtra("transId", trade.getId());
            intent.putExtra("loanType", trade.getStatus());
            intent.putExtra("creditorId", creditorId);
            startActivity(intent);
        } else {
            ToastUtils.show(getString(R.string.lend_common_res_id_31));
        }
    }

    /**
     * 编辑垫报流水
     *
     * @param transaction 借贷项
     */
    public final void openReimburseEdit(TradeRecord2 transaction) {
        Intent intent = new Intent(this, ReimburseNewActivity.class);
        // Unlike startNewTrans, this passes state 2 and the record id, and takes the scene from
        // the record's status.
        intent.putExtra("state", 2);
        intent.putExtra("scene", transaction.getStatus());
        intent.putExtra("id", transaction.getId());
        intent.putExtra("creditorId", creditorId);
        startActivity(intent);
    }

    /**
     * 检查借贷权限
     */
    public final boolean checkLoanPermission(int scene) {
        // Scenes 1 and 3 need canReceiveLoan; every other scene, including 2 and 4 from reimburse
        // mode, needs canPayLoan.
        switch (scene) {
            case 1:
            case 3:
                if (!canReceiveLoan) {
                    TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
                    builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips));
                    builder.setContent(getString(R.string.LoanTransListActivity_res_id_25));
                    // OK only closes the dialog, while the negative button opens the add-account
                    // flow.
                    builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null);
                    builder.setNegativeButton(getString(R.string.lend_common_res_id_60), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TransActivityNavHelper.startAddAccount(activity, 13L, "", -1);
                        }
                    });
                    builder.show();
                }
                // Returns the flag after showing the dialog, so the caller stops when the check
                // fails.
                return canReceiveLoan;

            default:
                if (!canPayLoan) {
                    TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
                    builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips));
                    builder.setContent(getString(R.string.LoanTransListActivity_res_id_29));
                    builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null);
                    builder.setNegativeButton(getString(R.string.lend_common_res_id_60), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TransActivityNavHelper.startAddAccount(activity, 16L, "", -1);
                        }
                    });
                    builder.show();
                }
                return canPayLoan;

        }
    }

    /**
     * 开始添加借贷、收付款
     */
    public final void startNewTrans(int scene) {
        // Nothing opens when the permission check fails; the chosen screen gets only the scene and
        // creditor id.
        if (checkLoanPermission(scene)) {
            if (isReimburseMode()) {
                Intent intent0 = new Intent(activity, ReimburseNewActivity.class);
                intent0.putExtra("scene", scene);
                intent0.putExtra("creditorId", creditorId);
                startActivity(intent0);
            } else {
                Intent intent0 = new Intent(activity, LoanNewActivity.class);
                intent0.putExtra("scene", scene);
                intent0.putExtra("creditorId", creditorId);
                startActivity(intent0);
            }
        }
    }

    /**
     * 初始化借贷、还款、垫报下拉菜单
     */
    public final void initPopupMenu() {
        // Reimburse mode offers two entries and loan mode four; the item ids match the positions
        // handled by the listener below.
        List<PopupMenuItem> actionItem3s = new ArrayList<>();
        if (isReimburseMode()) {
            PopupMenuItem item0 = new PopupMenuItem(0L, getString(R.string.lend_common_res_id_104), -1, null, null, null);
            PopupMenuItem item1 = new PopupMenuItem(1L, getString(R.string.lend_common_res_id_105), -1, null, null, null);
            actionItem3s.add(item0);
            actionItem3s.add(item1);
        } else {
            PopupMenuItem item0 = new PopupMenuItem(0L, getString(R.string.lend_common_res_id_16), -1, null, null, null);
            PopupMenuItem item1 = new PopupMenuItem(1L, getString(R.string.lend_common_res_id_29), -1, null, null, null);
            PopupMenuItem item2 = new PopupMenuItem(2L, getString(R.string.LoanTransListActivity_res_id_13), -1, null, null, null);
            PopupMenuItem item3 = new PopupMenuItem(3L, getString(R.string.lend_common_res_id_28), -1, null, null, null);
            actionItem3s.add(item0);
            actionItem3s.add(item1);
            actionItem3s.add(item2);
            actionItem3s.add(item3);
        }

        popupMenu = new PopupMenu(activity, actionItem3s, false, false);
        popupMenu.setSelectionListener(new PopupMenu.ItemIndexListener() {
            @Override
            public void onItemIndex(int position) {
                // Position maps to scene: in loan mode 0→1, 1→3, 2→2 and 3→4; in reimburse mode
                // 0→2 and 1→4.
                if (position == 0) {
                    if (isReimburseMode()) {
                        startNewTrans(2);
                    } else {
                        startNewTrans(1);
                    }
                } else if (position == 1) {
                    if (isReimburseMode()) {
                        startNewTrans(4);
                    } else {
                        startNewTrans(3);
                    }
                } else if (position == 2) {
                    startNewTrans(2);
                } else if (position == 3) {
                    startNewTrans(4);
                }
            }
        });
    }

    public final void showPopupMenu() {
        // The menu is built once, which is enough because mode is only set in onCreate.
        if (popupMenu == null) {
            initPopupMenu();
        }

        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        // The menu is placed 30 dp below the top of the visible window frame with a 9 dp
        // horizontal offset, converted to pixels.
        int topY = rect.top + ContextDimensionsKt.dimensionToPx(BaseApplication.context, 30.0f);
        int leftX = ContextDimensionsKt.dimensionToPx(BaseApplication.context, 9.0f);
        popupMenu.showAtBottomRight(view, leftX, topY);
    }

    public final boolean isReimburseMode() {
        // Any value other than 2 means loan mode.
        return mode == 2;
    }

    @Override
    public boolean fillToolbarMenu(ArrayList<ToastParams> items) {
        // The third argument is the id that onMenuItemSelect matches.
        ToastParams editToolBarItem = new ToastParams(getApplicationContext(), 0, TOOLBAR_BUTTON_ID_ADD, 0, getString(com.zenlanix.lib.base.R.string.action_edit));
        editToolBarItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_edit);
        items.add(editToolBarItem);

        ToastParams addToolBarItem = new ToastParams(getApplicationContext(), 0, TOOLBAR_BUTTON_ID_SUB, 1, getString(R.string.lend_common_res_id_15));
        addToolBarItem.setIconRes(com.zenlanix.lib.base.R.drawable.icon_action_bar_more);
        items.add(addToolBarItem);
        return true;
    }

    /**
     * 加载借贷人信息
     */
    public final void loadCorporation() {
        // The lookup runs on the calling thread; a missing counterparty finishes the activity
        // instead of loading rows.
        corporation = ServiceRegistry.getDefault().getCorporationService().findById(creditorId);
        if (corporation == null) {
            finish();
        } else {
            // The title follows the stored name, so a renamed counterparty shows its new name
            // after a reload.
            setBackTitle2(corporation.getName());
            startLoadTask();
        }
    }

}
