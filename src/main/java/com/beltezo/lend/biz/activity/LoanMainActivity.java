/*
 * Shows the counterparties of one of two ledgers, chosen by the keyMode extra: mode 3 for
 * borrowing and lending, or mode 4 for reimbursement. A summary header sits above the list.
 * onCreate binds the views, inflates the header, builds mCreditorAdapter and then calls loadData.
 * CreditorLoadTask does the queries in doWork and, in onFinished, fills the header, list, dividers
 * and guide layouts. Broadcasts for the keys in getSupportedKeys, and changes of check mode,
 * reload the whole list. When opened with selectCreditor, a tap returns the chosen row instead of
 * opening it. After an add started for a result, the new id is passed back through
 * finishWithResult.
 */
package com.beltezo.lend.biz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.collection.LongSparseArray;

import com.beltezo.base.BaseDataOperateTitleBarActivity;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.book.exception.AclPermissionException;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.AbsDataOperateItemView;
import com.beltezo.widget.DragListView;
import com.beltezo.widget.ListViewEmptyTips;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.util.List;

import unnamed.AmountSummary;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.ContextDimensionsKt;
import unnamed.LoanItemAdapter;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.PreferenceHelper;
import unnamed.ServiceRegistry;
import unnamed.ShareSummary;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TransactionDao;

/**
 * 借贷首页
 *
 */
public class LoanMainActivity extends BaseDataOperateTitleBarActivity implements AbsDataOperateItemView.OnQuickEditListener {
    /**
     * These header views come from the inflated trans_header_conspectus layout, not from the
     * activity layout. In reimburse mode only the balance pair is filled, and the inbound/outbound
     * row is hidden along with mNavYearTransHeader.
     */
    public TextView mBalanceText;
    public TextView mInboundText;
    public TextView mOutboundText;
    public TextView mBalanceLabel;
    public TextView mInboundLabel;
    public TextView mOutboundLabel;
    /**
     * Lives in the list header rather than in the activity layout, and is shown by onFinished only
     * when the loaded list is empty.
     */
    public ListViewEmptyTips mEmptyTips2;
    public LinearLayout mNavYearTransHeader;
    public LinearLayout mEmptyLoanLayout;
    public LinearLayout mEmptyReimburseLayout;
    public Button mAddButton;
    public TextView mAddTipsText;

    /**
     * Its mode drives the load: getMode() 3 makes doWork ask for sorted rows. Quick edit and
     * delete put it back to mode 0.
     */
    public LoanItemAdapter mCreditorAdapter;
    //新户页面
    public View mUserGuideIcon;

    /**
     * Read from the keyMode extra with default 3. isReimburseMode compares it with 4, and the
     * branches below pick their type codes from that test.
     */
    public int mKeyMode; // 核心mode, 借入借出(3) 或者 报销(4)

    //标识该界面是被谁打开的
    public int mTargetFor = 0;
    /**
     * The add screen is started for a result only when mTargetFor is 5, and onActivityResult keys
     * on this code.
     */
    private static final int REQUEST_ADD_TRANSACTION = 1;
    /**
     * Set from the selectCreditor extra. When true, a normal tap returns the row's id and title to
     * the caller instead of opening its transaction list.
     */
    public boolean mSelectCreditorMode;

    // 添加借款交易后的返回结果
    public long mNewlyAddedCorpId = -1;


    /**
     * Goes through finishWithResult so that a pending new id still reaches the caller when the
     * user navigates up.
     */
    @Override
    public void onHomeSelected(MenuItem item) {
        finishWithResult();
    }

    @Override
    public DataOperateAdapter<?> getDataAdapter() {
        return mCreditorAdapter;
    }

    @Override
    public void onPreCreate() {
        super.onPreCreate();
        getStateHelper().setEnabled(true);
    }

    /**
     * The editor code depends on the mode. When targetFor is 5 the editor is started for a result,
     * so onActivityResult can capture the new id and close this screen; otherwise it is started
     * plainly.
     */
    @Override
    public void onAddClick() {
        Intent intent;
        if (isReimburseMode()) {
            intent = TransActivityNavHelper.createSettingEditIntent(activity, 9);
        } else {
            intent = TransActivityNavHelper.createSettingEditIntent(activity, 7);
        }

        if (mTargetFor == 5) {
            startActivityForResult(intent, REQUEST_ADD_TRANSACTION);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through parent.getAdapter(), which includes the header view added in
        // onCreate, so the list position can be used as it is.
        final AmountSummary creditor = (AmountSummary) parent.getAdapter().getItem(position);
        if (isReimburseMode()) {
            deleteReimburse(creditor);
        } else {
            deleteCreditor(creditor);
        }
    }

    @Override
    public void onCheckItemClick(AdapterView<?> parent, View view, int position, long id) {
        AmountSummary creditor = (AmountSummary) parent.getAdapter().getItem(position);
        // 修改交易对象状态
        toggleCreditorStatus(creditor);
    }

    @Override
    public void onReceive2(String action, Bundle extra) {
        // Every supported key triggers the same full reload; the action and extras are ignored.
        loadData();
    }

    @Override
    public void onEditItemClick(AdapterView<?> parent, View view, int position, long id) {
        AmountSummary creditor = (AmountSummary) parent.getAdapter().getItem(position);
        if (creditor != null) {
            // getTime() serves as the row id throughout: for the detail page, the transaction
            // list, the picker result and the sort map.
            openDetailPage(creditor.getTime());
        }
    }

    @Override
    public void onNormalItemClick(AdapterView<?> parent, View view, int position, long id) {
        AmountSummary creditor = (AmountSummary) parent.getAdapter().getItem(position);
        if (creditor == null) {
            return;
        }

        // Picker path. The id and name go back with RESULT_OK and the screen closes without
        // touching mNewlyAddedCorpId.
        if (mSelectCreditorMode) {
            Intent intent = new Intent();
            intent.putExtra("id", creditor.getTime());
            intent.putExtra("selectedCreditorName", creditor.getTitle());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            openTransList(creditor.getTime(), creditor.getTitle());
        }
    }

    @Override
    public void onEditClicked() {
        if (mCreditorAdapter == null) {
            return;
        }

        // Uses the adapter's own selected position, which has no header offset, unlike the list
        // positions in the item-click callbacks.
        AmountSummary creditor = mCreditorAdapter.getItem(mCreditorAdapter.getSelectedPosition());
        if (creditor == null) {
            return;
        }
        openDetailPage(creditor.getTime());
        // Leaves quick-edit mode once the detail page has been started.
        mCreditorAdapter.setMode(0);
    }

    @Override
    public void onDeleteClicked() {
        if (mCreditorAdapter == null) {
            return;
        }

        AmountSummary creditor = mCreditorAdapter.getItem(mCreditorAdapter.getSelectedPosition());
        if (creditor == null) {
            return;
        }

        // Same routing as onDeleteItemClick, but driven by the adapter's selection.
        if (isReimburseMode()) {
            deleteReimburse(creditor);
        } else {
            deleteCreditor(creditor);
        }

        // Runs right after the dialog is shown, so quick-edit mode ends before the user confirms
        // or cancels.
        mCreditorAdapter.setMode(0);
    }

    @Override
    public void onCheckModeChanged() {
        loadData();
    }

    public final void deleteCreditor(final AmountSummary creditor) {
        // 删除交易对象
        final long id = creditor.getTime();
        // When isDeletable is false, only an informational dialog appears, and its OK button does
        // nothing beyond closing it.
        if (!ServiceRegistry.getDefault().getCorporationService().isDeletable(id)) {
            new TextContentDialog.Builder(activity)
                    .setTitle(getString(R.string.lend_common_res_id_23))
                    .setContent(getString(R.string.lend_common_res_id_33))
                    .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .createDialog().show();
        } else {
            new TextContentDialog.Builder(activity)
                    .setTitle(R.string.delete_title)
                    .setContent(getString(R.string.lend_common_res_id_35))
                    .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (creditor != null) {
                                try {
                                    // On confirm, calls isCorporationUsed with type 3 and then
                                    // toasts a fixed message. If an AclPermissionException is
                                    // thrown, its message is toasted instead.
                                    BookManager.getDefault().getProjectService().isCorporationUsed(id, 3);
                                    ToastUtils.show(getString(R.string.lend_common_res_id_14));
                                } catch (AclPermissionException ape) {
                                    ToastUtils.show(ape.getMessage());
                                }
                            }
                        }
                    })
                    .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null).createDialog().show();
        }
    }

    /**
     * The check runs the other way from deleteCreditor: isValid true opens the confirm dialog, and
     * false only shows a toast.
     */
    public final void deleteReimburse(final AmountSummary reimburse) {
        final long id = reimburse.getTime();
        if (ServiceRegistry.getDefault().getCorporationService().isValid(id)) {
            new TextContentDialog.Builder(activity)
                    .setTitle(R.string.delete_title)
                    .setContent(getString(R.string.LoanMainActivity_res_id_19))
                    .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (reimburse != null) {
                                // Calls checkPermission with type 4, then toasts the same fixed
                                // message used by deleteCreditor. No exception is caught here.
                                ServiceRegistry.getDefault().getCorporationService().checkPermission(id, 4);
                                ToastUtils.show(getString(R.string.lend_common_res_id_14));
                            }
                        }
                    })
                    .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                    .createDialog().show();
        } else {
            ToastUtils.show(getString(R.string.LoanMainActivity_res_id_18));
        }
    }

    /**
     * Status 1 becomes 0, and any other value becomes 1 (for example, 0 becomes 1 and 2 becomes
     * 1). The adapter's object is changed in place, so the row shows the new value without a
     * reload.
     */
    public final void toggleCreditorStatus(AmountSummary creditor) {
        if (creditor.getStatus() == 1) {
            creditor.setStatus(0);
        } else {
            creditor.setStatus(1);
        }
        // Persists the status with type 4 or 3 according to the mode, passing true as the last
        // argument.
        ServiceRegistry.getDefault().getCorporationService()
                .setStatus(creditor.getTime(), creditor.getStatus(), isReimburseMode() ? 4 : 3, true);
    }

    public final void loadData() {
        // Each call creates a new task. doWork runs the queries and onFinished applies them to the
        // views.
        new CreditorLoadTask().execute();
    }

    public class CreditorLoadTask extends SimpleAsyncTask {
        /**
         * These carry the results from doWork to onFinished.
         */
        public List<AmountSummary> creditors;
        public ShareSummary summary;

        @Override
        public void doWork() {
            // Sorted order is requested only while the adapter is in mode 3.
            boolean sorted = mCreditorAdapter.getMode() == 3;
            TransactionDao service = BookServiceHolder.getDefault().getLoanService();
            if (isReimburseMode()) {
                // Both the summary and the list use the ledger type code: 4 for reimbursement, 3
                // otherwise.
                summary = service.getSettings(4);
                creditors = service.listTransactionsByType(4, sorted);
            } else {
                summary = service.getSettings(3);
                creditors = service.listTransactionsByType(3, sorted);
            }
        }

        @Override
        public void onFinished() {
            // The loading text is hidden after the first load and stays hidden on later reloads.
            if (loadingText.getVisibility() == View.VISIBLE) {
                loadingText.setVisibility(View.GONE);
            }

            //查询已借款信息.
            if (isReimburseMode()) {
                // Reimburse mode shows only getPayout in the balance text. Loan mode fills three
                // fields: balance from getIncome, inbound from getBalance and outbound from
                // getPayout.
                mBalanceText.setText(MoneyFormatUtil.formatMoneySigned(summary.getPayout()));
            } else {
                mBalanceText.setText(MoneyFormatUtil.formatMoneySigned(summary.getIncome()));
                mInboundText.setText(MoneyFormatUtil.formatMoneySigned(summary.getBalance()));
                mOutboundText.setText(MoneyFormatUtil.formatMoneySigned(summary
                        .getPayout()));
            }

            // The adapter receives the list before the empty check, so an empty result also clears
            // the old rows.
            mCreditorAdapter.setItems(creditors);
            if (creditors.isEmpty()) {
                // Both branches keep a one-pixel divider and change only its colour, so the list
                // height behaves the same either way.
                mEmptyTips2.setVisibility(View.VISIBLE);
                // 现需求：一进来没数据的时候，隐藏分割线
                ColorDrawable divider = new ColorDrawable(getResources()
                        .getColor(R.color.loan_main_activity_list_divider_none));
                listView.setDivider(divider);
                listView.setDividerHeight(1);
            } else {
                mEmptyTips2.setVisibility(View.GONE);
                ColorDrawable divider = new ColorDrawable(getResources()
                        .getColor(R.color.loan_main_activity_list_divider_gray));
                listView.setDivider(divider);
                listView.setDividerHeight(1);
            }

            // 如果是新户就增加新户指南页面
            if (!PreferenceHelper.isGuideDismissed() && creditors.size() <= 1) {
                if (isReimburseMode()) {
                    // 如果是新户去掉借款图片
                    mEmptyLoanLayout.setVisibility(View.GONE);
                    mEmptyReimburseLayout.setVisibility(View.VISIBLE);
                } else {
                    mEmptyLoanLayout.setVisibility(View.VISIBLE);
                    mEmptyReimburseLayout.setVisibility(View.GONE);
                }
            } else {
                mEmptyLoanLayout.setVisibility(View.GONE);
                mEmptyReimburseLayout.setVisibility(View.GONE);
                // 当完成引导后，pref赋值为true, 让指导标示消失
                if (creditors.size() > 1) {
                    PreferenceHelper.setGuideDismissed(true);
                }
            }
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // Each of these keys leads to onReceive2, which reloads.
        return new String[]{"updateCreditor", "updateReimburse",
                "addTransaction", "updateTransaction",
                "deleteTransaction"};
    }

    /**
     * Maps each row's getTime id to its adapter index, with no header offset. Rows [A, B, C] give
     * A→0, B→1, C→2.
     */
    public final LongSparseArray<Integer> buildCorpPositionMap() {
        LongSparseArray<Integer> corpsPosition = new LongSparseArray<>();
        final int count = mCreditorAdapter.getCount();
        for (int i = 0; i < count; i++) {
            AmountSummary corp = mCreditorAdapter.getItem(i);
            corpsPosition.put(corp.getTime(), i);
        }
        return corpsPosition;
    }

    /**
     * Dragging starts disabled in onCreate. When a drop arrives, the adapter is reordered first
     * and then the new positions are saved.
     */
    public DragListView.OnDropListener dragListener = new DragListView.OnDropListener() {
        @Override
        public void onDrop(int from, int to) {
            // Remove and then insert: with [A, B, C] and a drop from 0 to 2, removing A gives [B,
            // C], and inserting at 2 gives [B, C, A].
            AmountSummary corporation = mCreditorAdapter.getItem(from);
            mCreditorAdapter.remove2(corporation);
            mCreditorAdapter.insert(corporation, to);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    ServiceRegistry registry = ServiceRegistry.getDefault();
                    // Saves the whole position map for the current type code, then sets one
                    // settings flag that depends on the mode.
                    registry.getCorporationService().updateSortOrder(buildCorpPositionMap(), isReimburseMode() ? 4 : 3, true);
                    if (isReimburseMode()) {
                        registry.getSettingService().setSyncEnabled(true);
                    } else {
                        registry.getSettingService().setPinned(true);
                    }
                }
            };
            // runOnUiThread runs the Runnable at once when called on the UI thread, and otherwise
            // posts it there.
            runOnUiThread(r);
        }
    };

    public final void openDetailPage(long corpId) {
        // Opens the editor for an existing entry, using a different editor code for each mode and
        // passing the row id.
        Intent intent = TransActivityNavHelper.createSettingEditIntentWithId(activity, isReimburseMode() ? 10 : 8, corpId);
        startActivity(intent);
    }

    public final void openTransList(long corpId, String corpName) {
        Intent intent = new Intent(activity, LoanTransListActivity.class);
        intent.putExtra("corpId", corpId);
        intent.putExtra("corpName", corpName);
        // LoanTransListActivity has its own numbering: 2 for reimbursement and 1 otherwise, not 4
        // and 3.
        if (isReimburseMode()) {
            intent.putExtra("mode", 2);
        } else {
            intent.putExtra("mode", 1);
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The new id is kept and this screen closes at once, returning before the
        // super call. If the extra is missing, -1 stays, and finishWithResult then sets no result.
        if (requestCode == REQUEST_ADD_TRANSACTION && resultCode == Activity.RESULT_OK) {
            mNewlyAddedCorpId = data
                    .getLongExtra("id", -1L);
            LogHelper.logDebug("LoanMainActivity", "onActivityResult, mNewlyAddedCorpId: " + mNewlyAddedCorpId);
            finishWithResult();
            return;
        } else if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD_TRANSACTION) {
                long creditorId = data.getLongExtra("id", 0L);
                String creditorName = data.getStringExtra("name");
                if (creditorId != 0 && !TextUtils.isEmpty(creditorName)) {
                    openTransList(creditorId, creditorName);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void finishWithResult() {
        // -1 is the marker for no new entry. In that case no result is set here, and the screen
        // simply finishes.
        if (mNewlyAddedCorpId != -1) {
            Intent intent = new Intent();
            intent.putExtra("id", mNewlyAddedCorpId);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The add button and the guide icon are handled here; any other view goes to the base
        // class.
        if (id == R.id.add_btn){
            onAddClick();
        } else if (id == R.id.user_guide_icon) {
            showUpgradeTip();
        } else {
            super.onClick(v);
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the base fields listView, loadingText and emptyTips are
        // looked up.
        setContentView(R.layout.loan_main_activity);
        listView = (DragListView) findViewById(R.id.base_data_lv);
        loadingText = (TextView) findViewById(R.id.loading_tv);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.empty_lvet);
        mUserGuideIcon = findViewById(R.id.user_guide_icon);
        mAddButton = (Button) findViewById(R.id.add_btn);
        mAddTipsText = (TextView) findViewById(R.id.add_tips_tv);
        mEmptyLoanLayout = (LinearLayout) findViewById(R.id.empty_loan_data_ly);
        mEmptyReimburseLayout = (LinearLayout) findViewById(R.id.empty_reimburse_data_ly);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        // Drag starts disabled; the drop listener is wired below.
        listView.setDragEnabled(false);

        Intent intent = getIntent();
        mTargetFor = intent.getIntExtra("targetFor", 0);
        mSelectCreditorMode = intent.getBooleanExtra("selectCreditor", false);
        // The extras are read before the adapter is built, because the adapter is given
        // isReimburseMode().
        mKeyMode = intent.getIntExtra("keyMode", 3);

        View headView = getLayoutInflater().inflate(R.layout.trans_header_conspectus, null);
        mNavYearTransHeader = (LinearLayout) headView.findViewById(R.id.nav_year_trans_header_rl);
        mBalanceLabel = (TextView) headView.findViewById(R.id.trans_conspectus_balance_label_tv);
        mBalanceText = (TextView) headView.findViewById(R.id.trans_conspectus_balance_tv);
        mInboundLabel = (TextView) headView.findViewById(R.id.trans_conspectus_inbound_label_tv);
        mInboundText = (TextView) headView.findViewById(R.id.trans_conspectus_inbound_tv);
        mOutboundLabel = (TextView) headView.findViewById(R.id.trans_conspectus_outbound_label_tv);
        mOutboundText = (TextView) headView.findViewById(R.id.trans_conspectus_outbound_tv);
        mEmptyTips2 = (ListViewEmptyTips) headView.findViewById(R.id.lv_empty_lvet);
        // The content text is cleared and a per-mode title is set below, so the empty tip shows
        // only a title.
        mEmptyTips2.setContentText("");
        mEmptyTips2.setAutoCenter(true);
        // The header is added as non-selectable and before setAdapter. This is why item positions
        // include it and why parent.getAdapter() is used to read rows.
        listView.addHeaderView(headView, null, false);

        ColorDrawable divider = new ColorDrawable(getResources()
                .getColor(R.color.loan_main_activity_list_divider_none));
        listView.setDivider(divider);
        listView.setDividerHeight(1);

        mCreditorAdapter = new LoanItemAdapter(activity, this, isReimburseMode());
        listView.setAdapter(mCreditorAdapter);
        listView.setOnDropListener(dragListener);

        mAddButton.setOnClickListener(this);
        mUserGuideIcon.setOnClickListener(this);

        if (isReimburseMode()) {
            setBackTitle2(getString(R.string.lend_common_res_id_36));
            mEmptyTips2.setTitleText(getString(R.string.lend_common_res_id_37));
            mAddButton.setText(getString(R.string.LoanMainActivity_res_id_2));
            mAddTipsText.setText(getString(R.string.LoanMainActivity_res_id_3));
            mNavYearTransHeader.setVisibility(View.GONE);
            // The header is shorter in reimburse mode (62 against 89 before the pixel conversion)
            // because the inbound/outbound row is hidden.
            setHeaderHeight(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 62f));
            mBalanceLabel.setText(getString(R.string.lend_common_res_id_38));
        } else {
            setBackTitle2(getString(R.string.lend_common_res_id_0));
            mEmptyTips2.setTitleText(getString(R.string.lend_common_res_id_37));
            mAddButton.setText(getString(R.string.lend_common_res_id_39));
            mAddTipsText.setText(getString(R.string.lend_common_res_id_40));
            mNavYearTransHeader.setVisibility(View.VISIBLE);
            setHeaderHeight(ContextDimensionsKt.dimensionToPx(getApplicationContext(), 89f));
            mBalanceLabel.setText(getString(R.string.lend_common_res_id_41));
            mInboundLabel.setText(getString(R.string.lend_common_res_id_42));
            mOutboundLabel.setText(getString(R.string.lend_common_res_id_43));
        }

        // Loads after the mode-specific texts are set, so onFinished fills views that already have
        // their labels.
        loadData();
        setHeaderBackground(com.zenlanix.lib.base.R.drawable.default_homepage_background_v12);
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        // Brings back the guide icon that onSupportActionModeStarted hid.
        mUserGuideIcon.setVisibility(View.VISIBLE);
        super.onSupportActionModeFinished(mode);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        // Hides the guide icon while an action mode is active.
        mUserGuideIcon.setVisibility(View.GONE);
        super.onSupportActionModeStarted(mode);
    }

    public final boolean isReimburseMode() {
        // Most branches in this class test this, including the type codes 4 and 3 passed to the
        // services.
        return mKeyMode == 4;
    }

    public final void showUpgradeTip() {
        // Shows only a fixed toast chosen by mode; no other action is taken.
        String content = isReimburseMode() ? "建议升级使用新版报销中心" : "建议升级使用新版借贷中心";
        ToastUtils.show(content);
    }

    /**
     * Overridden with no body, so whatever the base class does in styleToolbar does not run for
     * this screen.
     */
    @Override
    public void styleToolbar(SuiToolbar toolbar) {

    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = super.startSupportActionMode(callback);
        // The action mode gets the same per-mode title that onCreate passes to setBackTitle2.
        actionMode.setTitle(getString(isReimburseMode() ? R.string.lend_common_res_id_36 : R.string.lend_common_res_id_0));
        return actionMode;
    }
}
