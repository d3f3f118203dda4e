/*
 * Lets the user pick individual loan records of one creditor and move them out of the book in one
 * confirmed step. onCreate reads creditorId and creditorName from the intent, sets up the list and
 * a custom menu, and calls reload. Reload's LoanLoadTask fills the shared LoanDetailAdapter with
 * that creditor's records. selectedIds holds the chosen record ids; row taps in onItemClick and
 * each row's checkbox listener in the adapter both write it, and createView reads it to redraw
 * check states. Tapping the menu runs showConfirmDialog, which passes the selected ids and
 * creditorId to moveLoansOut and then closes the screen.
 */
package com.beltezo.lend.biz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BookServiceHolder;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;
import unnamed.TradeRecord2;

/**
 * 借贷账户转出
 * 确定转出按钮
 * 某个债权人的 未还清/已还清/未收回/已收回 的流水
 *
 */
public class LoanMigrateOutDetailActivity extends BaseToolBarActivity
        implements AdapterView.OnItemClickListener {
    public ListView listView;
    public TextView loadingTextView;
    public ListViewEmptyTips emptyTips;

    public LoanDetailAdapter adapter;
    /**
     * Used as a set: each key maps to itself, and values() is what gets moved out. The map is
     * never cleared, so selections survive a reload, keyed by record id rather than list position.
     */
    public HashMap<Long, Long> selectedIds = new HashMap<>(); // 被选中的记录id

    public String creditorName; //债权人账户
    public long creditorId; //债权人id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHelper.logDebug("LoanMigrateOutDetailActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_migrate_out_detail_activity);

        listView = (ListView) findViewById(R.id.loan_lv);
        loadingTextView = (TextView) findViewById(R.id.listview_loading_tv);
        emptyTips = (ListViewEmptyTips) findViewById(R.id.lv_empty_lvet);
        emptyTips.setTitleText(getString(R.string.lend_common_res_id_50));
        emptyTips.setContentText("");
        emptyTips.setAutoCenter(true);

        listView.setHeaderDividersEnabled(false);
        adapter = new LoanDetailAdapter(activity, R.layout.loan_migrate_out_detail_item);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);

        setMenuTitle(getString(R.string.LoanMigrateOutDetailActivity_res_id_1));
        listView.setOnItemClickListener(this);

        creditorName = getIntent().getStringExtra("creditorName");
        // Defaults to 0 when the caller supplies no creditorId; LoanMigrateOutMainActivity passes
        // both extras.
        creditorId = getIntent().getLongExtra("creditorId", 0);

        setBackTitle2(creditorName);

        reload();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"loanMigrateOut"};
    }

    @Override
    public void onReceive2(String keyStr, Bundle keyData) {
        // Reloads the records for the same creditorId on the loanMigrateOut key, which
        // LoanMigrateOutMainActivity also handles.
        reload();
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        // Handles the custom menu titled in onCreate; the base handling runs first, then the
        // confirmation dialog.
        showConfirmDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TradeRecord2 tradeRecord2 = (TradeRecord2) parent.getAdapter().getItem(position);
        if (tradeRecord2 != null) {
            // The row's checkbox is toggled here as well as tracked in the map. setChecked also
            // fires the listener set in createView, which repeats the same put or remove, so the
            // map ends up the same either way.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_cb);
            if (checkBox.isChecked()) {
                selectedIds.remove(tradeRecord2.getId());
                checkBox.setChecked(false);
            } else {
                selectedIds.put(tradeRecord2.getId(), tradeRecord2.getId());
                checkBox.setChecked(true);
            }
        }
    }

    public final void loadLoans() {
        LoanLoadTask task = new LoanLoadTask();
        task.execute();
    }

    public final void showConfirmDialog() {
        // values() is a live view of the map, so the lambda below moves whatever is selected when
        // OK is pressed.
        Collection<Long> ids = selectedIds.values();
        // With nothing selected the dialog only informs: its OK button has no listener and nothing
        // is moved.
        if (ids.isEmpty()) {
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(getString(R.string.lend_common_res_id_23))
                    .setContent(getString(R.string.lend_common_res_id_48))
                    .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null)
                    .show();
        } else {
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(getString(R.string.lend_common_res_id_23))
                    .setContent(getString(R.string.LoanMigrateOutDetailActivity_res_id_6))
                    .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), (dialog, which) -> {
                        // Moves the chosen ids to creditorId, shows a toast and finishes this
                        // screen without reloading it.
                        BookServiceHolder.getDefault().getLoanService().moveLoansOut(ids, creditorId);
                        ToastUtils.showToast(getString(R.string.LoanMigrateOutDetailActivity_res_id_8));
                        finish();
                    })
                    .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), (dialog, which) -> {
                    }).show();
        }
    }

    public final void reload() {
        loadLoans();
    }

    public class LoanLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        public List<TradeRecord2> loans;

        @Override
        public Void doInBackground(Void... params) {
            loans = BookServiceHolder.getDefault().getLoanService().queryLoansByCreditor(creditorId);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // This task has no onPreExecute, so only the first completed load hides the loading
            // text.
            if (loadingTextView.getVisibility() == View.VISIBLE) {
                loadingTextView.setVisibility(View.GONE);
            }

            // A null result is treated like an empty one for visibility.
            if (loans == null || loans.isEmpty()) {
                listView.setVisibility(View.GONE);
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyTips.setVisibility(View.GONE);
            }

            adapter.setItems(loans);
        }
    }


    public class LoanDetailAdapter extends BaseListAdapter<TradeRecord2> {
        public LoanDetailAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        /**
         * Reuses the tagged ViewHolder of a recycled row, then sets every view state from the
         * current item so nothing from the row's previous item shows through.
         */
        @Override
        public View createView(int index, View convertView, ViewGroup parent, int itemType) {
            ViewHolder viewHolder;
            final TradeRecord2 item = getItem(index);

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = this.getInflater().inflate(getLayoutRes(), parent, false);
                viewHolder.statusIcon = convertView.findViewById(R.id.loan_creditor_finish_iv);
                viewHolder.checkBox = convertView.findViewById(R.id.check_cb);
                viewHolder.typeText = convertView.findViewById(R.id.loan_type_tv);
                viewHolder.amountText = convertView.findViewById(R.id.loan_amount_tv);
                viewHolder.restAmountText = convertView.findViewById(R.id.loan_rest_amount);
                viewHolder.dateText = convertView.findViewById(R.id.loan_date_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // isActive shows the status icon and hides the remaining-amount text; statuses 3 and 4
            // below override this and hide both.
            if (item.isActive()) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.restAmountText.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.statusIcon.setVisibility(View.INVISIBLE);
                viewHolder.restAmountText.setVisibility(View.VISIBLE);
            }

            // Cleared before setChecked so restoring the state of a recycled row does not fire the
            // previous item's listener and change that item's selection.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(selectedIds.containsKey(item.getId()));
            // A new listener per bind captures this row's item, so direct taps on the checkbox
            // update selectedIds for the right record.
            viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectedIds.put(item.getId(), item.getId());
                } else {
                    selectedIds.remove(item.getId());
                }
            });

            String typeStr = "";
            // Statuses 1 and 2 keep the visibility set from isActive; 3 and 4 hide the icon and
            // remaining amount; any other value leaves the type text empty.
            switch (item.getStatus()) {
                case 1:
                    typeStr = getString(R.string.lend_common_res_id_16);
                    break;
                case 2:
                    typeStr = getString(R.string.lend_common_res_id_17);
                    break;
                case 3:
                    typeStr = getString(R.string.lend_common_res_id_29);
                    viewHolder.statusIcon.setVisibility(View.INVISIBLE);
                    viewHolder.restAmountText.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    typeStr = getString(R.string.lend_common_res_id_28);
                    viewHolder.statusIcon.setVisibility(View.INVISIBLE);
                    viewHolder.restAmountText.setVisibility(View.INVISIBLE);
                    break;
            }
            viewHolder.typeText.setText(typeStr);
            viewHolder.amountText.setText(MoneyFormatUtil.formatMoneySigned(item.getAmount().doubleValue()));
            // The remaining-amount row shows the fee value after a label, formatted with a sign
            // like the amount.
            viewHolder.restAmountText.setText(getString(R.string.lend_common_res_id_51) + MoneyFormatUtil.formatMoneySigned(item.getFee().doubleValue()));
            viewHolder.dateText.setText(DateUtil.formatDateYmd(item.getTimestamp()));
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            TradeRecord2 item = getItem(position);
            if (item != null) {
                return item.getId();
            }

            return position;
        }

        public class ViewHolder {
            public ImageView statusIcon;
            public CheckBox checkBox;
            public TextView typeText;
            public TextView amountText;
            public TextView restAmountText;
            public TextView dateText;
        }
    }
}
