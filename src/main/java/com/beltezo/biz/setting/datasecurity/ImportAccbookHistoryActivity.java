/*
 * Shows the list of earlier account-book imports and lets the user undo one or start a new import.
 * onCreate wires the views and adapter, then DataLoadTask fetches records from the import history
 * service off the main thread and hands them to HistoryAdapter, showing emptyTips when nothing
 * comes back; onReceive2 repeats that load. Each row's cancel button goes through showCancelDialog
 * to CanceledImportTask, which calls cancelImport with the row's template id behind a progress
 * dialog and reports the outcome in a toast. The import button opens
 * ImportAccbookSelectBookActivity.
 */
package com.beltezo.biz.setting.datasecurity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.widget.ListViewEmptyTips;
import com.ixterio.worker.CPAsyncTask;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.BookServiceHolder;
import unnamed.DateUtil;
import unnamed.ProgressDialog2;
import unnamed.ServiceRegistry;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TradeRecordBean;

/**
 * 已导入数据记录
 */
public class ImportAccbookHistoryActivity extends BaseToolBarActivity {
    public ListViewEmptyTips emptyTips;
    public ListView listView;
    public Button importButton;
    public HistoryAdapter adapter;

    /**
     * Holds the three child views of a history row; it is stored as the row view's tag so recycled
     * rows skip findViewById.
     */
    public static class HistoryViewHolder {
        public TextView titleView;
        public TextView dateView;
        public Button cancelButton;

    }

    /**
     * Reloads the list on every delivered event, whatever the action or bundle; getSupportedKeys
     * lists the one key, updateImportHistory.
     */
    @Override
    public void onReceive2(String action, Bundle bundle) {
        new DataLoadTask().execute();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[]{"updateImportHistory"};
    }

    /**
     * The base handler runs first; only the import button opens book selection.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.import_accbook_data_btn) {
            startSelectBook();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_accbook_history_activity);
        listView = findViewById(R.id.import_history_lv);
        emptyTips = findViewById(R.id.lv_empty_lvet);
        importButton = findViewById(R.id.import_accbook_data_btn);

        importButton.setOnClickListener(this);
        setBackTitle(getString(com.beltezo.R.string.ImportAccbookHistoryActivity_res_id_0));
        adapter = new HistoryAdapter(activity);
        listView.setAdapter(adapter);
        emptyTips.setContentText(getString(com.beltezo.R.string.ImportAccbookHistoryActivity_res_id_1));

        // The first load starts only after the adapter is attached, because onPostExecute hands
        // its result straight to the adapter and toggles emptyTips.
        new DataLoadTask().execute();
    }

    /**
     * Asks for confirmation before cancelling; only the positive button starts CanceledImportTask,
     * with the template id captured here.
     */
    public final void showCancelDialog(final long templateId) {
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(com.beltezo.cloud.R.string.tips))
                .setContent(getString(com.beltezo.R.string.ImportAccbookHistoryActivity_res_id_4))
                .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new CanceledImportTask().execute(templateId);
                    }
                })
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null);

        Dialog dialog = builder.createDialog();
        dialog.show();
    }

    public final void startSelectBook() {
        Intent intent = new Intent(activity, ImportAccbookSelectBookActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing selection screen in this task to the front
        // and closes the activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Binds TradeRecordBean rows: the description as title, a formatted date-time, and a cancel
     * button tied to that row's template id.
     */
    public class HistoryAdapter extends BaseListAdapter<TradeRecordBean> {

        public HistoryAdapter(Context context) {
            super(context, R.layout.import_accbook_history_list_item);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent, int viewType) {
            HistoryViewHolder holder;

            if (convertView == null) {
                convertView = getInflater().inflate(getLayoutRes(), parent, false);
                holder = new HistoryViewHolder();

                holder.titleView = convertView.findViewById(R.id.import_title_tv);
                holder.dateView = convertView.findViewById(R.id.import_date_tv);
                holder.cancelButton = convertView.findViewById(R.id.import_canceled_btn);

                convertView.setTag(holder);
            }

            // The holder is read from the tag in both branches, so fresh and recycled rows follow
            // the same binding path.
            holder = (HistoryViewHolder) convertView.getTag();
            TradeRecordBean bean = getItem(position);
            // The click listener is replaced on every bind, so a recycled row cancels the template
            // of the item it now shows, not the one it showed before.
            final long tplId = bean.getTemplateId();
            holder.titleView.setText(bean.getDescription());
            // The date text comes from the bean's amount value, passed through
            // DateUtil.formatDateTime.
            holder.dateView.setText(DateUtil.formatDateTime(bean.getAmount()));
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelDialog(tplId);
                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are template ids, so two rows with the same template id report the same id.
            return getItem(position).getTemplateId();
        }
    }

    public class DataLoadTask extends CPAsyncTask<Void, Void, List<TradeRecordBean>> {

        @Override
        public List<TradeRecordBean> doInBackground(Void... voids) {
            return ServiceRegistry.getDefault().getImportHistoryService().getItems();
        }

        @Override
        public void onPostExecute(List<TradeRecordBean> result) {
            // emptyTips is hidden first and shown again only for a null or empty result, so a
            // non-empty reload clears an empty state left over from an earlier load.
            emptyTips.setVisibility(View.GONE);
            adapter.setItems(result);

            if (result == null || result.isEmpty()) {
                emptyTips.setVisibility(View.VISIBLE);
            }
        }
    }

    public class CanceledImportTask extends CPAsyncTask<Long, Void, Boolean> {
        public ProgressDialog2 progressDialog;

        @Override
        public Boolean doInBackground(Long... params) {
            // Only the first parameter is read, so execute must be given at least one id.
            long templateId = params[0];
            Boolean result = BookServiceHolder.getDefault().getImportTransactionService().cancelImport(templateId);
            return result;
        }

        @Override
        public void onPreExecute() {
            // Kept in a field so onPostExecute can dismiss this same dialog once the service call
            // returns.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(com.beltezo.R.string.ImportAccbookHistoryActivity_res_id_8));
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The dialog is closed only when it exists, is showing and the activity is not
            // finishing; the result toast follows in every case.
            if (progressDialog != null && progressDialog.isShowing()) {
                if (!activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            }

            if (result) {
                ToastUtils.showToast(getString(com.beltezo.R.string.ImportAccbookHistoryActivity_res_id_9));
            } else {
                ToastUtils.showToast(getString(com.beltezo.R.string.ImportAccbookHistoryActivity_res_id_10));
            }
        }
    }
}
