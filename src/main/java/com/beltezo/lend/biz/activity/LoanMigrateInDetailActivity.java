/*
 * Shows the items that can be migrated from one account into loans, lets the user check some of
 * them and pick a creditor, and migrates the checked items when the menu is pressed. onCreate
 * reads the account id, account name and loan type from the intent, builds the list with a
 * creditor header row, then starts LoanLoadTask through reloadLoans. The task fetches items off
 * the main thread, then swaps in the list, prunes selections and refreshes the adapter.
 * selectedIds is shared by row clicks, the adapter's checkbox listeners and migrateSelectedLoans,
 * and a "loanMigrateIn" broadcast triggers the same reload.
 */
package com.beltezo.lend.biz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.trans.R;
import com.beltezo.widget.BaseRowItemView;
import com.beltezo.widget.ListViewEmptyTips;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BookServiceHolder;
import unnamed.DateUtil;
import unnamed.LogHelper;
import unnamed.MoneyFormatUtil;
import unnamed.StoredItem;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 账户信息迁移到台账中
 */
@SuppressLint({ "InflateParams", "UseSparseArrays" })
public class LoanMigrateInDetailActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {

    // 列表中选中的借/贷款项目
    public HashMap<Long, Long> selectedIds = new HashMap<Long, Long>();

    // Assigned only in LoanLoadTask.onPostExecute and kept identical to the adapter's items, so
    // onItemClick can index it directly.
    public List<StoredItem> loanList;

    public ListView loanListView;

    public LoanMigrateInAdapter adapter;

    // 空列表提示
    public ListViewEmptyTips emptyTips;

    // 显示正在加载信息的TextView的引用
    public TextView loadingTextView;

    // 要迁入的账户Id
    public long accountId;

    // Comes from the intent; used as the creditor row's initial description and passed to
    // migrateIn.
    public String accountName;

    // 借贷类型
    public int loanType;

    // Header row found inside the inflated header view rather than the activity layout; tapping it
    // opens the creditor selector.
    public BaseRowItemView creditorRow;

    // 债权人Id
    public long creditorId = 0L;

    // 加载借贷款项目的异步任务
    public class LoanLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        /**
         * Written on the background thread and read only after it finishes, in onPostExecute.
         */
        private List<StoredItem> loadedLoans;

        @Override
        public Void doInBackground(Void... params) {
            // The service query runs here so the main thread is not blocked by the lookup for
            // accountId.
            loadedLoans = BookServiceHolder.getDefault().getLoanService().listMigrateInItems(accountId);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            loanList = loadedLoans;
            // Only the first load swaps the loading text for the list; on later reloads the text
            // is already gone, so visibility is left alone.
            if (loadingTextView.getVisibility() == View.VISIBLE) {
                loadingTextView.setVisibility(View.GONE);
                loanListView.setVisibility(View.VISIBLE);
            }
            // Selections whose ids are no longer in the loaded list are dropped.
            HashMap<Long, Long> kept = new HashMap<Long, Long>();
            // For example, with ids 5 and 9 checked and a reload returning ids 5 and 7,
            // selectedIds ends as {5}, so a later migrate cannot send an id that is no longer
            // listed.
            for (StoredItem item : loanList) {
                if (selectedIds.containsKey(item.getId())) {
                    kept.put(item.getId(), item.getId());
                }
            }
            selectedIds.clear();
            selectedIds.putAll(kept);
            // The adapter reads selectedIds while binding rows, so the pruning above must finish
            // before the items are set.
            adapter.setItems(loanList);
            // An empty result shows the empty tip while the list view stays visible.
            if (loanList.isEmpty()) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
        }
    }

    // 加载借/贷数据
    public final void loadLoans() {
        // Each call creates a new task instance; the result is applied to the shared fields in
        // onPostExecute.
        LoanLoadTask task = new LoanLoadTask();
        task.execute();
    }

    // 打开借贷界面选择债权人
    public final void openCreditorSelector() {
        Intent intent = new Intent(this, LoanMainActivity.class);
        intent.putExtra("selectCreditor", true);
        // Request code 188 must match the check in onActivityResult, or the chosen creditor is
        // ignored.
        startActivityForResult(intent, 188);
    }

    // 将选中的借/贷从账户中迁移到借贷中
    public final void migrateSelectedLoans() {
        // 得到选中项目的Id数组
        Long[] ids = selectedIds.values().toArray(new Long[0]);
        // With nothing checked, only an informational dialog is shown and the service is never
        // called.
        if (ids.length == 0) {
            TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
            builder.setTitle(getString(R.string.lend_common_res_id_23));
            builder.setContent(getString(R.string.lend_common_res_id_48));
            builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), null);
            builder.show();
            return;
        }
        // 迁移选中的借贷项目
        BookServiceHolder.getDefault().getLoanService().migrateIn(ids, accountName, creditorId, loanType);

        ToastUtils.show(getString(R.string.LoanMigrateInDetailActivity_res_id_6));
        finish();
    }

    // Both onCreate and the broadcast handler come through here.
    public final void reloadLoans() {
        loadLoans();
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        // Any "loanMigrateIn" broadcast reloads the list. Ids still in the new list stay checked;
        // the others are dropped from selectedIds when the load finishes.
        reloadLoans();
    }

    @Override
    public void onCustomMenuClick(ToastParams params) {
        // The menu title is set in onCreate; every press attempts a migration after the base
        // handling.
        super.onCustomMenuClick(params);
        migrateSelectedLoans();
    }

    @Override
    public String[] getSupportedKeys() {
        // Only this key is subscribed, so onReceive2 fires for it alone.
        return new String[]{"loanMigrateIn"};
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            // creditorId stays 0 if the result lacks an "id" extra.
            creditorId = data.getLongExtra("id", 0L);
            String creditorName = data.getStringExtra("selectedCreditorName");
            // The row text changes only for a non-empty name, so creditorId can change while the
            // row still shows the earlier text.
            if (!TextUtils.isEmpty(creditorName)) {
                creditorRow.setDesc(creditorName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 选择债权人
        if (v.getId() == R.id.select_creditor_briv) {
            openCreditorSelector();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHelper.logDebug("LoanMigrateInDetailActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_migrate_in_detail_activity);
        loanListView = (ListView) findViewById(R.id.loan_lv);
        loadingTextView = (TextView) findViewById(R.id.listview_loading_tv);

        View headerView = getLayoutInflater().inflate(R.layout.loan_migrate_in_detail_header, null);

        emptyTips= (ListViewEmptyTips) findViewById(R.id.lv_empty_lvet);
        // 添加列表的头部视图
        loanListView.addHeaderView(headerView, null, false);
        loanListView.setHeaderDividersEnabled(false);

        adapter = new LoanMigrateInAdapter(activity, R.layout.loan_migrate_in_detail_item);
        loanListView.setAdapter(adapter);
        // Hidden until the first load finishes, when onPostExecute reveals it.
        loanListView.setVisibility(View.GONE);

        creditorRow = (BaseRowItemView) headerView.findViewById(R.id.select_creditor_briv);
        creditorRow.setOnClickListener(this);
        loanListView.setOnItemClickListener(this);

        setBackTitle2(getString(R.string.lend_common_res_id_45));
        setMenuTitle(getString(R.string.lend_common_res_id_46));

        accountId = getIntent().getLongExtra("accountId", 0L);
        accountName = getIntent().getStringExtra("accountName");
        // Defaults to 1 when the caller sends no loan type; the value is passed unchanged to
        // migrateIn.
        loanType = getIntent().getIntExtra("loanType", 1);
        creditorRow.setTitle(getString(R.string.lend_common_res_id_47));
        creditorRow.setDesc(accountName);
        reloadLoans();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogHelper.logDebug("LoanMigrateInDetailActivity", "ItemClicked");
        // 因为，存在ListView的HeaderView视图项，所以position需要减1，才能拿到正确的数据项
        StoredItem loanItem = loanList.get(position - 1);
        if (loanItem != null) {
            long loanId = loanItem.getId();
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_cb);
            if (checkBox.isChecked()) {
                selectedIds.remove(loanId);
                // setChecked also fires the adapter's listener, which repeats the same put or
                // remove on selectedIds; the result is identical because both are idempotent.
                checkBox.setChecked(false);
            } else {
                selectedIds.put(loanId, loanId);
                checkBox.setChecked(true);
            }
        }
    }

    // 账户迁移借、贷款列表，适配器
    public class LoanMigrateInAdapter extends BaseListAdapter<StoredItem> {

        public LoanMigrateInAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View createView(int pos, View convertView, ViewGroup parent, int type) {
            ViewHolder holder;
            View view;
            // 得到此位置的列表项
            final StoredItem item = getItem(pos);
            // A new row inflates its views once and stores them in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getInflater().inflate(getLayoutRes(), parent, false);

                holder.loanTypeTextView = (TextView) view.findViewById(R.id.loan_type_tv);
                holder.directionTextView = (TextView) view.findViewById(R.id.transfer_direction_tv);
                holder.dateTextView = (TextView) view.findViewById(R.id.date_tv);
                holder.amountTextView = (TextView) view.findViewById(R.id.amount_tv);
                holder.checkBox = (CheckBox) view.findViewById(R.id.check_cb);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            TextView typeTextView = holder.loanTypeTextView;
            // isEnabled chooses between the two type labels.
            typeTextView.setText((item.isEnabled()) ? getString(R.string.lend_common_res_id_17) : getString(R.string.lend_common_res_id_16));
            // 转账方向即转账过程 -> 发起转账者: 接收转账者
            holder.directionTextView.setText(item.getTitle() + " -> " + item.getDescription());
            holder.dateTextView.setText(DateUtil.formatDateYmd(item.getCreatedTime()));
            // The amount column shows getRatio formatted to two decimals.
            holder.amountTextView.setText(MoneyFormatUtil.formatTwoDecimal(item.getRatio()));
            long id = item.getId();
            // 避免在赋值是触发onCheckedChanged，需将Listener赋为null
            holder.checkBox.setOnCheckedChangeListener(null);
            // Recycled views keep the previous row's check state, so it is always reset from
            // selectedIds.
            if (selectedIds.containsKey(id)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // 复选框选中事件监听器
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedIds.put(item.getId(), item.getId());
                    } else {
                        selectedIds.remove(item.getId());
                    }
                }
            });
            return view;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the item itself, falling back to the position when no item exists
            // there.
            StoredItem item = getItem(position);
            if (item != null) {
                return item.getId();
            }
            return position;
        }

        // 项目列表的ViewHolder：相当于一个容器，用于存放显示的数据
        // ①首次加载列表项时，将调用findViewById等操作初始化此ViewHolder；
        // ②项目列表项在产生新的View显示在屏幕中时，可直接用此ViewHolder设置数据，无需再调用findViewById；
        public class ViewHolder {
            /**
             * Filled once when the row is inflated and reused on every rebind.
             */
            public TextView loanTypeTextView;

            public TextView directionTextView;

            public TextView dateTextView;

            public TextView amountTextView;

            public CheckBox checkBox;
        }
    }
}
