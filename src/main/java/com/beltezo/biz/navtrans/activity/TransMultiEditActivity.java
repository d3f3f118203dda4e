/*
 * Shows a filtered transaction list in which the user picks rows and runs batch edit, copy,
 * transfer, share or delete on them. The filter comes from TransFilterHolder and intent extras in
 * onCreate and is handed to a TransMultiEditPresenter. The presenter reports back through the view
 * callbacks: onResult fills the list, onStatusChanged sets which action icons are live,
 * onEmptyChanged and onError update the top bar, and onProgress switches the search bar. Delayed
 * messages on themeHelper debounce keyword search and deliver the result of the background
 * DeleteTask. Edit, copy and filter screens return through onActivityResult, keyed by request
 * codes 3, 2 and 1.
 */
package com.beltezo.biz.navtrans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.basicdatamanagement.activity.TransFilterActivity;
import com.beltezo.biz.navtrans.presenter.TransMultiEditPresenter;
import com.beltezo.biz.share.TransSharePreviewActivity;
import com.beltezo.biz.share.data.TransShareData;
import com.beltezo.book.db.model.AclPermission;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.helper.TransactionShareHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.model.invest.TransFilterVo;
import com.beltezo.trans.R;
import com.beltezo.widget.DrawableCenterClearableEditText;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import unnamed.LogHelper;
import unnamed.SyncCheckCallback;
import unnamed.StatusBarUtils;
import unnamed.AclPermissionUtils;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.TransMultiEditAdapter;
import unnamed.SelectableGroupList;
import unnamed.ItemSelectedListener;
import unnamed.ToastUtils;
import unnamed.ProgressCallback;
import unnamed.EventTracker6;
import unnamed.TransMultiEditView;
import unnamed.AccountBookManager;
import unnamed.TransFilterHolder;

/**
 * View side of the batch-edit screen; all list and selection logic lives in the presenter, and
 * this class only draws its callbacks and forwards clicks.
 */
public class TransMultiEditActivity extends BaseToolBarActivity implements TransMultiEditView {
    private ProgressCallback presenter;
    private ExpandableListView transListView;
    private TransMultiEditAdapter adapter;
    private TextView noSearchResultView;
    private TextView cancelView;
    private TextView selectAllView;
    private TextView selectResultCountView;
    private TextView searchFilterView;
    private DrawableCenterClearableEditText searchEditView;
    private TextView searchCancelView;

    private ImageView stateBarEditView;
    private ImageView stateBarCopyView;
    private ImageView stateBarTransferView;
    private ImageView stateBarDeleteView;
    private ImageView stateBarShareView;
    private ProgressDialog2 loadingDialog;
    private ProgressDialog2 progressDialog;
    private WeakReference<ProgressDialog2> progressDialogRef;
    /**
     * Bit mask of the actions allowed for the current selection, as last given to onStatusChanged:
     * 1 edit, 2 copy, 4 transfer, 8 delete, 0x10 share. Every action click checks its bit here
     * first.
     */
    private int selectionFlags;
    /**
     * Search bar mode: 1 is collapsed, 2 shows keyword input; the cancel click also accepts 4. The
     * value starts at 1 so the first onProgress(1) is ignored.
     */
    private int currentMode = 1;
    /**
     * Set from onEmptyChanged; decides whether the select-all label clears or selects, and forces
     * the money direction extra to 100 for the edit and copy screens.
     */
    private boolean allSelected;
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Debounce: each keystroke drops the pending search and schedules a new one 500 ms
            // later, so typing "abc" quickly runs one search for "abc" half a second after the
            // last key.
            themeHelper.removeMessages(1);
            themeHelper.sendEmptyMessageDelayed(1, 500);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Called by DeleteTask when it ends; the result goes out as message 2 with the Boolean in obj,
     * and any earlier pending result is dropped first.
     */
    private DeleteCallback deleteCallback = new DeleteCallback() {
        @Override
        public void onDeleteFinished(final boolean success) {
            themeHelper.removeMessages(2);
            Message message = themeHelper.obtainMessage(2, success);
            // The result is shown one second later, so the progress dialog stays on screen briefly
            // before it is dismissed.
            themeHelper.sendMessageDelayed(message, 1000);
        }
    };

    @Override
    public void initToolbar() {
        super.initToolbar();
        if (toolbar != null) {
            // The screen has no back arrow or menu; the cancel text view in the top bar closes it
            // instead.
            toolbar.setBackIconVisible(false);
        }
        setMenuVisible(false);
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[] {
                "syncFinish",
                "accountBookUpgradeSuccess"
        };
    }

    @Override
    public void onReceive2(String event, Bundle bundle) {
        LogHelper.logDebug("TransMultiEditActivity", "eventType:" + event);
        // The upgrade event opens the share preview straight away; any other event, such as
        // syncFinish, reloads the list through the presenter.
        if (event.equals("accountBookUpgradeSuccess")) {
            openSharePreview();
        } else {
            presenter.refresh();
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1: {
                // Runs 500 ms after the last keystroke and reads the field at that moment, not the
                // text from the keystroke that scheduled it.
                String keywords = searchEditView.getText().toString();
                presenter.search(keywords);
                break;
            }
            case 2: {
                boolean success = (boolean) message.obj;
                // progressDialogRef is set only in the DeleteTask constructor, and message 2 is
                // sent only by deleteCallback after a DeleteTask ends.
                ProgressDialog2 progressDialog2 = progressDialogRef.get();
                if (progressDialog2 != null && progressDialog2.isShowing()) {
                    progressDialog2.dismiss();
                }
                if (success) {
                    // On success the screen closes after the toast; on failure it stays open so
                    // the user can try again.
                    ToastUtils.show(getString(com.beltezo.book.R.string.trans_common_res_id_19));
                    finish();
                } else {
                    ToastUtils.show(getString(R.string.NavTransEditActivity_res_id_1));
                }
                break;
            }
            case 3: {
                finish();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        // Clears pending search and delete-result messages first, so none of them runs a search,
        // shows a toast or calls finish on a destroyed activity.
        themeHelper.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the decor view token, so the keyboard is hidden whichever view holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_edit_layout);
        initViews();
        TransFilterVo transFilterVo = TransFilterHolder.getInstance().getTransFilterVo();

        Intent intent = getIntent();
        // An account id of 0, the default, selects the constructor that takes the from_month_trans
        // flag instead of an account.
        long accountId = intent.getLongExtra("trans_filter_account_id", 0);
        // Transaction type defaults to 9 when the caller passes none.
        int transType = intent.getIntExtra("trans_filter_type", 9);
        boolean fromMonthTrans = intent.getBooleanExtra("from_month_trans", false);
        // Without a filter from TransFilterHolder, the screen closes immediately and no
        // presenter is created.
        if (transFilterVo != null) {
            if (accountId != 0) {
                presenter = new TransMultiEditPresenter(transFilterVo, transType, accountId, this);
            } else {
                presenter = new TransMultiEditPresenter(transFilterVo, transType, fromMonthTrans, this);
            }
            // loadData triggers the view callbacks, such as onResult, that fill the list.
            presenter.loadData();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the starters: 1 is the filter screen, 2 the copy screen from
        // onIdsRemoved, 3 the edit screen from onIdsAdded. Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                TransFilterVo transFilterVo = data.getParcelableExtra("transFilterVo");
                if (transFilterVo != null) {
                    presenter.applyFilter(transFilterVo);
                }
            } else if (requestCode == 3) {
                // Edit and copy screens close this one only when they return a true flag;
                // otherwise the batch screen stays open.
                if (data.getBooleanExtra("icon_actionbar_multi_edit", false)) {
                    finish();
                }
            } else if (requestCode == 2) {
                if (data.getBooleanExtra("copy_to_crt_account_book", false)) {
                    finish();
                }
            }
        }
    }

    @Override
    public void setPresenter(ProgressCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(SelectableGroupList list, boolean multiEditMode, int selectMode) {
        // Listeners and adapter are created only on the first result; later results reuse the
        // adapter and only swap mode and data.
        if (adapter == null) {
            transListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // A group header click selects or clears the whole group; returning true
                    // consumes the click, so the group never collapses.
                    EventTracker6.logClickEvent("超级流水_批量编辑_段小节_全选");
                    presenter.toggleGroup(groupPosition);
                    hideKeyboard();
                    return true;
                }
            });
            transListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // A row click toggles that one transaction's selection and also closes the
                    // keyboard if a search is in progress.
                    presenter.toggleItem(groupPosition, childPosition);
                    hideKeyboard();
                    return true;
                }
            });
            adapter = new TransMultiEditAdapter(activity, transListView, list);
            adapter.setMultiEditMode(multiEditMode);
            adapter.setSelectMode(selectMode);
            transListView.setAdapter(adapter);
        } else {
            adapter.setMultiEditMode(multiEditMode);
            adapter.setSelectMode(selectMode);
            adapter.setDataSource(list);
        }
        // A null list and a list with zero groups both show the empty-result text.
        if (list == null || list.getGroupCount() == 0) {
            setNoResultVisible(true);
        } else {
            setNoResultVisible(false);
            //展开显示
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                transListView.expandGroup(i, false);
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        // The loading dialog is created once and reused; the isShowing checks make repeated calls
        // with the same flag harmless.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
            loadingDialog.setMessage(getString(R.string.NavTransEditActivity_res_id_13));
        }
        if (loading) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void setNoResultVisible(boolean visible) {
        if (visible) {
            noSearchResultView.setVisibility(View.VISIBLE);
        } else {
            noSearchResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int count, String msg) {
        // Fills the count label rather than showing an error: for count 3 it reads "3" followed by
        // string res_id_11 and msg, and for 0 or less it shows string res_id_12.
        String message = "";
        if (count > 0) {
            message = count + getString(R.string.NavTransEditActivity_res_id_11) + msg;
        } else {
            message = getString(R.string.NavTransEditActivity_res_id_12);
        }
        selectResultCountView.setText(message);
    }

    @Override
    public void onEmptyChanged(boolean empty) {
        // The flag records which label is showing, and the select-all click reads it to pick
        // clearSelection or selectAll.
        allSelected = empty;
        if (empty) {
            selectAllView.setText(getString(R.string.trans_common_res_id_424));
        } else {
            selectAllView.setText(getString(com.beltezo.book.R.string.trans_common_res_id_460));
        }
    }

    @Override
    public void onIdsAdded(long[] ids) {
        // Opens the batch edit screen with request code 3 and the ids to edit.
        Intent msgIntent = new Intent(activity, MultiEditActivity.class);
        int moneyDir = presenter.getSelectedTransType();
        if (allSelected) {
            // When every row is selected the direction extra is 100 instead of the presenter's
            // selected transaction type.
            moneyDir = 100;
        }
        msgIntent.putExtra("extra_income_or_payout", moneyDir);
        msgIntent.putExtra("extra_ids", ids);
        startActivityForResult(msgIntent, 3);
    }

    @Override
    public void onIdsRemoved(long[] ids) {
        // Opens the copy screen with request code 2; the direction extra follows the same rule as
        // onIdsAdded.
        Intent msgIntent = new Intent(activity, NavTransCopyToActivity.class);
        int moneyDir = presenter.getSelectedTransType();
        if (allSelected) {
            moneyDir = 100;
        }
        msgIntent.putExtra("extra_income_or_payout", moneyDir);
        msgIntent.putExtra("extra_ids", ids);
        startActivityForResult(msgIntent, 2);
    }

    @Override
    public void onStatusChanged(int status) {
        // Stored so the click handlers can check each bit. For example status 0x19 (1 + 8 + 0x10)
        // enables edit, delete and share and greys out copy and transfer.
        selectionFlags = status;
        if ((status & 1) != 0) {
            stateBarEditView.setImageResource(R.drawable.nav_edit_enable);
        } else {
            stateBarEditView.setImageResource(R.drawable.nav_edit_disable);
        }

        if ((status & 2) != 0) {
            stateBarCopyView.setImageResource(R.drawable.nav_copy_enable);
        } else {
            stateBarCopyView.setImageResource(R.drawable.nav_copy_disable);
        }

        if ((status & 4) != 0) {
            stateBarTransferView.setImageResource(R.drawable.nav_transfer_enable);
        } else {
            stateBarTransferView.setImageResource(R.drawable.nav_transfer_disable);
        }

        if ((status & 0x10) != 0) {
            stateBarShareView.setImageResource(R.drawable.nav_share_enable);
        } else {
            stateBarShareView.setImageResource(R.drawable.nav_share_disable);
        }

        if ((status & 8) != 0) {
            stateBarDeleteView.setImageResource(R.drawable.nav_delete_enable);
        } else {
            stateBarDeleteView.setImageResource(R.drawable.nav_delete_disable);
        }
    }

    @Override
    public void onProgress(int mode) {
        // Ignoring repeat calls for the same mode keeps the text watcher from being added or
        // removed twice in a row.
        if (mode == currentMode) {
            return;
        }
        currentMode = mode;
        if (currentMode == 1) {
            // 收起关键字输入界面
            searchFilterView.setVisibility(View.GONE);
            searchCancelView.setVisibility(View.GONE);
            searchEditView.setDrawableNeedCenter(true);
            // The watcher is removed before the text is cleared, so clearing the field does not
            // schedule a search.
            searchEditView.removeTextChangedListener(searchTextWatcher);
            searchEditView.setCursorVisible(false);
            searchEditView.setText("");
            searchEditView.setHint(getString(R.string.trans_common_res_id_511));
            searchEditView.clearFocus();

            hideKeyboard();
        } else if (currentMode == 2) {
            // 显示关键字输入界面
            searchFilterView.setVisibility(View.VISIBLE);
            searchCancelView.setVisibility(View.VISIBLE);
            searchEditView.setDrawableNeedCenter(false);
            searchEditView.setCursorVisible(true);
            // The watcher is attached only in mode 2, so the search debounce runs only while the
            // keyword input is open.
            searchEditView.addTextChangedListener(searchTextWatcher);
            searchEditView.setHint(getString(R.string.trans_common_res_id_462));
            searchEditView.requestFocus();

        }
    }


    private void initViews() {
        initTopBar();
        transListView = (ExpandableListView) findViewById(R.id.trans_elv);
        noSearchResultView = (TextView) findViewById(R.id.no_search_result);
        searchFilterView = (TextView) findViewById(R.id.search_filter);
        searchEditView = (DrawableCenterClearableEditText) findViewById(R.id.search_edit);
        searchCancelView = (TextView) findViewById(R.id.search_cancel);
        searchFilterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransMultiEditActivity.this, TransFilterActivity.class);
                // Request code 1: the chosen TransFilterVo comes back in onActivityResult and is
                // passed to presenter.applyFilter.
                startActivityForResult(intent, 1);
            }
        });
        searchEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the collapsed search field asks the presenter to open search; in any
                // other mode the tap is left to the field.
                if (currentMode == 1) {
                    presenter.enterEditMode();
                }
            }
        });
        searchCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the filter the screen opened with; in mode 1 it does nothing.
                if (currentMode == 2 || currentMode == 4) {
                    presenter.restoreOriginalFilter();
                }
            }
        });

        stateBarEditView = (ImageView) findViewById(R.id.state_bar_edit);
        stateBarCopyView = (ImageView) findViewById(R.id.state_bar_copy);
        stateBarTransferView = (ImageView) findViewById(R.id.state_bar_transfer);
        stateBarDeleteView = (ImageView) findViewById(R.id.state_bar_delete);
        stateBarShareView = (ImageView) findViewById(R.id.state_bar_share);
        stateBarEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action first checks its bit in selectionFlags, so taps on a greyed-out icon
                // do nothing. When applyPermission returns false the click stops there.
                if ((selectionFlags & 1) != 0) {
                    EventTracker6.logClickEvent("流水_选项_批量管理_编辑");
                    if (!AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)) {
                        return;
                    }
                    presenter.addSelectedIds(TransMultiEditActivity.this);
                }
            }
        });
        stateBarCopyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((selectionFlags & 2) != 0) {
                    EventTracker6.logClickEvent("流水_选项_批量管理_拷贝到");
                    if (!AclPermissionUtils.applyPermission(AclPermission.SHARE)) {
                        return;
                    }
                    // More than 200 selected rows only shows an information dialog; 200 or fewer
                    // go on to the presenter's removeSelectedIds.
                    if (presenter.getSelectedCount() > 200) {
                        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog
                                .TextContentDialogBuilder(
                                TransMultiEditActivity.this);
                        builder.setTitle(getString(R.string.NavTransEditActivity_res_id_2));
                        builder.setContent(getString(R.string.NavTransEditActivity_res_id_3));
                        builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.createDialog().show();
                    } else {
                        presenter.removeSelectedIds();
                    }
                }
            }
        });
        stateBarTransferView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((selectionFlags & 4) != 0) {
                    if (!AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)) {
                        return;
                    }
                    // The presenter has no transfer step: of its 18 members this call is the
                    // one left, onResume, which does nothing.
                    presenter.onResume();
                }
            }
        });
        stateBarShareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((selectionFlags & 0x10) != 0) {
                    EventTracker6.logClickEvent("流水_选项_批量管理_分享");
                    if (!AclPermissionUtils.applyPermission(AclPermission.SHARE)) {
                        return;
                    }
                    // Sharing allows at most 100 rows; above that only an information dialog
                    // appears. Otherwise the sync check runs before the preview opens.
                    if (presenter.getSelectedCount() > 100) {
                        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog
                                .TextContentDialogBuilder(
                                TransMultiEditActivity.this);
                        builder.setTitle(getString(R.string.NavTransEditActivity_res_id_5));
                        builder.setContent(getString(R.string.NavTransEditActivity_res_id_6));
                        builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    } else {
                        checkSyncThenShare();
                    }
                }
            }
        });
        stateBarDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((selectionFlags & 8) != 0) {
                    EventTracker6.logClickEvent("流水_选项_批量管理_删除");
                    if (!AclPermissionUtils.applyPermission(AclPermission.TRANSACTION)) {
                        return;
                    }
                    TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(
                            activity);
                    builder.setTitle(R.string.trans_common_res_id_2);
                    // The confirmation text puts the selected count between strings res_id_8 and
                    // res_id_9.
                    builder.setContent(getString(R.string.NavTransEditActivity_res_id_8) + presenter.getSelectedCount()
                            + getString(R.string.NavTransEditActivity_res_id_9));
                    builder.setPositiveButton(com.zenlanix.lib.base.R.string.action_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any progress dialog left from an earlier delete is dismissed before
                            // a new one replaces it.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                            progressDialog = new ProgressDialog2(TransMultiEditActivity.this, true);
                            progressDialog.setMessage(getString(R.string.NavTransEditActivity_res_id_10));
                            // The delete runs off the main thread; its result comes back through
                            // deleteCallback as message 2.
                            new DeleteTask(progressDialog, deleteCallback, presenter).execute();
                        }
                    });
                    builder.setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null);
                    builder.createDialog().show();
                }
            }
        });
    }

    private void initTopBar() {
        // Pads the action bar by the status bar height so the top bar sits below it.
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.actionbar_layout));
        selectAllView = (TextView) findViewById(R.id.select_all_tv);
        selectResultCountView = (TextView) findViewById(R.id.select_result_count_tv);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same button for both directions: with everything selected it clears the
                // selection, otherwise it selects all.
                if (allSelected) {
                    presenter.clearSelection();
                } else {
                    presenter.selectAll();
                    EventTracker6.logClickEvent("流水_选项_批量管理_全选");
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void openSharePreview() {
        // The presenter's share data for the current selection is sent to the preview screen as an
        // intent extra. This runs after a successful sync check or on the account book upgrade
        // event.
        TransShareData shareData = presenter.getShareData();
        Intent intent = new Intent(TransMultiEditActivity.this, TransSharePreviewActivity.class);
        intent.putExtra("transShareData", shareData);
        startActivity(intent);
    }

    private void checkSyncThenShare() {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        // Without a current account book nothing happens and no share screen opens.
        if (accountBookVo != null) {
            try {
                // getMethod finds only public methods; invoking with a null receiver requires
                // syncCheck to be static.
                Method method = TransactionShareHelper.class.getMethod(
                        "syncCheck", Context.class, AccountBookVo.class, SyncCheckCallback.class);
                SyncCheckCallback syncCheckCallback = new SyncCheckCallback() {
                    @Override
                    public void onChecked(boolean success) {
                        // The preview opens only when the check reports success; a failed check
                        // shows nothing from this screen.
                        if (success) {
                            openSharePreview();
                        }
                    }
                };
                method.invoke(null, activity, accountBookVo, syncCheckCallback);
            } catch (Exception e) {
                LogHelper.logCaught("流水", "trans", "TransMultiEditActivity", e);
            }
        }
    }

    @Override
    public void onCompleted() {
        // Redraws the rows, for example after the presenter changes selection state in the
        // existing list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner class: its constructor sets the activity's progressDialogRef, which handleMessage
     * later reads to dismiss the dialog.
     */
    private class DeleteTask extends AsyncBackgroundTask<Void, Integer, Boolean> {
        /**
         * Weak references, so the running task alone does not keep the callback or presenter
         * reachable.
         */
        private WeakReference<DeleteCallback> callbackRef;
        private WeakReference<ProgressCallback> presenterRef;

        ItemSelectedListener progressListener = new ItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // The presenter reports progress through this listener from the background thread;
                // publishProgress moves it to onProgressUpdate on the main thread.
                publishProgress(position);
            }
        };

        public DeleteTask(ProgressDialog2 dialog, DeleteCallback callback, ProgressCallback presenter) {
            progressDialogRef = new WeakReference<ProgressDialog2>(dialog);
            callbackRef = new WeakReference<DeleteCallback>(callback);
            presenterRef = new WeakReference<ProgressCallback>(presenter);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ProgressDialog2 progressDialog = progressDialogRef.get();
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            ProgressCallback presenter = presenterRef.get();
            // If the presenter has already been collected, the delete counts as failed.
            if (presenter == null) {
                return false;
            } else {
                boolean unsupport = false;
                try {
                    // The presenter's own result is returned directly; the lines after the catch
                    // run only when an UnsupportTransTypeException was thrown.
                    return presenter.deleteSelected(progressListener);
                } catch (UnsupportTransTypeException e) {
                    LogHelper.logCaught("", "trans", "TransMultiEditActivity", e);
                    unsupport = true;
                }
                // Reached only after the exception, so this always returns false.
                return !unsupport;
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            int percent = values[0];
            ProgressDialog2 progressDialog = progressDialogRef.get();
            if (progressDialog != null && progressDialog.isShowing()) {
                // The value is read as a percentage: 45 becomes 0.45f.
                progressDialog.setProgress(percent / 100.0f);
            }
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DeleteCallback callback = callbackRef.get();
            if (callback != null) {
                // Both normal completion and cancellation go to onDeleteFinished, so the dialog is
                // always dismissed one second later.
                callback.onDeleteFinished(result);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            DeleteCallback callback = callbackRef.get();
            if (callback != null) {
                // A cancelled delete counts as failed, so the screen shows the failure toast and
                // stays open.
                callback.onDeleteFinished(false);
            }
        }
    }

    /**
     * Links DeleteTask to the activity: deleteCallback implements it and turns the result into
     * message 2.
     */
    private interface DeleteCallback {
        void onDeleteFinished(boolean success);
    }
}
