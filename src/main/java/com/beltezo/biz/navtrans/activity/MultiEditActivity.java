/*
 * Lets the user change the shared fields of several stored transactions at once: type, category,
 * out and in accounts, member, corporation and project. onCreate reads the ids from the launching
 * Intent, and LoadTask fetches the transactions off the main thread before calling
 * onLoadTransactions. That call fixes the starting type, seeds originalState and editedState
 * through initEditedState, and fills the rows through refreshViews. Pickers and search results
 * write only into editedState. saveEdits validates it and starts SaveTask, which rewrites each
 * transaction in order. ResultListener then shows a toast, returns the outcome to the caller and
 * finishes the activity.
 */
package com.beltezo.biz.navtrans.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.addtrans.activity.CommonDataSearchActivityV12;
import com.beltezo.book.db.model.AccountVo;
import com.beltezo.book.db.model.CategoryVo;
import com.beltezo.book.db.model.CorporationVo;
import com.beltezo.book.db.model.ProjectVo;
import com.beltezo.book.db.model.TransactionVo;
import com.beltezo.book.exception.UnsupportTransTypeException;
import com.beltezo.cache.AddTransDataCache;
import com.beltezo.helper.TransActivityNavHelper;
import com.beltezo.trans.R;
import com.beltezo.widget.toolbar.SuiToolbar;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.LogHelper;
import unnamed.ToastParams;
import unnamed.CollectionUtilsKt;
import unnamed.TransactionLoadListener;
import unnamed.ProgressDialog2;
import unnamed.BottomListDialog;
import unnamed.TransactionGroupInfo;
import unnamed.TextContentDialog;
import unnamed.WidgetManager;
import unnamed.GlobalSettings;
import unnamed.LongIdRegistry;
import unnamed.ServiceRegistry;
import unnamed.AccountCopier;
import unnamed.TransNavUtils;
import unnamed.TransactionVo2;
import unnamed.ToastUtils;
import unnamed.CorporationDao;
import unnamed.TransSelectDialog;
import unnamed.DeviceInfo;

/**
 * 多笔交易统一编辑界面
 */
public class MultiEditActivity extends BaseToolBarActivity implements TransactionLoadListener {

    /**
     * Row views for each editable field. Each row must contain item_title and item_content text
     * views, because setItemTitle and setItemContent look those ids up inside the row.
     */
    public View typeContainer;
    public View categoryContainer;
    public View accountContainer;
    public View accountInContainer;
    public View memberContainer;
    public View corporationContainer;
    public View projectContainer;
    /**
     * Header icon and title. refreshViews fills them from the loaded TransactionGroupInfo and
     * buildTitle.
     */
    public ImageView iconView;
    public TextView titleView;
    /**
     * Both this button and the toolbar menu item run the same checkEditedValid-then-saveEdits
     * path.
     */
    public Button okButton;

    /**
     * Holds only the save dialog. The loading dialog in loadTransactions is a local, so onDestroy
     * and saveEdits can dismiss only this one.
     */
    public ProgressDialog2 progressDialog;

    /**
     * Ids from the "extra_ids" extra. onCreate finishes before this is set when the array is null
     * or empty, so it is never empty here.
     */
    public long[] transactionIds;
    /**
     * Shared lookup lists for categories, accounts, projects, members and corporations.
     * onActivityResult and findDefaultCategory search them, and resolveCorporation appends newly
     * inserted corporations.
     */
    public AddTransDataCache transDataCache;
    /**
     * Set only by onLoadTransactions. refreshViews, buildTitle, initEditedState and saveEdits all
     * read it, so they must not run before loading finishes.
     */
    public TransactionGroupInfo transactionList;
    /**
     * Current normalized type code, one of 0, 1, 2, 3, 1000 or -1. applyType can change it only to
     * 0, 1 or 3.
     */
    public int transType;
    /**
     * Type of the first loaded transaction. Wherever transType still equals it, the screen shows
     * per-transaction summaries and initEditedState uses the empty sentinels meaning "keep each
     * transaction's own value".
     */
    public int initialTransType;

    /**
     * Shared sentinel instances. isValidCategory and isValidAccount treat a value equal to them as
     * "no change requested", so applyEditState and the transfer fallbacks leave that field alone.
     */
    public static final CategoryVo emptyCategory = new CategoryVo();
    public static final AccountVo emptyAccount = new AccountVo();

    /**
     * editedState collects the user's choices and is the object handed to SaveTask. originalState
     * holds the starting values that the pickers fall back to as their preselection when nothing
     * has been edited.
     */
    public EditState editedState = new EditState();
    public EditState originalState = new EditState();
    /**
     * Reflects only the last picker whose onChildStateChanged fired. When true at save time,
     * SaveTask first runs resolveCorporation.
     */
    public boolean pickerChecked;
    /**
     * Set to true once applyType changes the type. After that, both save entry points require
     * checkEditedValid to pass.
     */
    public boolean validateOnSave;
    /**
     * Tells onActivityResult for request code 1 whether the returned account is the out account
     * (true) or the in account (false). It is set by whichever account row was clicked last.
     */
    public boolean fromAccountSelected;
    /**
     * Read from "extra_income_or_payout" with -1 as the default. The value 100 switches buildTitle
     * to a fixed title, and 1 or any other value except -1 picks the label it appends.
     */
    public int incomeOrPayout;//标志位：用于标题中显示收入/支出
    /**
     * Kept in a field only for the corporation row; the other pickers are not retained.
     */
    public TransSelectDialog<CorporationVo> corporationPicker;

    /**
     * Receives SaveTask's outcome from onPostExecute, or false from onCancelled. It always sets
     * RESULT_OK and puts the real success flag in the "icon_actionbar_multi_edit" extra, so
     * callers must read that extra rather than the result code.
     */
    public ResultListener resultListener = new ResultListener() {

        @Override
        public void onResult(boolean success) {
            if (success) {
                // Widget refresh work is started only after a successful save.
                WidgetManager.getInstance().startAppWidgetWorkManger();
                ToastUtils.show(BaseApplication.context.getString(R.string.MultiEditActivity_res_id_0));
            } else {
                ToastUtils.show(BaseApplication.context.getString(R.string.MultiEditActivity_res_id_1));
            }
            Intent intent = new Intent();
            intent.putExtra("icon_actionbar_multi_edit", success);
            MultiEditActivity.this.setResult(Activity.RESULT_OK, intent);
            MultiEditActivity.this.finish();
        }
    };

    /**
     * Static and holding only weak references, so a finished or rotated activity is not kept alive
     * by the task. Nothing is delivered if the listener has been collected.
     */
    public static class LoadTask extends AsyncBackgroundTask<Void, Void, TransactionGroupInfo> {

        public WeakReference<ProgressDialog2> dialogRef;
        public WeakReference<TransactionLoadListener> callbackRef;
        public long[] ids;

        public LoadTask(ProgressDialog2 dialog, TransactionLoadListener callback, long[] mIds) {
            dialogRef = new WeakReference<>(dialog);
            callbackRef = new WeakReference<>(callback);
            // Cloned so that later changes to the caller's array cannot affect the ids queried in
            // the background.
            ids = mIds.clone();
        }

        @Override
        public TransactionGroupInfo doInBackground(Void... params) {
            // One query for all ids. TransactionGroupInfo then derives the name lists, titles and
            // icon that refreshViews uses.
            List<TransactionVo> trans = ServiceRegistry.getDefault().getTransactionService().queryTransactionsByIdArray(ids);
            return new TransactionGroupInfo(trans);
        }

        @Override
        public void onPostExecute(TransactionGroupInfo transactionList) {
            // The dialog is dismissed before the callback runs, so onLoadTransactions works with
            // the progress UI already gone.
            if (dialogRef != null && dialogRef.get() != null) {
                ProgressDialog2 dialog = dialogRef.get();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (callbackRef != null && callbackRef.get() != null) {
                callbackRef.get().onLoadTransactions(transactionList);
            }
        }

        @Override
        public void onPreExecute() {
            // Shows the dialog that loadTransactions created but did not show, unless it is
            // already visible.
            if (dialogRef != null && dialogRef.get() != null) {
                ProgressDialog2 dialog = dialogRef.get();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Inner class, not static. doInBackground reads the activity's pickerChecked and calls
     * resolveCorporation, which rewrites the same EditState object this task holds. That is why
     * the corporation it resolves is the one applyEditState later copies.
     */
    public class SaveTask extends AsyncBackgroundTask<Void, Integer, Boolean> {

        public WeakReference<ProgressDialog2> dialogRef;
        public WeakReference<ResultListener> listenerRef;
        public List<TransactionVo> transactions;
        public EditState editState;
        public int transType;

        public SaveTask(ProgressDialog2 dialog, ResultListener listener, List<TransactionVo> transactions, EditState state, int transType) {
            this.transactions = transactions;
            this.editState = state;
            this.transType = transType;
            dialogRef = new WeakReference<>(dialog);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Must run before the loop so that every transaction receives the stored corporation
            // record instead of the picker's object.
            if (pickerChecked) {
                resolveCorporation();
            }

            int step = 0;
            long id = 0L;
            // The registry is emptied first so it ends up holding exactly the ids saved by this
            // run, in order, up to the point where a failure stops it.
            LongIdRegistry longIdRegistry = LongIdRegistry.getInstance();
            longIdRegistry.clearIds();
            for (int i = 0, size = transactions.size(); i < size; i++) {
                if (isCancelled()) {//判断是否请求了取消
                    return false;
                }
                step = i + 1;
                // Percentage of transactions reached so far. For example, with size 4 the steps
                // report 25, 50, 75 and 100.
                publishProgress((int) ((step / (float) size) * 100));
                // Types 0, 1 and 1000 take the path that saves via saveTransactionRecord. Types 2
                // and 3 build a transfer, and any other type, including -1 from normalizeType,
                // fails the whole batch.
                if (transType == 1 || transType == 0 || transType == 1000) {
                    // 先删除旧的交易，再按编辑结果重新保存
                    TransactionVo trans = transactions.get(i);
                    long transId = trans.getId();
                    try {
                        // A false result or an UnsupportTransTypeException ends the batch with
                        // false. Transactions handled in earlier iterations are not revisited.
                        if (!ServiceRegistry.getDefault().getTransactionService().checkEditable(transId, true, false, false)) {
                            return false;
                        }
                    } catch (UnsupportTransTypeException e) {
                        return false;
                    }
                    trans = applyEditState(trans, editState);
                    // The last boolean argument is true only for the final transaction, so that
                    // argument marks the end of the batch. A returned id of 0 is treated as
                    // failure.
                    id = ServiceRegistry.getDefault().getTransactionService().saveTransactionRecord(trans, transType, DeviceInfo.getAppName(), true, i == size - 1);
                    if (id == 0) {
                        return false;
                    }
                    //保存成功的交易 id 加入到 LongIdRegistry 中
                    longIdRegistry.addId(id);
                } else if (transType == 2 || transType == 3) {
                    // 先保存新的转账交易，再删除旧的交易
                    TransactionVo trans = transactions.get(i);
                    // applyEditState already copied any valid edited accounts into trans. The
                    // checks below also fall back to the transaction's own out and in accounts
                    // when the edit is missing or is the empty sentinel.
                    trans = applyEditState(trans, editState);
                    AccountVo outAccount = EditState.getAccount(editState);
                    AccountVo inAccount = EditState.getAccountIn(editState);
                    if (!isValidAccount(outAccount)) {
                        outAccount = trans.getAccountVo();
                    }
                    if (!isValidAccount(inAccount)) {
                        inAccount = trans.getAnotherInAccountVo();
                    }
                    // The in account is passed before the out account, and the transaction's cost
                    // is used for both amounts.
                    TransactionVo2 cmd = AccountCopier.buildTransfer(trans, inAccount, outAccount, trans.getCost(), trans.getCost());
                    // A returned id of 0 aborts before the old transaction is touched. The old one
                    // is handled only after the new transfer has an id.
                    id = ServiceRegistry.getDefault().getTransactionService().countTransactionsForAccount(cmd, DeviceInfo.getAppName(), true, i == size - 1);
                    if (id == 0) {
                        return false;
                    }
                    long currentTransId = trans.getId();
                    try {
                        //删除旧的交易
                        if (!ServiceRegistry.getDefault().getTransactionService().checkEditable(currentTransId, true, false, i == size - 1)) {
                            return false;
                        }
                    } catch (UnsupportTransTypeException e) {
                        return false;
                    }
                    longIdRegistry.addId(id);
                } else {
                    return false;
                }
            }

            // Reached only if every transaction passed both service calls without cancellation.
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // Unlike LoadTask, the references themselves are never null here, because the
            // constructor always creates them.
            if (dialogRef.get() != null) {
                dialogRef.get().dismiss();
            }
            if (listenerRef.get() != null) {
                listenerRef.get().onResult(result);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            if (dialogRef.get() != null) {
                dialogRef.get().setProgress(values[0]);
            }
        }

        @Override
        public void onCancelled() {
            if (dialogRef.get() != null) {
                dialogRef.get().dismiss();
            }
            if (listenerRef.get() != null) {
                // Cancellation is reported as a failed save, so the activity still shows the
                // failure toast and finishes.
                listenerRef.get().onResult(false);
            }
        }

        @Override
        public void onPreExecute() {
            if (dialogRef.get() != null && !dialogRef.get().isShowing()) {
                dialogRef.get().show();
            }
        }

        /**
         * Copies only the fields the user actually set. Accounts and category must pass the
         * sentinel-aware checks, while project, corporation and member only need to be non-null;
         * those three stay null unless picked, because initEditedState fills them only in
         * originalState.
         */
        public final TransactionVo applyEditState(TransactionVo trans, EditState editState) {
            if (isValidAccount(EditState.getAccount(editState))) {
                trans.setAccountVo(EditState.getAccount(editState));
            }

            if (isValidAccount(EditState.getAccountIn(editState))) {
                trans.setAnotherInAccountVo(EditState.getAccountIn(editState));
            }

            if (EditState.getProject(editState) != null) {
                trans.setProjectVo(EditState.getProject(this.editState));
            }

            if (EditState.getCorporation(editState) != null) {
                trans.setCorporationVo(EditState.getCorporation(this.editState));
            }

            if (EditState.getMember(editState) != null) {
                trans.setMemberVo(EditState.getMember(this.editState));
            }

            if (isValidCategory(EditState.getCategory(editState))) {
                trans.setCategoryVo(EditState.getCategory(this.editState));
            }

            // Every rewritten transaction gets an empty source key and the current GlobalSettings
            // token, whether or not any field was changed.
            trans.setSourceKey("");
            trans.setFfrom(GlobalSettings.token);
            return trans;
        }
    }

    /**
     * Callback used by SaveTask to report whether the whole batch succeeded.
     */
    public interface ResultListener {
        void onResult(boolean success);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Must be read before any title is built, since buildTitle reads it once loading
            // finishes.
            incomeOrPayout = intent.getIntExtra("extra_income_or_payout", -1);
            long[] ids = intent.getLongArrayExtra("extra_ids");
            if (ids == null || ids.length <= 0) {
                finish();
                return;
            }
            // The layout is inflated only after the ids are validated. An early finish therefore
            // skips view setup entirely.
            setContentView(R.layout.multi_edit_layout);
            transactionIds = ids;
            transDataCache = AddTransDataCache.getCurrentInstance(true);
            // Views must be bound before loadTransactions, because onLoadTransactions immediately
            // calls refreshViews on them.
            initViews();
            loadTransactions();
        } else {
            finish();
        }
    }

    /**
     * The toolbar menu item, titled with action_ok in initViews, behaves exactly like okButton.
     */
    @Override
    public void onCustomMenuClick(ToastParams p) {
        super.onCustomMenuClick(p);
        if (validateOnSave && !checkEditedValid()) {
            return;
        }
        saveEdits();
    }

    @Override
    public void onLoadTransactions(TransactionGroupInfo transactionList) {
        this.transactionList = transactionList;
        // The type is taken from the first transaction only, which assumes at least one result.
        // Every later type comparison uses this normalized value.
        transType = normalizeType(transactionList.getTransactions().get(0).getType());
        initialTransType = transType;
        initEditedState();
        refreshViews();
    }

    // 不支持的交易类型统一返回 -1
    public static int normalizeType(int rawType) {
        // Codes 0, 1, 2, 3 and 1000 pass through unchanged. SaveTask rejects the -1 result, so
        // such a selection cannot be saved.
        switch (rawType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 1000:
                return rawType;
            default:
                return -1;
        }
    }

    /**
     * Binds each row, gives it a title and attaches its picker. Each selection writes into
     * editedState and updates that row's text immediately, without calling refreshViews.
     */
    public final void initViews() {
        setBackTitle2(getString(R.string.trans_common_res_id_375));
        setMenuTitle(getString(com.zenlanix.lib.base.R.string.action_ok));

        iconView = findViewById(R.id.trans_icon);
        titleView = findViewById(R.id.trans_title);

        typeContainer = findViewById(R.id.type_container);
        setItemTitle(typeContainer, getString(R.string.trans_common_res_id_502));
        typeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu offered depends on the current type. The chosen label text, not its
                // position, decides the new type in applyType.
                String[] menu = TransNavUtils.getShortMenuItems(transType);
                final BottomListDialog dialog = new BottomListDialog(MultiEditActivity.this, null, menu);
                dialog.setSelectionListener(new BottomListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position, String content) {
                        applyType(content);
                    }
                });
                dialog.show();
            }
        });

        categoryContainer = findViewById(R.id.category_container);
        setItemTitle(categoryContainer, getString(R.string.trans_common_res_id_308));
        categoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 调用通用列表
                LogHelper.d("MultiEditActivity", getString(R.string.MultiEditActivity_res_id_21));
                // childMode is 0 only when the current type is 1, so the category list follows the
                // type at the moment the row is tapped.
                new TransSelectDialog.Builder2<CategoryVo>(MultiEditActivity.this)
                        .selected(EditState.getCategory(editedState))
                        .mode(2)
                        .childMode(!isIncomeType() ? 1 : 0)
                        .listener(new TransSelectDialog.SelectListener<CategoryVo>() {
                            @Override
                            public void onChildStateChanged(boolean isMulti, boolean isSingleAfterMulti) {
                                // Each picker overwrites this shared flag, so only the most
                                // recently reported state counts at save time.
                                MultiEditActivity.this.pickerChecked = isMulti;
                            }

                            @Override
                            public void onItemSelected(CategoryVo category) {
                                if (category != null) {
                                    EditState.setCategory(MultiEditActivity.this.editedState, category);
                                    setItemContent(categoryContainer, category.getName());
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });

        accountContainer = findViewById(R.id.account_container);
        setItemTitle(accountContainer, getString(com.beltezo.book.R.string.trans_common_res_id_5));
        accountContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preselects the edited account, or else the original one. Right after loading,
                // both are the empty sentinel.
                AccountVo account = null;
                if (EditState.getAccount(MultiEditActivity.this.editedState) != null) {
                    account = EditState.getAccount(MultiEditActivity.this.editedState);
                } else {
                    account = EditState.getAccount(MultiEditActivity.this.originalState);
                }
                // 调用通用列表
                new TransSelectDialog.Builder2<AccountVo>(MultiEditActivity.this)
                        .selected(account)
                        .mode(1)
                        .listener(new TransSelectDialog.SelectListener<AccountVo>() {
                            @Override
                            public void onChildStateChanged(boolean isMulti, boolean isSingleAfterMulti) {
                                MultiEditActivity.this.pickerChecked = isMulti;
                            }

                            @Override
                            public void onItemSelected(AccountVo account) {
                                if (account != null) {
                                    EditState.setAccount(MultiEditActivity.this.editedState, account);
                                    setItemContent(accountContainer, account.getName());
                                }
                            }
                        })
                        .build()
                        .show();
                // Set after the dialog is shown, not on selection, so it records which account row
                // was tapped last.
                fromAccountSelected = true;
            }
        });
        accountInContainer = findViewById(R.id.account_in_container);
        setItemTitle(accountInContainer, getString(R.string.trans_common_res_id_501));
        accountInContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountVo account = null;
                if (EditState.getAccountIn(MultiEditActivity.this.editedState) != null) {
                    account = EditState.getAccountIn(MultiEditActivity.this.editedState);
                } else {
                    account = EditState.getAccountIn(MultiEditActivity.this.originalState);
                }
                // 调用通用列表
                new TransSelectDialog.Builder2<AccountVo>(MultiEditActivity.this)
                        .selected(account)
                        .mode(1)
                        .listener(new TransSelectDialog.SelectListener<AccountVo>() {
                            @Override
                            public void onChildStateChanged(boolean isMulti, boolean isSingleAfterMulti) {
                                MultiEditActivity.this.pickerChecked = isMulti;
                            }

                            @Override
                            public void onItemSelected(AccountVo account) {
                                if (account != null) {
                                    EditState.setAccountIn(MultiEditActivity.this.editedState, account);
                                    setItemContent(accountInContainer, account.getName());
                                }
                            }
                        })
                        .build()
                        .show();
                // Marks the in-account row as the target for account results from the search
                // screen.
                fromAccountSelected = false;
            }
        });

        memberContainer = findViewById(R.id.member_container);
        setItemTitle(memberContainer, getString(com.beltezo.book.R.string.trans_common_res_id_15));
        memberContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members are ProjectVo objects and are stored in the member slot, separate from
                // the project slot.
                ProjectVo member = null;
                if (EditState.getMember(MultiEditActivity.this.editedState) != null) {
                    member = EditState.getMember(MultiEditActivity.this.editedState);
                } else {
                    member = EditState.getMember(MultiEditActivity.this.originalState);
                }
                // 调用通用列表
                new TransSelectDialog.Builder2<ProjectVo>(MultiEditActivity.this)
                        .selected(member)
                        .mode(4)
                        .listener(new TransSelectDialog.SelectListener<ProjectVo>() {
                            @Override
                            public void onChildStateChanged(boolean isMulti, boolean isSingleAfterMulti) {
                                MultiEditActivity.this.pickerChecked = isMulti;
                            }

                            @Override
                            public void onItemSelected(ProjectVo project) {
                                if (project != null) {
                                    EditState.setMember(MultiEditActivity.this.editedState, project);
                                    setItemContent(memberContainer, project.getName());
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });

        corporationContainer = findViewById(R.id.corporation_container);
        setItemTitle(corporationContainer, getString(com.beltezo.book.R.string.trans_common_res_id_16));
        corporationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fallback as the other rows. This picker object is also kept in
                // corporationPicker.
                CorporationVo corporation = null;
                if (EditState.getCorporation(MultiEditActivity.this.editedState) != null) {
                    corporation = EditState.getCorporation(MultiEditActivity.this.editedState);
                } else {
                    corporation = EditState.getCorporation(MultiEditActivity.this.originalState);
                }
                // 调用通用列表
                corporationPicker = new TransSelectDialog.Builder2<CorporationVo>(MultiEditActivity.this)
                        .selected(corporation)
                        .mode(5)
                        .listener(new TransSelectDialog.SelectListener<CorporationVo>() {
                            @Override
                            public void onChildStateChanged(boolean isMulti, boolean isSingleAfterMulti) {
                                MultiEditActivity.this.pickerChecked = isMulti;
                            }

                            @Override
                            public void onItemSelected(CorporationVo corporation) {
                                if (corporation != null) {
                                    EditState.setCorporation(MultiEditActivity.this.editedState, corporation);
                                    setItemContent(corporationContainer, corporation.getName());
                                }
                            }
                        })
                        .build();
                corporationPicker.show();
            }
        });

        projectContainer = findViewById(R.id.project_container);
        setItemTitle(projectContainer, getString(com.beltezo.book.R.string.trans_common_res_id_13));
        projectContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectVo project = null;
                if (EditState.getProject(MultiEditActivity.this.editedState) != null) {
                    project = EditState.getProject(MultiEditActivity.this.editedState);
                } else {
                    project = EditState.getProject(MultiEditActivity.this.originalState);
                }
                // 调用通用列表
                new TransSelectDialog.Builder2<ProjectVo>(MultiEditActivity.this)
                        .selected(project)
                        .mode(3)
                        .listener(new TransSelectDialog.SelectListener<ProjectVo>() {
                            @Override
                            public void onChildStateChanged(boolean isMulti, boolean isSingleAfterMulti) {
                                MultiEditActivity.this.pickerChecked = isMulti;
                            }

                            @Override
                            public void onItemSelected(ProjectVo project) {
                                if (project != null) {
                                    EditState.setProject(MultiEditActivity.this.editedState, project);
                                    setItemContent(projectContainer, project.getName());
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });

        okButton = findViewById(R.id.multi_edit_ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as onCustomMenuClick. Validation applies only after the type has been
                // changed.
                if (validateOnSave && !checkEditedValid()) {
                    return;
                }
                saveEdits();
            }
        });
    }

    /**
     * True only for type 1. It drives the category picker's childMode.
     */
    public final boolean isIncomeType() {
        if (transType == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Label text equal to none of the three known labels leaves selectedType at the current type.
     * The code below still resets the edit state and sets validateOnSave in that case.
     */
    public final void applyType(String titleValue) {
        int selectedType = transType;
        if (titleValue.equals(TransNavUtils.incomeLabel)) {
            selectedType = 1;
        } else if (titleValue.equals(TransNavUtils.expenseLabel)) {
            selectedType = 0;
        } else if (titleValue.equals(TransNavUtils.transferLabel)) {
            selectedType = 3;
        }

        // A transfer needs two accounts. With no account names, or only one, a dialog explains
        // this and offers account setup, and the type is left unchanged.
        if (selectedType == 3) {
            // 转帐，需要账户
            List<String> accountVos = ServiceRegistry.getDefault().getAccountService().listAccountNames();

            String message = "";
            if (accountVos == null || accountVos.size() == 0) {
                message = getString(R.string.MultiEditActivity_res_id_49);
            } else if (accountVos.size() == 1) {
                message = getString(R.string.MultiEditActivity_res_id_50);
            }

            if (!TextUtils.isEmpty(message)) {
                new TextContentDialog.TextContentDialogBuilder(MultiEditActivity.this)
                        .setTitle(getString(R.string.MultiEditActivity_res_id_51))
                        .setContent(message)
                        .setPositiveButton(getString(R.string.trans_common_res_id_223), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Positive button: after dismissing, it opens account group
                                // selection; the type change is not retried afterwards.
                                TransActivityNavHelper.startAccountGroupSelect(activity, "", -1);
                            }
                        })
                        .setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                return;
            }
        }
        // Changing the type discards earlier edits, because initEditedState rebuilds both states
        // for the new type before the rows are redrawn.
        transType = selectedType;
        validateOnSave = true;
        initEditedState();
        refreshViews();
    }

    /**
     * Redraws every row from transactionList and editedState. While the type is unchanged, rows
     * show summaries of the transactions' own names; after a change, the category and account rows
     * show the edited values.
     */
    public final void refreshViews() {
        if (transType == 3) {
            // 转帐，只有转出与转入
            categoryContainer.setVisibility(View.GONE);
            accountInContainer.setVisibility(View.VISIBLE);
        } else {
            // 收入或支出
            categoryContainer.setVisibility(View.VISIBLE);
            accountInContainer.setVisibility(View.GONE);
        }
        titleView.setText(buildTitle());
        iconView.setImageDrawable(transactionList.getIcon(MultiEditActivity.this));

        setItemContent(typeContainer, getTypeLabel());
        // With the type unchanged, the category row summarises the existing categories. Otherwise
        // it shows the edited category's name, or a placeholder when findDefaultCategory found
        // none.
        if (transType == initialTransType) {
            setItemContent(categoryContainer, buildNameSummary(true, transactionList.getCategoryNames(), getString(R.string.trans_common_res_id_308)));
        } else {
            setItemContent(categoryContainer, EditState.getCategory(MultiEditActivity.this.editedState) != null ? EditState.getCategory(MultiEditActivity.this.editedState).getName() : getString(R.string.trans_common_res_id_411));
        }
        // Member, corporation and project rows always show summaries of the loaded values, so
        // picks made earlier are overwritten here whenever refreshViews runs again.
        setItemContent(memberContainer, buildNameSummary(true, transactionList.getProjectNames(), getString(com.beltezo.book.R.string.trans_common_res_id_15)));
        setItemContent(corporationContainer, buildNameSummary(true, transactionList.getCorporationNames(), getString(com.beltezo.book.R.string.trans_common_res_id_16)));
        setItemContent(projectContainer, buildNameSummary(true, transactionList.getOtherProjectNames(), getString(com.beltezo.book.R.string.trans_common_res_id_13)));

        if (transType == 3) {
            // 转帐，只有转出与转入
            setItemTitle(accountContainer, getString(R.string.trans_common_res_id_500));
            setItemTitle(accountInContainer, getString(R.string.trans_common_res_id_501));
            // A type change to 3 leaves the account as the empty sentinel, so this branch still
            // shows the original summaries in that case.
            if (transType == initialTransType || emptyAccount.equals(EditState.getAccount(MultiEditActivity.this.editedState))) {
                setItemContent(accountInContainer, buildNameSummary(true, transactionList.getTargetAccountNames(), getString(com.beltezo.book.R.string.trans_common_res_id_5)));
                setItemContent(accountContainer, buildNameSummary(true, transactionList.getAccountNames(), getString(com.beltezo.book.R.string.trans_common_res_id_5)));
            } else {
                AccountVo accOut = EditState.getAccount(MultiEditActivity.this.editedState);
                AccountVo accIn = EditState.getAccountIn(MultiEditActivity.this.editedState);
                setItemContent(accountContainer, accOut == null ? getString(R.string.trans_common_res_id_408) : accOut.getName());
                setItemContent(accountInContainer, accIn == null ? getString(R.string.trans_common_res_id_408) : accIn.getName());
            }
        } else {
            // 收入或支出
            setItemTitle(accountContainer, getString(com.beltezo.book.R.string.trans_common_res_id_5));
            AccountVo account = EditState.getAccount(MultiEditActivity.this.editedState);
            // For a changed type, the account is the empty sentinel right after initEditedState,
            // so summaries are shown until the user picks an account.
            if (transType == initialTransType || emptyAccount.equals(account)) {
                setItemContent(accountContainer, buildNameSummary(true, transactionList.getAccountNames(), getString(com.beltezo.book.R.string.trans_common_res_id_5)));
            } else {
                setItemContent(accountContainer, account == null ? getString(R.string.trans_common_res_id_408) : account.getName());
            }
        }
    }

    /**
     * Builds the header from incomeOrPayout and the group's titles. The value 100 yields one fixed
     * string and skips createTitles entirely.
     */
    public final String buildTitle() {
        StringBuilder titleBuilder = new StringBuilder();

        if (incomeOrPayout == 100) {
            titleBuilder.append(getString(R.string.trans_common_res_id_498));
        } else {
            String[] titles = transactionList.createTitles();
            // The first title is formatted into the opening text. The length check follows this
            // access, so an empty titles array never reaches the suffix below.
            titleBuilder.append(getString(R.string.MultiEditActivity_res_id_37, titles[0]));
            if (titles.length <= 0) {
                return titleBuilder.toString();
            }

            // An extra connector string is added only when there is more than one title. The count
            // and the remaining pieces are always appended.
            if (titles.length > 1) {
                titleBuilder.append(getString(R.string.trans_common_res_id_499));
            }
            titleBuilder.append(titles.length).append(getString(R.string.trans_common_res_id_464));
            // Nothing is appended for -1. Otherwise 1 picks the Transaction_res_id_1 label and any
            // other value picks Transaction_res_id_0, matching getTypeLabel's labels for types 1
            // and 0.
            titleBuilder.append(incomeOrPayout == -1 ? "" : getString(incomeOrPayout == 1 ? com.zenlanix.lib.base.R.string.Transaction_res_id_1 : com.zenlanix.lib.base.R.string.Transaction_res_id_0));
            titleBuilder.append(getString(R.string.MultiEditActivity_res_id_42));
        }
        return titleBuilder.toString();
    }

    /**
     * Joins up to three names with "、" and summarises longer lists with a count. For example,
     * ["A","B","C","D","E"] gives "A、B、C", then string 499, then "5", then string 48. A null or
     * empty list returns string 202 followed by the default name.
     */
    public final String buildNameSummary(boolean hasName, List<String> nameList, String preferDefaultName) {
        if (!hasName || nameList == null || nameList.size() == 0) {
            return getString(R.string.trans_common_res_id_202) + preferDefaultName;
        }

        StringBuilder builder = new StringBuilder();
        String token = "、";
        for (int i = 0; i < nameList.size(); i++) {
            String name = nameList.get(i);
            // The separator goes before the second and third names only. At index 3 the total
            // count replaces the rest of the list.
            if (i != 0 && i < 3) {
                builder.append(token);
            }

            if (i < 3) {
                builder.append(name);
            }

            if (i == 3) {
                builder.append(getString(R.string.trans_common_res_id_499));
                builder.append(nameList.size());
                builder.append(getString(R.string.MultiEditActivity_res_id_48));
                break;
            }
        }
        return builder.toString();
    }

    /**
     * Types 0 and 1000 share one label and type 1 has its own. Types 2, 3 and -1 all fall to the
     * default label.
     */
    public final String getTypeLabel() {
        switch (transType) {
            case 0:
            case 1000:
                return getString(com.zenlanix.lib.base.R.string.Transaction_res_id_0);
            case 1:
                return getString(com.zenlanix.lib.base.R.string.Transaction_res_id_1);
            default:
                return getString(com.beltezo.book.R.string.trans_common_res_id_144);
        }
    }

    /**
     * Finds item_title inside the given row rather than in the whole layout, so each row's title
     * is set independently.
     */
    public final void setItemTitle(View container, String title) {
        TextView titleView = container.findViewById(R.id.item_title);
        titleView.setText(title);
    }

    /**
     * Like setItemTitle, but for the row's item_content text view.
     */
    public final void setItemContent(View container, String content) {
        TextView contentView = container.findViewById(R.id.item_content);
        contentView.setText(content);
    }

    /**
     * The dialog is not shown here. LoadTask.onPreExecute shows it and onPostExecute dismisses it,
     * and this activity passes itself as the callback.
     */
    public final void loadTransactions() {
        // 添加进度条
        final ProgressDialog2 dialog = new ProgressDialog2(MultiEditActivity.this);
        dialog.setMessage(getString(R.string.trans_common_res_id_190));
        startLoadTask(dialog, this, transactionIds);
    }

    /**
     * Dismisses only the save dialog if it is still showing. The loading dialog is left to
     * LoadTask.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void startLoadTask(ProgressDialog2 dialog, TransactionLoadListener callback, long[] ids) {
        LoadTask task = new LoadTask(dialog, callback, ids);
        task.execute();
    }

    /**
     * Requires non-null selections for the current type. The empty sentinels count as present, so
     * this catches only slots left null by initEditedState, such as the in account after switching
     * to 3 or a category when no default exists.
     */
    public final boolean checkEditedValid() {
        switch (transType) {
            case 0:
            case 1:
                AccountVo pickedAccount = EditState.getAccount(editedState);
                if (pickedAccount == null) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_348));
                    return false;
                }
                CategoryVo category = EditState.getCategory(editedState);
                if (category == null) {
                    ToastUtils.show(getString(R.string.MultiEditActivity_res_id_30));
                    return false;
                }
                break;
            case 2:
            case 3:
                AccountVo inAccount = EditState.getAccountIn(editedState);
                if (inAccount == null) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_339));
                    return false;
                }
                AccountVo outAccount = EditState.getAccount(editedState);
                if (outAccount == null) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_338));
                    return false;
                }
                break;
        }
        return true;
    }

    public final void saveEdits() {
        // Clears any previous save dialog, then runs the checks in order. Each failing check shows
        // one toast and returns without starting a task.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // 校验转帐的合法性
        if (transType == 3 && isValidAccount(EditState.getAccount(editedState)) && isValidAccount(EditState.getAccountIn(editedState)) && EditState.getAccount(editedState).equals(EditState.getAccountIn(editedState))) {
            // Both edited transfer accounts are real accounts and equal, so every transaction
            // would move money to the same account.
            ToastUtils.show(getString(R.string.MultiEditActivity_res_id_33));
            return;
        }

        // 转入、转出账户不能为空
        if (transType == 2 || transType == 3) {
            // Checks each transaction separately, because an empty-sentinel edit falls back to
            // that transaction's own account. One transaction with a missing account or matching
            // ids blocks the whole save.
            boolean isTransOutEmpty = false;
            boolean isTransInEmpty = false;

            for (TransactionVo trans : transactionList.getTransactions()) {
                AccountVo outAccount = EditState.getAccount(editedState);
                AccountVo inAccount = EditState.getAccountIn(editedState);

                if (!isValidAccount(outAccount)) {
                    outAccount = trans.getAccountVo();
                }

                if (!isValidAccount(inAccount)) {
                    inAccount = trans.getAnotherInAccountVo();
                }

                // 校验转入转出账户是否为空
                if (outAccount == null) {
                    isTransOutEmpty = true;
                }

                if (inAccount == null) {
                    isTransInEmpty = true;
                }

                // The out account is reported first when both are missing.
                if (isTransOutEmpty) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_338));
                    return;
                } else if (isTransInEmpty) {
                    ToastUtils.show(getString(R.string.trans_common_res_id_339));
                    return;
                }

                // 校验转入转出账户是否相同
                if (outAccount.getId() == inAccount.getId()) {
                    // Compared by id here, unlike the equals check used earlier for the two edited
                    // accounts.
                    ToastUtils.show(getString(R.string.MultiEditActivity_res_id_33));
                    return;
                }
            }
        }

        // 校验转帐以外的分类的合法性
        if (transType != 3 && isValidCategory(EditState.getCategory(editedState)) && CategoryVo.getCategory(EditState.getCategory(editedState)).getId() == 0L) {
            // Applies when a real edited category's resolved record has id 0.
            ToastUtils.show(getString(R.string.trans_common_res_id_270));
            return;
        }

        // Stored in the field so that onDestroy and a later saveEdits can dismiss it.
        progressDialog = new ProgressDialog2(MultiEditActivity.this, true);
        progressDialog.setMessage(getString(R.string.MultiEditActivity_res_id_35));

        // editedState is passed as the same live object, so resolveCorporation's update in the
        // background is visible to the task.
        SaveTask task = new SaveTask(progressDialog, resultListener, transactionList.getTransactions(), editedState, transType);
        task.execute();
    }

    /**
     * Swaps the picked corporation for the stored record with the same name. If no record exists,
     * one is inserted with the argument 2, read back by id and added to the shared cache before it
     * is stored in editedState.
     */
    public final void resolveCorporation() {
        if (EditState.getCorporation(editedState) == null) {
            return;
        }

        String trimName = EditState.getCorporation(MultiEditActivity.this.editedState).getName();
        CorporationDao corporationDao = ServiceRegistry.getDefault().getCorporationService();
        CorporationVo corporation = corporationDao.findByName(trimName);
        if (corporation == null) {
            long corpId = corporationDao.insertCorporation(trimName, 2);
            corporation = corporationDao.findById(corpId);
            transDataCache.getCorporations().add(corporation);
            EditState.setCorporation(editedState, corporation);
        } else {
            EditState.setCorporation(editedState, corporation);
        }
    }

    /**
     * pickType uses the same numbers as the TransSelectDialog modes in initViews (1 account, 2
     * category, 3 project, 4 member, 5 corporation). The request codes 0–4 sent here are what
     * onActivityResult switches on.
     */
    public void openSearch(int pickType) {
        Intent goIntent;
        switch (pickType) {
            case 2:
                goIntent = new Intent(activity, CommonDataSearchActivityV12.class);
                // Types 0 and 1000 request first-level category type 0. Any other type requests 1.
                if (transType == 0 || transType == 1000) {
                    goIntent.putExtra("first_level_category_type", 0);
                    goIntent.putExtra("common_data_type", 1);
                } else {
                    goIntent.putExtra("first_level_category_type", 1);
                    goIntent.putExtra("common_data_type", 1);
                }
                startActivityForResult(goIntent, 0);
                break;
            case 1:
                goIntent = new Intent(activity, CommonDataSearchActivityV12.class);
                goIntent.putExtra("common_data_type", 2);
                startActivityForResult(goIntent, 1);
                break;
            case 3:
                goIntent = new Intent(activity, CommonDataSearchActivityV12.class);
                goIntent.putExtra("common_data_type", 3);
                startActivityForResult(goIntent, 2);
                break;
            case 4:
                goIntent = new Intent(activity, CommonDataSearchActivityV12.class);
                goIntent.putExtra("common_data_type", 4);
                startActivityForResult(goIntent, 3);
                break;
            case 5:
                goIntent = new Intent(activity, CommonDataSearchActivityV12.class);
                goIntent.putExtra("common_data_type", 5);
                startActivityForResult(goIntent, 4);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a search-screen selection by id to editedState and to its row. The returned id
     * defaults to 0 when the extra is missing, and an id found in no list leaves everything
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                long selectCategoryId = data.getLongExtra("common_data_return_id", 0L);
                List<CategoryVo> tmpCategories;
                // Only type 0 searches categories set two here, while openSearch also treats 1000
                // like 0. Matching looks only at child categories, never at top-level ones.
                if (transType == 0) {
                    tmpCategories = transDataCache.getCategoriesSetTwo();
                } else {
                    tmpCategories = transDataCache.getCategoriesSetOne();
                }
                // The labeled break leaves both loops at the first matching child.
                out:
                for (CategoryVo category : tmpCategories) {
                    List<CategoryVo> children = category.getChildren();
                    if (CollectionUtilsKt.isNotEmptyCollection(children)) {
                        for (CategoryVo child : children) {
                            if (selectCategoryId == child.getId()) {
                                EditState.setCategory(editedState, child);
                                setItemContent(categoryContainer, child.getName());
                                break out;
                            }
                        }
                    }
                }
                break;
            case 1:
                List<AccountVo> accounts = transDataCache.getTransCache().getAccounts();
                long selectAccountId = data.getLongExtra("common_data_return_id", 0L);
                for (AccountVo tmpAccount : accounts) {
                    if (selectAccountId == tmpAccount.getId()) {
                        // fromAccountSelected records which account row was tapped last, and that
                        // decides which slot receives the account.
                        if (fromAccountSelected) {
                            EditState.setAccount(editedState, tmpAccount);
                            setItemContent(accountContainer, tmpAccount.getName());
                        } else {
                            EditState.setAccountIn(editedState, tmpAccount);
                            setItemContent(accountInContainer, tmpAccount.getName());
                        }
                        break;
                    }
                }
                break;
            case 2:
                // Request code 2 fills the project slot from projectsSetOne.
                List<ProjectVo> tmpProjects = transDataCache.getProjectsSetOne();
                long selectProjectId = data.getLongExtra("common_data_return_id", 0L);
                for (ProjectVo parent : tmpProjects) {
                    if (selectProjectId == parent.getId()) {
                        EditState.setProject(editedState, parent);
                        setItemContent(projectContainer, parent.getName());
                        break;
                    }
                }
                break;
            case 3:
                // Request code 3 fills the member slot from projectsBase.
                List<ProjectVo> tmpMembers = transDataCache.getProjectsBase();
                long selectMemberId = data.getLongExtra("common_data_return_id", 0L);
                for (ProjectVo child : tmpMembers) {
                    if (selectMemberId == child.getId()) {
                        EditState.setMember(editedState, child);
                        setItemContent(memberContainer, child.getName());
                        break;
                    }
                }
                break;
            case 4:
                // Request code 4 fills the corporation slot. This case has no break and falls into
                // default, which only breaks.
                List<CorporationVo> tmpCorpors = transDataCache.getCorporations();
                long selectCorporationId = data.getLongExtra("common_data_return_id", 0L);
                for (CorporationVo child : tmpCorpors) {
                    if (selectCorporationId == child.getId()) {
                        EditState.setCorporation(editedState, child);
                        setItemContent(corporationContainer, child.getName());
                        break;
                    }
                }
            default:
                break;
        }
    }

    /**
     * A category counts as a real choice only when it is non-null and not equal to the shared
     * empty sentinel.
     */
    public static boolean isValidCategory(CategoryVo category) {
        return category != null && !category.equals(emptyCategory);
    }

    /**
     * Same rule for accounts. SaveTask and saveEdits fall back to each transaction's own account
     * whenever this returns false.
     */
    public static boolean isValidAccount(AccountVo account) {
        return account != null && !account.equals(emptyAccount);
    }

    /**
     * Returns the first non-null child, in list order, whose resolved record has a non-zero id.
     * Type 0 searches categories set two and any other value searches set one; null means no such
     * child or an empty list.
     */
    public final CategoryVo findDefaultCategory(int categoryType) {
        List<CategoryVo> categories;
        if (categoryType == 0) {
            categories = transDataCache.getCategoriesSetTwo();
        } else {
            categories = transDataCache.getCategoriesSetOne();
        }

        if (CollectionUtilsKt.isEmptyCollection(categories)) {
            return null;
        }

        for (CategoryVo category : categories) {
            if (category != null) {
                List<CategoryVo> subCategories = category.getChildren();
                if (CollectionUtilsKt.isNotEmptyCollection(subCategories)) {
                    for (CategoryVo sub : subCategories) {
                        if (sub != null && CategoryVo.getCategory(sub).getId() != 0) {
                            return sub;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Rebuilds both states for the current type. Member, corporation and project come from the
     * first transaction into originalState only, and editedState copies just the category and the
     * two accounts.
     */
    public final void initEditedState() {
        originalState.clear();
        editedState.clear();

        TransactionVo trans = transactionList.getTransactions().get(0);

        EditState.setMember(originalState, trans.getMemberVo());
        EditState.setCorporation(originalState, trans.getCorporationVo());
        EditState.setProject(originalState, trans.getProjectVo());

        // With the type unchanged, all three fields become empty sentinels. Saving then keeps
        // every transaction's own category and accounts unless the user picks new ones.
        if (transType == initialTransType) {
            EditState.setCategory(originalState, emptyCategory);
            EditState.setAccount(originalState, emptyAccount);
            EditState.setAccountIn(originalState, emptyAccount);
        } else {
            // After a switch to 1 or 0, the account becomes the sentinel and a default category of
            // the new kind is chosen. For 3, the category is null and the in account stays null,
            // so it must be picked before a validated save.
            switch (transType) {
                case 1:
                    if (initialTransType == 0) {
                        EditState.setAccount(originalState, emptyAccount);
                    } else {
                        EditState.setAccount(originalState, emptyAccount);
                    }
                    EditState.setCategory(originalState, findDefaultCategory(1));
                    break;
                case 0:
                    if (initialTransType == 1) {
                        EditState.setAccount(originalState, emptyAccount);
                    } else {
                        EditState.setAccount(originalState, emptyAccount);
                    }
                    EditState.setCategory(originalState, findDefaultCategory(0));
                    break;
                case 3:
                    EditState.setAccount(originalState, emptyAccount);
                    EditState.setCategory(originalState, null);
                    break;
                default:
                    break;
            }
        }

        // Runs after the switch so that editedState starts from exactly the values chosen above.
        EditState.setCategory(editedState, EditState.getCategory(originalState));
        EditState.setAccount(editedState, EditState.getAccount(originalState));
        EditState.setAccountIn(editedState, EditState.getAccountIn(originalState));
    }

    /**
     * Uses a white toolbar and colours the right menu item.
     */
    @Override
    public void styleToolbar(SuiToolbar toolbar) {
        super.styleToolbar(toolbar);
        toolbar.applyWhiteBackgroundStyle();
        toolbar.setRightMenuColor(ContextCompat.getColor(activity, com.zenlanix.lib.base.R.color.new_color_text_c10));
    }

    /**
     * Mutable holder for the six selectable fields. null means unset, while the activity's
     * sentinels mean "keep each transaction's own value" for category and accounts.
     */
    public static class EditState {
        public AccountVo account;
        public AccountVo accountIn;
        public CategoryVo category;
        public ProjectVo project;
        public ProjectVo member;
        public CorporationVo corporation;

        /**
         * Resets every field to null. initEditedState relies on this before refilling the states.
         */
        public void clear() {
            account = null;
            accountIn = null;
            category = null;
            project = null;
            member = null;
            corporation = null;
        }

        /**
         * Static accessors take the state explicitly. Passing a null state would fail at the field
         * access.
         */
        public static CategoryVo getCategory(EditState state) {
            return state.category;
        }

        public static AccountVo getAccount(EditState state) {
            return state.account;
        }

        public static AccountVo getAccountIn(EditState state) {
            return state.accountIn;
        }

        public static ProjectVo getProject(EditState state) {
            return state.project;
        }

        public static ProjectVo getMember(EditState state) {
            return state.member;
        }

        public static CorporationVo getCorporation(EditState state) {
            return state.corporation;
        }

        public static void setCategory(EditState state, CategoryVo category) {
            state.category = category;
        }

        public static void setAccount(EditState state, AccountVo account) {
            state.account = account;
        }

        public static void setAccountIn(EditState state, AccountVo account) {
            state.accountIn = account;
        }

        public static void setProject(EditState state, ProjectVo project) {
            state.project = project;
        }

        public static void setMember(EditState state, ProjectVo project) {
            state.member = project;
        }

        public static void setCorporation(EditState state, CorporationVo corporation) {
            state.corporation = corporation;
        }
    }
}
