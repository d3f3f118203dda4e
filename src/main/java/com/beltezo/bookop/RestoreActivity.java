/*
 * Runs the screen that resets the current account book in one of three ways: clearing local
 * transactions, clearing local data, or a combined local-and-online restore. onCreate binds the
 * views, routes every button to this activity's onClick and starts loadClearTips, whose background
 * work fills bookDays and transCount for the later confirmation text. Each button opens a
 * confirmation dialog that, when accepted, runs RestoreLocalDataTask or
 * RestoreLocalAndOnlineDataTask. On success either task shows the sync progress dialog, and both
 * tasks log a tracking event with the result. The combined path may first require the user to
 * re-enter a password, which is checked by a fresh login before the task starts.
 */
package com.beltezo.bookop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.task.SimpleAsyncTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.manager.Oauth2Manager;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.http.ApiError;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.vendor.router.MRouter;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;

import unnamed.AbstractSource;
import unnamed.AccountBookManager;
import unnamed.BookSharedPreferences;
import unnamed.AccountManager;
import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.ChoiceDialog;
import unnamed.CompletionListener;
import unnamed.CompletionObserver;
import unnamed.DaoManager;
import io.reactivex.disposables.Disposable;
import unnamed.DigestUtils;
import unnamed.EventTracker6;
import unnamed.InputAlterDialogBuilder;
import unnamed.JsonObjectWrapper;
import unnamed.LogHelper;
import unnamed.NetworkClient;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ResultCallback9;
import unnamed.SchedulerProvider;
import unnamed.Schedulers;
import unnamed.ServiceRegistry;
import unnamed.SyncDaoProvider;
import unnamed.TextContentDialog;
import unnamed.TimeUtil;
import unnamed.ToastUtils;
import unnamed.TransactionQuery;

public class RestoreActivity extends BaseToolBarActivity {
    /**
     * Both counters are written by the background work in loadClearTips and read by
     * showClearDataForeverDialog; they stay 0 until that work has run.
     */
    public int bookDays;
    public int transCount;
    /**
     * The button and tip views are assigned in bindViews and stay null before it, so anything that
     * touches them must run after bindViews.
     */
    public Button clearLocalTransButton;
    public TextView clearLocalTransTips;
    public Button clearLocalDataButton;
    public TextView clearLocalDataTips;
    public Button clearDataForeverButton;
    public TextView clearDataForeverTips;



    /**
     * Builds a password dialog whose text starts with the user's phone number. Tapping the delete
     * button hides the keyboard, requires a network, then logs in again with the typed password on
     * the IO scheduler and delivers the outcome on the main scheduler. A successful login starts
     * RestoreLocalAndOnlineDataTask; a failed one shows a toast and logs a failed result.
     */
    public final void showPasswordConfirmDialog(Context context) {
        String userPhone = AccountManager.getUserPhone();
        String tips = userPhone + BaseApplication.application.getString(R.string.password_confirm_tips);
        SpannableString tipString = new SpannableString(tips);
        // The span covers exactly the phone characters at the start of the text, for example
        // indices 0 to 11 for an 11-digit number; with an empty phone no span is set.
        if(!TextUtils.isEmpty(userPhone)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F5A623"));
            tipString.setSpan(colorSpan, 0, userPhone.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        final InputAlterDialogBuilder builder = new InputAlterDialogBuilder(context);
        builder.setTitle(com.zenlanix.lib.base.R.string.safety_tips)
                .setContentText(tipString)
                .setHintTextRes(com.zenlanix.lib.base.R.string.action_input_password)
                .setPositiveButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without an edit view there is no password to read, so the click closes
                        // the dialog and does nothing else.
                        if(builder.getEditView() == null) return;
                        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(builder.getEditView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // Without a network the method returns before the password is read, so the
                        // user has to open the dialog again.
                        if(!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                            ToastUtils.show(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.show_no_network));
                            return;
                        }
                        final String password = builder.getEditView().getEditableText().toString().trim();
                        AbstractSource.create(new ResultCallback9() {
                            @Override
                            public void onResult(CompletionListener e) throws Exception {
                                // The SHA-1 digest of the trimmed password is sent, not the plain
                                // text; if this call throws, the exception reaches onError and
                                // onComplete is never reached.
                                Oauth2Manager.getInstance().loginWithPassword(1, AccountManager.getAccountName(), DigestUtils.sha1(password));
                                e.onComplete();
                            }
                        }).subscribeOn(Schedulers.getIo())
                                .observeOn(SchedulerProvider.getMainScheduler())
                                .subscribe(new CompletionObserver() {
                                    @Override
                                    public void onComplete() {
                                        new RestoreLocalAndOnlineDataTask().execute();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A server-side ApiError shows the server's suggested
                                        // message, falling back to the generic retry string. Every
                                        // other failure shows the network-exception string. Each
                                        // branch also logs a failed result.
                                        LogHelper.logCaught("", "bookop", "RestoreActivity", e);
                                        if(e instanceof ApiError) {
                                            ApiError apiError = ApiError.from(e);
                                            if(apiError.isApiError()) {
                                                String message = apiError.getSuggestedMessage(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.server_exception_try_again));
                                                ToastUtils.show(message);
                                                logClearDataForeverResult(false, message);
                                            } else {
                                                String message = BaseApplication.application.getString(com.beltezo.book.R.string.restore_network_exception);
                                                ToastUtils.show(message);
                                                logClearDataForeverResult(false, message);
                                            }
                                        } else {
                                            String message = BaseApplication.application.getString(com.beltezo.book.R.string.restore_network_exception);
                                            ToastUtils.show(message);
                                            logClearDataForeverResult(false, message);
                                        }
                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }
                                });
                    }
                })
                .setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only records the click; no task runs.
                        EventTracker6.logClickOperation("更多_高级_账本初始化_永久抹掉_清除弹窗_取消");
                    }
                })
                .show();
    }
    /**
     * Routes all three buttons to this activity's onClick, which tells them apart by view id; it
     * must run after bindViews or these fields are still null.
     */
    public final void initClickListeners() {
        clearLocalTransButton.setOnClickListener(this);
        clearLocalDataButton.setOnClickListener(this);
        clearDataForeverButton.setOnClickListener(this);
    }
    /**
     * Runs only for a book that has a bound account and a positive sync book id; otherwise it does
     * nothing. When the sync check DAO reports muted, the book is flagged to download from the
     * server before a single sync task is built for it. The profile is reset before the dialog is
     * shown.
     */
    public final void showSyncProgressDialog() {
        AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
        if (accountBookVo.hasBindAccount() && accountBookVo.getSyncAccountBookID() > 0) {
            boolean needDownloadFromServer = SyncDaoProvider.getInstance(accountBookVo.getDaoConfig()).getSyncCheckDao().isMuted();
            if (needDownloadFromServer) {//拉取账本数据
                accountBookVo.setDownloadFromServer(true);
            }
            AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
            syncTask.addSyncAccountBook(accountBookVo);
            DaoManager.getInstance(accountBookVo.getDaoConfig()).getProfileDao().resetProfile();
            ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = new ArrayList<>(1);
            syncTaskList.add(syncTask);
            SyncProgressDialog syncDialog = new SyncProgressDialog(activity, syncTaskList, true, null);
            syncDialog.show();
        }
    }
    /**
     * Looks up the six views from restore_activity; the ids must exist in that layout or the
     * fields stay null.
     */
    public final void bindViews() {
        clearLocalTransButton = findViewById(R.id.clear_local_trans_tv);
        clearLocalTransTips = findViewById(R.id.clear_local_trans_tips_tv);
        clearLocalDataButton = findViewById(R.id.clear_local_data_tv);
        clearLocalDataTips = findViewById(R.id.clear_local_data_tips_tv);
        clearDataForeverButton = findViewById(R.id.clear_data_forever_tv);
        clearDataForeverTips = findViewById(R.id.clear_data_forever_tips_tv);
    }

    /**
     * First calls applyChanges(true) on the backup/restore service. Only if that succeeds and the
     * current book has a positive sync id does it also restore the online book. Any exception
     * turns the result into false, and onPostExecute reports success or failure on the UI side.
     */
    public final class RestoreLocalAndOnlineDataTask extends IOAsyncTask<Void,Void, Boolean> {
        public ProgressDialog2 progressDialog = null;

        @Override
        public void onPreExecute() {
            // The dialog created here is the one dismissed in onPostExecute.
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_538));
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean success = false;
            try {
                NetworkClient syncService = BookServiceHolder.getDefault().getBackupRestoreService();
                success = syncService.applyChanges(true);

                if(success) {
                    long syncAccountBookID = AccountBookManager.getInstance().getCurrentBook().getSyncAccountBookID();
                    // A book with no positive sync id skips the online step, so the result is just
                    // the local call; for example, a local-only book returns true once
                    // applyChanges succeeds.
                    if(syncAccountBookID > 0) {
                        success = MyMoneyAccountBookManager.getInstance().restoreOnlineAccountBook(syncAccountBookID, 2);
                    }
                }
            } catch (Exception e) {
                success = false;
                LogHelper.logCaught("", "bookop", "RestoreActivity", e);
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            try{
                // Dismissal is skipped while the activity is finishing, and any exception from
                // dismiss is only logged, so the result handling below still runs.
                if(progressDialog != null && !activity.isFinishing()){
                    progressDialog.dismiss();
                }
            } catch (Exception e){
                LogHelper.logDebug("RestoreActivity", e.getMessage());
            }
            if(success){
                ToastUtils.show(getString(R.string.mymoney_common_res_id_539));
                // For a book without a bound sync account this call shows nothing.
                showSyncProgressDialog();
                logClearDataForeverResult(true, "");
            } else {
                String message = getString(R.string.SettingAdvancedFragment_res_id_48);
                ToastUtils.show(message);
                logClearDataForeverResult(false, message);
            }
        }
    }

    public final void navigateToBindEmailPage() {
        MRouter.get().build("/user/bind_email")
                .withInt("email_mode", 2)
                .navigation(this);
    }

    /**
     * Takes one Boolean parameter: true calls reset() on the backup/restore service and false
     * calls applyChanges(false). errorMessage keeps the exception text so onPostExecute can show
     * it.
     */
    public final class RestoreLocalDataTask extends AsyncBackgroundTask<Boolean,Integer,Boolean> {
        public ProgressDialog2 progressDialog = null;
        public boolean isClearTrans;
        public String errorMessage;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_538));
        }

        @Override
        public Boolean doInBackground(Boolean... arrayOfParams) {
            boolean success = false;
            // The caller must pass exactly one value; showClearLocalDialog passes its clearTrans
            // flag.
            isClearTrans = arrayOfParams[0];
            try {
                NetworkClient syncService = BookServiceHolder.getDefault().getBackupRestoreService();
                if (isClearTrans) {
                    syncService.reset();
                    // reset returns no result, so this branch counts as a success unless reset
                    // throws.
                    success = true;
                } else {
                    success = syncService.applyChanges(false);
                }
            } catch (Exception e) {
                success = false;
                errorMessage = e.getMessage();
                LogHelper.logCaught("", "bookop", "RestoreActivity", e);
            }
            return success;
        }

        @Override
        public void onPostExecute(Boolean success) {
            try {
                if (progressDialog != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logDebug("RestoreActivity", e.getMessage());
            }
            if (success) {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_539));
                showSyncProgressDialog();
                logClearLocalResult(isClearTrans, true, "");
            } else {
                // errorMessage is still null when applyChanges returned false without throwing,
                // and is empty when the exception had no message; both cases fall back to the
                // generic failure string.
                if (TextUtils.isEmpty(errorMessage)) {
                    String message = getString(R.string.SettingAdvancedFragment_res_id_42);
                    ToastUtils.show(message);
                    logClearLocalResult(isClearTrans, false, message);
                } else {
                    ToastUtils.show(errorMessage);
                    logClearLocalResult(isClearTrans, false, errorMessage);
                }
            }
        }
    }

    /**
     * Needs a network before anything else is shown. The dialog text is built from bookDays and
     * transCount: with 30 days and 120 transactions, every "X" becomes 30 and every "N" becomes
     * 120. Before those values have loaded, both are 0.
     */
    public final void showClearDataForeverDialog() {
        if(!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.show_no_network));
            return;
        }
        String title = getString(R.string.clear_data_forever_title);
        // X stands for the number of days, N for the transaction count
        String message = getString(R.string.clear_data_forever_message).replace("X", Integer.toString(bookDays))
                .replace("N", Integer.toString(transCount));

        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(title)
                .setContent(message)
                .setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null)
                .setNegativeButton(getString(R.string.mymoney_common_res_id_671), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No account name means the combined task starts at once. With a phone or
                        // email binding, fast-register and one-click-login users also start at
                        // once, while others must confirm a password first. Without a binding, a
                        // choice dialog opens: index 0 opens email binding, index 1 starts the
                        // task, and index 2 (cancel) does nothing.
                        EventTracker6.logClickOperation("更多_高级_账本初始化_永久抹掉_清除");
                        if (TextUtils.isEmpty(AccountManager.getAccountName())) {
                            new RestoreLocalAndOnlineDataTask().execute();
                        } else {
                            if(AppPreferences.hasPhoneOrEmailBinding()) {
                                if (AppPreferences.isFastRegisterEnabled() || AppPreferences.isOneClickLogin()) {
                                    new RestoreLocalAndOnlineDataTask().execute();
                                } else {
                                    showPasswordConfirmDialog(activity);
                                }
                            } else {
                                String title = getString(R.string.bind_account_tips);
                                String[] items = {getString(R.string.bind_email), getString(R.string.init_directly), getString(com.zenlanix.lib.base.R.string.action_cancel)};
                                ChoiceDialog bindDialog = new ChoiceDialog(activity, title, items);
                                bindDialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
                                    @Override
                                    public void onChoice(int which) {
                                        if(which == 0) {
                                            navigateToBindEmailPage();
                                        } else if (which == 1){
                                            new RestoreLocalAndOnlineDataTask().execute();
                                        }
                                    }
                                });
                                bindDialog.show();
                            }
                        }
                    }
                })
                .show();
    }


    /**
     * A book with a positive sync id needs a network before the dialog appears; a local-only book
     * can be cleared offline. The title depends on the mode, and the tip text depends on both the
     * mode and whether the book is bound.
     */
    public final void showClearLocalDialog(final boolean clearTrans) {
        boolean hasBindAccount = AccountBookManager.getInstance().getCurrentBook().getSyncAccountBookID() > 0;
        if(hasBindAccount && !NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_unavailable_try_again));
            return;
        }
        String title = getString(clearTrans ? R.string.clear_local_trans : R.string.clear_local_data);
        String tips;
        if(hasBindAccount) {
            tips = getString(clearTrans ? R.string.clear_local_trans_tips : R.string.clear_local_data_tips);
        } else {
            tips = getString(clearTrans ? R.string.clear_local_trans_warning : R.string.clear_local_data_warning);
        }
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(title);
        builder.setContent(tips);
        builder.setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null);
        builder.setNegativeButton(getString(R.string.mymoney_common_res_id_671), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // clearTrans becomes the single parameter that RestoreLocalDataTask reads as its
                // mode.
                new RestoreLocalDataTask().execute(clearTrans);
            }
        });
        builder.show();
    }


    /**
     * For the local-data and combined buttons, the has-user-data preference is set to false as
     * soon as the button is tapped, before the user confirms or cancels the dialog that follows.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_local_trans_tv) {
          showClearLocalDialog(true);
          EventTracker6.logClickOperation("更多_高级_账本初始化_清除本地流水");
        } else if (id == R.id.clear_local_data_tv) {
          BookSharedPreferences.getDefault().setAccountBookHasUserData(false);
          showClearLocalDialog(false);
          EventTracker6.logClickOperation("更多_高级_账本初始化_清除本地数据");
        } else if (id == R.id.clear_data_forever_tv) {
          BookSharedPreferences.getDefault().setAccountBookHasUserData(false);
          showClearDataForeverDialog();
          EventTracker6.logClickOperation("更多_高级_账本初始化_永久抹掉");
        }
    }


    /**
     * The layout must be set before bindViews looks up views, and bindViews must run before the
     * listener and tip setup, which both use those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_activity);
        bindViews();
        initClickListeners();
        loadClearTips();
    }

    /**
     * Hides both local tips and the whole combined-reset row when the book has no positive sync
     * id. It then counts days and transactions off the main thread and writes the combined tip
     * text when the count is done.
     */
    public final void loadClearTips() {
        boolean hasBindAccount = AccountBookManager.getInstance().getCurrentBook().getSyncAccountBookID() > 0;
        if(!hasBindAccount) {
            clearLocalTransTips.setVisibility(View.GONE);
            clearLocalDataTips.setVisibility(View.GONE);
            clearDataForeverButton.setVisibility(View.GONE);
            clearDataForeverTips.setVisibility(View.GONE);
        }
        new SimpleAsyncTask<Void, Void, Void>() {
            // Carries the built text from doWork to onFinished.
            public String tipsText;

            @Override
            public void doWork() {
                TransactionQuery transactionQuery = ServiceRegistry.getDefault().getTransactionService();
                long bookBeginTime = transactionQuery.getLatestBookId();
                // A non-positive value from getLatestBookId gives 0 days instead of a day
                // difference.
                bookDays = bookBeginTime > 0 ? TimeUtil.getDaysFromNow(bookBeginTime) : 0;
                transCount = transactionQuery.getTransactionTypeCount();
                Resources res = activity.getResources();
                tipsText = res.getString(R.string.clear_data_forever_tips)
                        .replace("X", Integer.toString(bookDays))
                        .replace("N", Integer.toString(transCount));
            }

            @Override
            public void onFinished() {
                // The text is set even when the tip view was hidden above.
                clearDataForeverTips.setText(tipsText);
            }
        }.execute();
    }

    /**
     * Builds a JSON extra with the result, adding the cause only on failure, and picks the event
     * name from clearTrans, so the two local modes are logged separately.
     */
    public final void logClearLocalResult(boolean clearTrans, boolean success, String message) {
        JsonObjectWrapper extra = new JsonObjectWrapper()
                .addField("result", success ? "成功" : "失败");
        if(!success) {
            extra.addField("cause", message);
        }
        if(clearTrans) {
            EventTracker6.logClickOperationWithExtra("更多_高级_账本初始化_清除本地流水_清除", extra.toJsonString());
        } else {
            EventTracker6.logClickOperationWithExtra("更多_高级_账本初始化_清除本地数据_清除", extra.toJsonString());
        }
    }

    /**
     * Same JSON shape as logClearLocalResult, logged under the single event for the combined
     * reset; password-login failures and task results both report here.
     */
    public final void logClearDataForeverResult(boolean result, String message) {
        JsonObjectWrapper extra = new JsonObjectWrapper()
                .addField("result", result ? "成功" : "失败");
        if(!result) {
            extra.addField("cause", message);
        }
        EventTracker6.logClickOperationWithExtra("更多_高级_账本初始化_永久抹掉_清除弹窗_清除", extra.toJsonString());

    }
}
