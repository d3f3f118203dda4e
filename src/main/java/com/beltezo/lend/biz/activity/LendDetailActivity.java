/*
 * Lists the loan records that link one transaction to one creditor. The list is loaded on a
 * background task, and it is reloaded whenever a broadcast with one of the supported keys arrives.
 * onCreate reads transId, loanType and creditorId from the launching intent, sets the title from
 * loanType and starts the first load. A tap on a row, or the first long-press menu item, opens
 * LoanNewActivity for records whose rank allows editing. The second menu item asks for
 * confirmation and then calls setTransactionFlag on the record. selectedItem carries the
 * long-pressed record from the long-click listener to onMenuClicked.
 */
package com.beltezo.lend.biz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanix.lib.base.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.exception.AclPermissionException;

import java.util.List;

import unnamed.BaseApplication;
import unnamed.BookManager;
import unnamed.BookServiceHolder;
import unnamed.SlidingContextMenu;
import unnamed.LogHelper;
import unnamed.LoanDetailAdapter;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;
import unnamed.TradeRecord2;

/**
 * @des 借贷信息管理列表页面
 */
public class LendDetailActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener, SlidingContextMenu.MenuClickListener {
    public LoanDetailAdapter adapter;
    public TextView loadingView;
    public long transId;
    public ListView listView;
    public long creditorId;
    //长按选中的对象
    public TradeRecord2 selectedItem;
    /**
     * Built in onCreate after the first load has started and dismissed in onPause. Its items are
     * rebuilt on every long press.
     */
    public SlidingContextMenu contextMenu;

    //长按菜单的标题和图标
    public static final String[] menuTitles = {
            BaseApplication.context.getString(R.string.action_edit),
            BaseApplication.context.getString(R.string.action_delete)
    };

    public static final int[] menuIcons = {
            R.drawable.icon_nav_modify,
            R.drawable.icon_nav_delete
    };

    @Override
    public void onCreate(Bundle b) {
        LogHelper.logDebug("LendDetailActivity", "onCreate()");

        super.onCreate(b);
        setContentView(com.beltezo.trans.R.layout.loan_detail_activity);

        listView = findViewById(com.beltezo.trans.R.id.loan_lv);
        loadingView = findViewById(com.beltezo.trans.R.id.listview_loading_tv);

        // The list stays hidden until the first load finishes; onPostExecute then swaps it with
        // loadingView.
        listView.setHeaderDividersEnabled(false);
        adapter = new LoanDetailAdapter(activity, com.beltezo.trans.R.layout.loan_detail_list_item);
        listView.setAdapter(adapter);
        listView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it. Returning
                // false for a null item lets the press fall through.
                selectedItem = (TradeRecord2) parent.getAdapter().getItem(position);
                if (selectedItem != null) {
                    showSlidingContextMenu(view);
                    return true;
                }
                return false;
            }
        });

        Intent intent = getIntent();
        // Missing extras fall back to 0 for both ids and to 1 for loanType, so an intent without
        // loanType gets the first title.
        transId = intent.getLongExtra("transId", 0);
        int loanType = intent.getIntExtra("loanType", 1);
        creditorId = intent.getLongExtra("creditorId", 0L);

        // Values outside 1 to 4 leave the title as the toolbar already had it.
        switch (loanType) {
            case 1:
                setBackTitle(getString(com.beltezo.trans.R.string.lend_common_res_id_16));
                break;
            case 2:
                setBackTitle(getString(com.beltezo.trans.R.string.lend_common_res_id_17));
                break;
            case 3:
                setBackTitle(getString(com.beltezo.trans.R.string.lend_common_res_id_29));
                break;
            case 4:
                setBackTitle(getString(com.beltezo.trans.R.string.lend_common_res_id_28));
                break;
            default:
                break;
        }
        reloadData();

        contextMenu = new SlidingContextMenu(this);
        contextMenu.setMenuListener(this);
    }

    /**
     * Each call starts a new LoanLoadTask, so several broadcasts in a row each run their own
     * query.
     */
    public final void reloadData() {
        loadLoans();
    }

    public final void loadLoans() {
        new LoanLoadTask().execute(new Void[0]);
    }

    @Override
    public String[] getSupportedKeys() {
        // Broadcasts with any of these keys reach onReceive2. That method ignores the action and
        // the extras and simply reloads.
        String[] keys = {"updateCreditor",
                "updateReimburse",
                "addTransaction",
                "updateTransaction",
                "deleteTransaction"};
        return keys;
    }

    @Override
    public void onReceive2(String action, Bundle extras) {
        reloadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TradeRecord2 item = (TradeRecord2) parent.getAdapter().getItem(position);
        if (item != null) {
            editLoan(item);
        }
    }

    /**
     * 编辑借贷记录
     */
    public final void editLoan(TradeRecord2 item) {
        // Only ranks 2 and 3 open the editor. For example, a record with rank 1 only shows a
        // toast.
        int rank = item.getRank();
        if (rank == 2 || rank == 3) {
            Intent intent = new Intent(this, LoanNewActivity.class);
            // The editor receives the record's status as scene, its id, and this page's
            // creditorId.
            intent.putExtra("state", 2);
            intent.putExtra("scene", item.getStatus());
            intent.putExtra("id", item.getId());
            intent.putExtra("creditorId", creditorId);
            startActivity(intent);
        } else {
            ToastUtils.show(getString(com.beltezo.trans.R.string.lend_common_res_id_31));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the menu here keeps it from staying open when another screen, such as the
        // editor, comes to the front.
        if (contextMenu != null) {
            contextMenu.dismiss();
        }
    }

    public void showSlidingContextMenu(View v) {
        contextMenu.clearItems();
        // Item ids 0 and 1 must match the cases in onMenuClicked and the order of menuTitles
        // and menuIcons.
        contextMenu.addItem(0, menuTitles[0], menuIcons[0]);
        contextMenu.addItem(1, menuTitles[1], menuIcons[1]);
        contextMenu.show(v);
    }

    @Override
    public boolean onMenuClicked(View v) {
        if (selectedItem != null) {
            // The id is copied into a final local because the dialog's click runs later, after
            // selectedItem has been set to null below.
            final long recordId = selectedItem.getId();
            // These ids are the ones given to addItem in showSlidingContextMenu.
            switch (v.getId()) {
                case 0:
                    editLoan(selectedItem);
                    break;
                case 1:
                    new TextContentDialog.TextContentDialogBuilder(activity)
                            .setTitle(com.beltezo.trans.R.string.delete_title)
                            .setMessage(getString(com.beltezo.trans.R.string.delete_message))
                            .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BookManager.TransactionService transService = BookManager.getDefault().getTransactionService();
                                    // result stays false unless the call returns true. When an
                                    // AclPermissionException is caught, its message replaces the
                                    // generic failure text. If that message is empty, the generic
                                    // text is used instead.
                                    boolean result = false;
                                    String permissionMsg = null;
                                    try {
                                        result = transService.setTransactionFlag(recordId, true);
                                    } catch (AclPermissionException e) {
                                        permissionMsg = e.getMessage();
                                    }
                                    if (result) {
                                        ToastUtils.show(getString(com.beltezo.trans.R.string.lend_common_res_id_14));
                                    } else {
                                        if (TextUtils.isEmpty(permissionMsg)) {
                                            ToastUtils.show(getString(com.beltezo.trans.R.string.lend_common_res_id_30));
                                        } else {
                                            ToastUtils.show(permissionMsg);
                                        }
                                    }
                                }
                            })
                            .setNegativeButton(R.string.action_cancel, null)
                            .create().show();
                    break;
            }
            // The selection is cleared for every menu id, including ids with no matching case, and
            // the click counts as handled.
            selectedItem = null;
            return true;
        }
        // False when no record was long-pressed first, so the menu click is reported as unhandled.
        return false;
    }

    /**
     * loans is written by doInBackground and read by onPostExecute. That method runs only after
     * doInBackground returns, so no extra locking is used.
     */
    public class LoanLoadTask extends AsyncBackgroundTask<Void, Void, Void> {
        public List<TradeRecord2> loans = null;

        @Override
        public Void doInBackground(Void... arg0) {
            // Fetches the records between the transaction and creditor taken from the intent. Both
            // ids are 0 if the extras were missing.
            loans = BookServiceHolder.getInstance().getLoanService().listTransactionsBetween(transId, creditorId);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // An empty result closes the page. The rest of the method still runs, so the adapter
            // also receives the empty list.
            if (loans.isEmpty()) {
                finish();
            }
            // The visibility swap happens only while loadingView is still visible, which in
            // practice means on the first load. Later reloads just replace the adapter's items.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            adapter.setItems(loans);
        }
    }
}
