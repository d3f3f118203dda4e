/*
 * Parses a backup file off the main thread, then compares the parsed item with the current book
 * and the stored books. From that it either hands the item back for an in-place restore, switches
 * to a matching book and restores, creates a new book and restores, or asks the user to log in or
 * change account. One static listener is set when the parse task is built and is read by all three
 * tasks: the parse task calls onResult for an in-place restore, and the add and switch tasks call
 * onCancel after a successful restore. Dialog confirm buttons chain the steps, so restoring always
 * runs after the user confirms, and the target book is switched to before the restore service's
 * handleEvent is called.
 */
package com.beltezo.biz.setting.help.helper;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.beltezo.base.provider.AccountProvider;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.bookop.R;
import com.beltezo.exception.AccountBookException;
import com.beltezo.helper.ActivityNavHelper;
import com.beltezo.model.AccountBookVo;
import com.ixterio.worker.CPAsyncTask;

import java.util.List;

import unnamed.ActionCallback;
import unnamed.BackupHelper;
import unnamed.NetworkClient;
import unnamed.BaseApplication;
import unnamed.BookServiceHolder;
import unnamed.AccountBookManager;
import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.CollectionUtilsKt;
import unnamed.GuestAccountStore;
import unnamed.GuestIdManager;
import unnamed.ItemInfo;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.ToastUtil;

public class ParseBackupHelper {
    /**
     * Static, so it is shared by every task in this class and outlives any one task; each new
     * ParseBackupFileTask overwrites it.
     */
    private static ActionCallback listener;

    public static ActionCallback getListener() {
        return listener;
    }

    public static void setListener(ActionCallback listener) {
        ParseBackupHelper.listener = listener;
    }

    /**
     * Reads three arguments: args[0] is passed to restoreBackupFromUri, args[1] is a fallback path
     * and args[2] is an optional URI string. Fewer than three arguments throws inside the try and
     * yields a null result.
     */
    public static class ParseBackupFileTask extends CPAsyncTask<String, Integer, ItemInfo> {
        private ProgressDialog2 progressDialog;
        private Activity activity;

        public ParseBackupFileTask(Activity activity, ActionCallback listener) {
            this.activity = activity;
            // Because the listener is set here, a second task built before the first finishes
            // replaces the callback that both tasks will use.
            ParseBackupHelper.setListener(listener);
        }

        @Override
        public ItemInfo doInBackground(String... args) {
            ItemInfo backupItem = null;
            try {
                // A null or empty args[2] becomes a null Uri rather than a parse of an empty
                // string.
                backupItem = BackupHelper.restoreBackupFromUri(args[0],
                                !TextUtils.isEmpty(args[2]) ? Uri.parse(args[2]) : null);
                // The fallback is used only when the parsed item has no path, so a path read from
                // the backup itself wins over args[1].
                if (backupItem != null && TextUtils.isEmpty(backupItem.path)) {
                    backupItem.path = args[1];
                }
            } catch (Exception e) {
                // Any failure is logged and becomes a null result, which onPostExecute reports
                // with the parse-failure toast.
                LogHelper.logCaught("", "bookop", "ParseBackupHelper", e);
            }

            return backupItem;
        }

        @Override
        public void onPostExecute(ItemInfo result) {
            // If the dialog was never created (null activity in onPreExecute) or was already
            // dismissed, the result is dropped with no toast and no callback.
            if (null == progressDialog || !progressDialog.isShowing()) {
                return;
            }
            if (null == activity || activity.isFinishing()) {
                return;
            }

            progressDialog.dismiss();

            // 解析备份文件失败，则提示并退出
            if (result == null) {
                ToastUtil.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_503));
                return;
            }

            try {
                AccountBookVo currBook = AccountBookManager.getInstance().getCurrentBook();
                // TextUtils.equals(null, "") is false, so normalizing a null bind account to ""
                // lets a backup whose subtitle is "" match the current book.
                if (currBook.getBindAccount() == null) {
                    currBook.setBindAccount("");
                }

                // A count above 112 is rejected before any matching; exactly 112 still passes.
                if (result.count > 112) {
                    ToastUtil.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_504));
                    return;
                }

                // 如果backupItem的timestamp等于当前备份项autoID直接恢复
                if (result.timestamp == currBook.getSyncAccountBookID()
                        && TextUtils.equals(result.subtitle, currBook.getBindAccount())
                        && TextUtils.equals(result.url, currBook.getAccountBookTemplate())
                        && TextUtils.equals(result.path, currBook.getAccountBookName())) {
                    // 恢复备份

                    if (ParseBackupHelper.getListener() != null) {
                        // All four fields matched the current book, so no dialog is shown; the
                        // listener gets the item with true and does the restore itself.
                        ParseBackupHelper.getListener().onResult(result, true);
                    }
                } else if (result.timestamp > 0) {
                    String loginName = AccountManager.getAccountName();
                    String roleName = result.subtitle;
                    String guestName = GuestAccountStore.getGuestAccount();
                    // 备份的是游客账本
                    if (!TextUtils.isEmpty(roleName) && (roleName.startsWith("d__u") || roleName.equals(guestName))) {
                        // An existing book is looked up only when nobody is logged in and a local
                        // guest id exists; in every other case a guest backup is offered as a new
                        // book.
                        if (TextUtils.isEmpty(loginName) && GuestIdManager.hasLocalGuestId()) {
                            // 先判断当前手机是否包含此账本，如果不包含则新建，包含则切换
                            AccountBookVo accountBookVo = findAccountBookById(result.timestamp);
                            if (accountBookVo != null) {
                                showSwitchAndRestoreDialog(activity, accountBookVo, result, currBook.getAccountBookName());
                            } else {
                                showAddAndRestoreDialog(activity, result);
                            }
                        } else {
                            showAddAndRestoreDialog(activity, result);
                        }
                    }
                    // 备份的是登录用户账本
                    else {
                        // 备份账本用户与登录用户相同，则切换并恢复
                        if (TextUtils.equals(loginName, result.subtitle)) {
                            // Owner matches the logged-in name, so an existing book with the same
                            // sync id is switched to, or a new one is offered if none exists.
                            AccountBookVo accountBookVo = ParseBackupHelper.findAccountBookById(result.timestamp);
                            if (accountBookVo != null) {
                                showSwitchAndRestoreDialog(activity, accountBookVo, result, currBook.getAccountBookName());
                            } else {
                                showAddAndRestoreDialog(activity, result);
                            }
                        }
                        // 备份账本与登录用户不匹配
                        else {
                            // Owner mismatch: with no login the user is asked to log in, otherwise
                            // sent home to change account.
                            if (TextUtils.isEmpty(loginName)) {
                                showLoginPrompt(activity);
                            } else {
                                showAccountPrompt(activity);
                            }
                        }
                    }
                } else {
                    // For a backup with no positive timestamp, the first listed book whose
                    // template equals result.url and whose name equals result.path is chosen. For
                    // example, path "Travel" with url "t1" matches only a book named "Travel"
                    // using template "t1"; with no match or an empty list a new book is offered.
                    List<AccountBookVo> accountBooks = AccountBookService.getAccountBookList();
                    if (CollectionUtilsKt.isNotEmptyCollection(accountBooks)) {
                        AccountBookVo switchToBook = null;
                        for (AccountBookVo aBook : accountBooks) {
                            if (TextUtils.equals(result.url, aBook.getAccountBookTemplate())
                                    && TextUtils.equals(result.path, aBook.getAccountBookName())) {
                                switchToBook = aBook;
                                break;
                            }
                        }

                        if (switchToBook != null) {
                            showSwitchAndRestoreDialog(activity, switchToBook, result, currBook.getAccountBookName());
                        } else {
                            showAddAndRestoreDialog(activity, result);
                        }
                    } else {
                        showAddAndRestoreDialog(activity, result);
                    }
                }
            } catch (Exception e) {
                // findAccountBookById can throw AccountBookException; it and any other failure
                // here are logged, and no dialog appears.
                LogHelper.logCaught("", "bookop", "ParseBackupHelper", e);
            }
        }

        @Override
        public void onPreExecute() {
            if (null != activity) {
                // The dialog must be created here, because onPostExecute returns early unless it
                // is showing.
                progressDialog = ProgressDialog2.createWithMessage(activity,
                        BaseApplication.application.getString(R.string.mymoney_common_res_id_502));
            }
        }
    }

    // 提示用户导入备份账本
    private static void showAddAndRestoreDialog(final Activity activity, final ItemInfo result) {
        if (activity != null) {
            // The message is the resource text with the backup's path placed between its two
            // parts.
            StringBuilder alterMsg = new StringBuilder(128);
            alterMsg.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_505));
            alterMsg.append(result.path);
            alterMsg.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_510));
            // Confirm starts AddAndRestoreTask with the parsed item; the negative button has a
            // null listener, so it only closes the dialog.
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.tips))
                    .setContent(alterMsg.toString())
                    .setPositiveButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_35),
                            (dialog, which) -> new AddAndRestoreTask(activity, result).execute())
                    .setNegativeButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_94), null)
                    .show();
        }
    }


    /**
     * 备份账本不是当前账本，提示用户导入相关账本
     */

    private static void showSwitchAndRestoreDialog(final Activity activity, final AccountBookVo result,
                                                   final ItemInfo backupItem, final String currBookName) {
        // The message names the backup path twice and the current book's name once, between four
        // resource strings.
        if (activity != null) {
            final StringBuilder msg = new StringBuilder(128);
            msg.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_505));
            msg.append(backupItem.path);
            msg.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_506));
            msg.append(currBookName);
            msg.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_507));
            msg.append(backupItem.path);
            msg.append(BaseApplication.application.getString(R.string.mymoney_common_res_id_508));
            // Confirm starts SwitchAndRestoreTask on the stored book found earlier, not on a new
            // one.
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.tips))
                    .setContent(msg.toString())
                    .setPositiveButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_509),
                            (dialog, which) -> new SwitchAndRestoreTask(activity, result, backupItem).execute())
                    .setNegativeButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_94), null)
                    .show();
        }
    }

    private static void showLoginPrompt(final Activity activity) {
        if (activity != null) {
            // The positive button goes through goLoginWithCallback; once its callback completes,
            // openLoginForResult is opened with request code 1.
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.tips))
                    .setContent(BaseApplication.application.getString(R.string.mymoney_common_res_id_511))
                    .setPositiveButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_291),
                            (dialogInterface, i) ->
                                    ActivityNavHelper.goLoginWithCallback(activity, null, 1,
                                            new AccountProvider.LoginCallback() {
                                                @Override
                                                public void onComplete() {
                                                    ActivityNavHelper.openLoginForResult(activity, 1);
                                                }
                                            }))
                    .setNegativeButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_94), null)
                    .show();
        }
    }

    // 提示用户切换账户
    private static void showAccountPrompt(final Activity activity) {
        if (activity != null) {
            // Confirm opens the home screen; nothing is restored from this path.
            new TextContentDialog.TextContentDialogBuilder(activity)
                    .setTitle(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.tips))
                    .setContent(BaseApplication.application.getString(R.string.mymoney_common_res_id_512))
                    .setPositiveButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_513),
                            (dialog, which) -> ActivityNavHelper.openHome(activity))
                    .setNegativeButton(BaseApplication.application.getString(R.string.mymoney_common_res_id_94), null)
                    .show();
        }
    }

    /**
     * Creates a book from the backup's fields, switches to it and restores into it; if any step
     * throws, the created book is deleted.
     */
    public static class AddAndRestoreTask extends CPAsyncTask<Void, Integer, Boolean> {
        private ProgressDialog2 progressDialog;
        private ItemInfo backupInfo;
        private Activity activity;

        public AddAndRestoreTask(Activity activity, ItemInfo backupInfo) {
            this.backupInfo = backupInfo;
            this.activity = activity;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            MyMoneyAccountBookManager manager = MyMoneyAccountBookManager.getInstance();
            boolean restored = false;
            AccountBookVo newBook = null;
            try {
                // 去除备份的书存在非法字符的账本名
                backupInfo.path =
                        backupInfo.path.replaceAll("[^a-zA-Z0-9\u4e00-\u9fa5_\\-\\[\\]]+", "");
                newBook = manager.createBook(backupInfo.path, backupInfo.url,
                        backupInfo.version, backupInfo.key, backupInfo.enabled);
                // The switch must come before handleEvent so the restore writes into the new book.
                AccountBookManager.getInstance().switchBook2(newBook);
                NetworkClient backupRestoreService = BookServiceHolder.getDefault().getBackupRestoreService();
                // A positive timestamp passes false to handleEvent and any other value passes
                // true; SwitchAndRestoreTask always passes true.
                if (backupInfo.timestamp > 0) {
                    restored = backupRestoreService.handleEvent(backupInfo, false);
                } else {
                    restored = backupRestoreService.handleEvent(backupInfo, true);
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "ParseBackupHelper", e);
                // 导入失败则回复成原状态
                try {
                    // newBook is still null if createBook itself threw, so only a book that was
                    // actually created is deleted.
                    if (newBook != null) {
                        manager.deleteAccountBook(newBook);
                    }
                } catch (AccountBookException e1) {
                    LogHelper.logCaught("", "bookop", "ParseBackupHelper", e1);
                }
            }

            // The result is false unless handleEvent returned true without an exception.
            return restored;
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                if (null != progressDialog && progressDialog.isShowing()) {
                    if (!activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }

                if (result) {
                    // The cleaned backup path is shown in the success toast, and the shared
                    // listener's onCancel is the signal that a restore finished; on failure the
                    // listener is not called.
                    ToastUtil.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_515)
                            + backupInfo.path + ">");
                    if (ParseBackupHelper.getListener() != null) {
                        ParseBackupHelper.getListener().onCancel();
                    }
                } else {
                    ToastUtil.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_516));
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "ParseBackupHelper", e);
            }
        }

        @Override
        public void onPreExecute() {
            if (this.activity != null) {
                progressDialog = ProgressDialog2.createWithMessage(activity,
                        BaseApplication.application.getString(R.string.mymoney_common_res_id_500));
            }
        }
    }

    /**
     * Restores into a book that already exists, so, unlike AddAndRestoreTask, nothing is created
     * and nothing is deleted on failure.
     */
    public static class SwitchAndRestoreTask extends AsyncBackgroundTask<Void, Integer, Boolean> {
        private AccountBookVo accountBook;
        private ItemInfo backupInfo;
        private Activity activity;
        private ProgressDialog2 progressDialog;

        public SwitchAndRestoreTask(Activity activity, AccountBookVo accountBook,
                                    ItemInfo backupInfo) {
            this.accountBook = accountBook;
            this.backupInfo = backupInfo;
            this.activity = activity;
        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            try {
                // Switching first makes the restore land in the chosen existing book.
                AccountBookManager.getInstance().switchBook2(accountBook);
                NetworkClient backupRestoreService = BookServiceHolder.getDefault().getBackupRestoreService();
                // Always passes true, whatever the backup's timestamp.
                isSuccess = backupRestoreService.handleEvent(backupInfo, true);
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "ParseBackupHelper", e);
            }

            return isSuccess;
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                if (null != progressDialog && progressDialog.isShowing()) {
                    if (!activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
                if (result) {
                    // The toast shows the stored book's name rather than the backup's path.
                    ToastUtil.show(BaseApplication.application
                            .getString(R.string.mymoney_common_res_id_515) + accountBook.getAccountBookName() + ">");
                    // Reads the same static field that getListener returns.
                    if (listener != null) {
                        listener.onCancel();
                    }
                } else {
                    ToastUtil.show(BaseApplication.application.getString(R.string.mymoney_common_res_id_516));
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "ParseBackupHelper", e);
            }
        }

        @Override
        public void onPreExecute() {
            if (this.activity != null) {
                progressDialog = ProgressDialog2.createWithMessage(activity,
                        BaseApplication.application.getString(R.string.mymoney_common_res_id_500));
            }
        }
    }


    /**
     * Scans getAllAccountBooks in order and returns the first book whose sync id equals the
     * argument, or null if none does.
     */
    private static AccountBookVo findAccountBookById(long loginId) throws AccountBookException {
        List<AccountBookVo> allAccountBooks = AccountBookService.getAllAccountBooks();
        for (AccountBookVo entry : allAccountBooks) {
            if (loginId == entry.getSyncAccountBookID()) {
                return entry;
            }
        }
        return null;
    }
}
