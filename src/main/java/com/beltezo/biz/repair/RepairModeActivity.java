/*
 * Offers recovery steps for a broken account book. onCreate loads the current book and the others,
 * then shows either a smart repair button (when the current book has a bound account) or a
 * switch/restart button, together with tips text. onClick routes taps to a data dump, to
 * SmartRepairTask, to the book chooser dialog or to a plain restart. SmartRepairTask backs up the
 * main database file and overwrites it with the newest valid candidate copy. SwitchAccountBookTask
 * switches to the chosen book, and both tasks restart to the main screen on success.
 */
package com.beltezo.biz.repair;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.sqlite.exception.SQLiteNotCloseException;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.helper.DumpDataHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.widget.dialog.alert.AlertDialog2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import unnamed.AccountBookService;
import unnamed.AccountBookManager;
import unnamed.MainActivityNavigator;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.CommonUtil;
import unnamed.FileUtils3;
import unnamed.LogHelper;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

/**
 * 修复模式Activity
 */
public class RepairModeActivity extends BaseToolBarActivity {

    /**
     * 显示提示的TextView
     */
    public TextView tipsTextView;
    /**
     * 显示操作说明的TextView
     */
    public TextView descriptionTextView;
    /**
     * 数据导出按钮
     */
    public Button dumpDataButton;
    /**
     * 智能修复按钮
     */
    public Button smartRepairButton;
    /**
     * 账本切换按钮
     */
    public Button switchAccountBookButton;
    /**
     * 当前账本
     */
    public AccountBookVo currentAccountBook;
    /**
     * 账本列表(不包括当前账本)
     */
    public List<AccountBookVo> accountBooks;
    /**
     * 是否存在多个账本
     */
    public boolean hasMultipleAccountBooks = false;
    /**
     * 当前选中的账本索引
     */
    public int selectedAccountBookIndex = 0;
    /**
     * 临时变量，用于标识账本更换对话框中选中的账本
     */
    public int tempAccountBookIndex = 0;
    /**
     * 账本名称数组
     */
    public CharSequence[] accountBookNames;
    /**
     * 账本切换操作执行的对话框
     */
    public AlertDialog2.Builder2 accountBookDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_mode_activity);
        tipsTextView = findViewById(R.id.tips_tv);
        descriptionTextView = findViewById(R.id.description_tv);
        dumpDataButton = findViewById(R.id.dump_data_btn);
        smartRepairButton = findViewById(R.id.smart_repair_btn);
        switchAccountBookButton = findViewById(R.id.switch_account_book_btn);
        boolean hasBindMymoneyAccount;
        // Runs before the lines below because they read currentAccountBook and
        // hasMultipleAccountBooks, which loadAccountBooks sets.
        loadAccountBooks();
        hasBindMymoneyAccount = currentAccountBook.hasBindAccount();
        if (hasBindMymoneyAccount) {
            // 显示智能修复按钮
            smartRepairButton.setVisibility(View.VISIBLE);
            switchAccountBookButton.setVisibility(View.GONE);
        } else {
            // 显示账本切换按钮
            smartRepairButton.setVisibility(View.GONE);
            switchAccountBookButton.setVisibility(View.VISIBLE);
            // With other books present the button opens the chooser; with none it only restarts
            // the app, and the label matches whichever action onClick will take.
            if (hasMultipleAccountBooks) {
                switchAccountBookButton.setText(getString(R.string.RepairModeActivity_res_id_0));
            } else {
                switchAccountBookButton.setText(getString(R.string.RepairModeActivity_res_id_1));
            }
        }
        // Builds the headline from a resource prefix, the current book's name and a closing
        // bracket, then adds the smart-repair hint only when that button is visible.
        StringBuilder headelineStringBuilder = new StringBuilder(256);
        headelineStringBuilder.append(getString(R.string.RepairModeActivity_res_id_2));
        headelineStringBuilder.append(currentAccountBook.getAccountBookName());
        headelineStringBuilder.append("》\n");
        headelineStringBuilder.append(getString(R.string.RepairModeActivity_res_id_3));
        if (hasBindMymoneyAccount) {
            headelineStringBuilder.append(getString(R.string.RepairModeActivity_res_id_4));
        }
        tipsTextView.setText(headelineStringBuilder.toString());

        StringBuilder descriptionStringBuilder = new StringBuilder(256);
        descriptionStringBuilder.append(getString(R.string.RepairModeActivity_res_id_5));
        descriptionStringBuilder.append("2.如有其它问题或疑问，请到社区反馈(https://help.example/)。\n");
        // Steps 3 and 4 describe smart repair, so they are added only when the book has a bound
        // account and the repair button is shown.
        if (hasBindMymoneyAccount) {
            descriptionStringBuilder.append("3.点击" + getString(R.string.RepairModeActivity_res_id_6) + "按钮尝试智能修复。\n");
            descriptionStringBuilder.append("4.若智能修复失败，保留现场不要卸载，联系客服(客服社区：https://help.example/)。");
        }
        descriptionTextView.setText(descriptionStringBuilder.toString());
        // The activity itself handles all three buttons; onClick tells them apart by view id.
        dumpDataButton.setOnClickListener(this);
        smartRepairButton.setOnClickListener(this);
        switchAccountBookButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dump_data_btn) {
            DumpDataHelper.dumpData(this, false);
        } else if (id == R.id.smart_repair_btn) {
            startSmartRepair();
        } else if (id == R.id.switch_account_book_btn) {
            if (hasMultipleAccountBooks) {
                showAccountBookSwitchDialog();
            } else {
                // 直接重启
                restartApp();
            }
        }
    }

    public final void restartApp() {
        MainActivityNavigator.startMainAndFinish(this);
    }

    /**
     * Builds accountBooks from the user's own books followed by shared books, then drops the
     * current book. It fills accountBookNames in the same order, so a dialog index maps straight
     * to accountBooks. When both lists are empty it returns early, leaving hasMultipleAccountBooks
     * false and accountBookNames null. An exception is logged, and the fields keep whatever was
     * set before it.
     */
    public final void loadAccountBooks() {
        try {
            currentAccountBook = AccountBookManager.getInstance().getCurrentBook();
            List<AccountBookVo> myAccountBooks = AccountBookService.getMyAccountBooks();
            if (CollectionUtilsKt.isNotEmptyCollection(myAccountBooks)) {
                accountBooks = myAccountBooks;
            }
            List<AccountBookVo> sharedAccountBooks = AccountBookService.getSharedAccountBooks();
            if (CollectionUtilsKt.isNotEmptyCollection(sharedAccountBooks)) {
                if (accountBooks == null) {
                    accountBooks = sharedAccountBooks;
                } else {
                    // When own books were found, shared books are appended to that same list
                    // object rather than to a new list.
                    accountBooks.addAll(sharedAccountBooks);
                }
            }
            if (CollectionUtilsKt.isEmptyCollection(accountBooks)) {
                return;
            }
            // Removal uses AccountBookVo equality, and if no element matches, the list is left
            // unchanged.
            accountBooks.remove(currentAccountBook);
            int bookCount = accountBooks.size();
            if (bookCount > 0) {
                hasMultipleAccountBooks = true;
                accountBookNames = new String[bookCount];
                for (int i = 0; i < bookCount; i++) {
                    AccountBookVo accountBook = accountBooks.get(i);
                    // If several books are checked, the last one wins. For example, with checks at
                    // indexes 1 and 3 the default becomes 3; with none checked it stays 0.
                    if (accountBook.isChecked()) {
                        // 账本默认选项
                        selectedAccountBookIndex = i;
                    }
                    // The name suffix depends on whether that book has a bound account, so the
                    // chooser can show which books support smart repair.
                    if (accountBook.hasBindAccount()) {
                        accountBookNames[i] = accountBook.getAccountBookName() + getString(R.string.mymoney_common_res_id_422);
                    } else {
                        accountBookNames[i] = accountBook.getAccountBookName() + getString(R.string.mymoney_common_res_id_423);
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "RepairModeActivity", e);
        }
    }

    /**
     * 智能修复
     */
    public final void startSmartRepair() {
        // Runs through SmartRepairTask, whose doInBackground calls repairDatabaseFiles and whose
        // onPostExecute reports the outcome.
        new SmartRepairTask().execute(new Void[] {});
    }

    /**
     * 智能修复异步任务
     */
    public class SmartRepairTask extends AsyncBackgroundTask<Void, Integer, Boolean> {

        public ProgressDialog2 progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.RepairModeActivity_res_id_9));
        }

        @Override
        public Boolean doInBackground(Void... params) {
            return repairDatabaseFiles();
        }

        @Override
        public void onPostExecute(Boolean result) {
            // The progress dialog is dismissed only while the activity is not finishing.
            if (!isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // On success, the dialog's OK button restarts to the main screen and then finishes
            // this activity. On failure, the switch button is shown again when other books exist,
            // because onCreate hid it for bound-account books.
            if (result) {
                //修复成功后需要显示修复的提示
                new TextContentDialog.TextContentDialogBuilder(activity)
                        .setTitle(getString(com.beltezo.cloud.R.string.action_tip))
                        .setContent("已成功修复当前损坏的账本。如果发现当前账本数据丢失，重启随手记后请使用" + getString(R.string.RepairModeActivity_res_id_11) + "或者" + getString(R.string.RepairModeActivity_res_id_12) + "功能来还原您的数据。")
                        .setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 重启app
                                restartApp();
                                RepairModeActivity.this.finish();
                            }
                        })
                        .createDialog()
                        .show();
            } else {
                if (hasMultipleAccountBooks) {
                    // 显示账本切换按钮
                    switchAccountBookButton.setVisibility(View.VISIBLE);
                }
                ToastUtils.show(getString(R.string.RepairModeActivity_res_id_14));
            }
        }
    }

    /**
     * 显示账本切换选择对话框
     */
    public final void showAccountBookSwitchDialog() {
        // The pending choice starts from the committed selection, so cancelling leaves
        // selectedAccountBookIndex untouched; the builder is created once and reused on later
        // calls.
        tempAccountBookIndex = selectedAccountBookIndex;
        if (null == accountBookDialog) {
            accountBookDialog = new AlertDialog2.Builder2(this);
        }
        accountBookDialog.setTitle2(getString(R.string.mymoney_common_res_id_424));
        accountBookDialog.setSingleChoiceItems(accountBookNames, selectedAccountBookIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                tempAccountBookIndex = which;
            }
        });
        accountBookDialog.setPositiveButton(getString(com.beltezo.cloud.R.string.action_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Switches when the choice changed, or when exactly one other book exists, since
                // that single preselected item could never differ. Example: with two books and a
                // default of 0, picking 0 again does nothing.
                if (tempAccountBookIndex != selectedAccountBookIndex
                        || (accountBooks != null && accountBooks.size() == 1)) {
                    new SwitchAccountBookTask().execute(tempAccountBookIndex);
                }
            }
        });
        accountBookDialog.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), null);
        // On screens counted as small, the dialog width is set to the screen's short side minus
        // 25.
        if (isSmallScreen(activity)) {
            accountBookDialog.setWidth(ContextDimensionsKt.getScreenShortSide(activity) - 25);
        }
        accountBookDialog.show();
    }

    /**
     * A ratio at or below 0.6, or above 0.75, counts as small. For example, 0.56 and 0.8 are
     * small, while 0.7 is not.
     */
    public static boolean isSmallScreen(Context context) {
        float screenRatio = CommonUtil.getScreenRatio(context);
        return screenRatio <= 0.6f || screenRatio > 0.75f;
    }

    public class SwitchAccountBookTask extends AsyncBackgroundTask<Integer, Integer, Boolean> {

        public ProgressDialog2 progressDialog;
        public String accountBookName;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_425));
        }

        @Override
        public Boolean doInBackground(Integer... params) {
            // The index matches the dialog order built in loadAccountBooks, so it selects the same
            // book the user tapped.
            int selectedIndex = params[0];
            AccountBookVo selectedAccountBook = accountBooks.get(selectedIndex);
            accountBookName = selectedAccountBook.getAccountBookName();
            try {
                AccountBookManager.getInstance().switchBook2(selectedAccountBook);
                // The committed index moves only after switchBook2 returns without throwing, so a
                // failed switch keeps the old default in the chooser.
                selectedAccountBookIndex = selectedIndex;
                return true;
            } catch (SQLiteNotCloseException e) {

            }
            // Reached after a SQLiteNotCloseException from the switch, and reported as failure;
            // exceptions of other types are not caught here.
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // Dismissal is guarded and any exception is logged, so a dialog whose window is
                // gone does not stop the restart or the toast below.
                if (progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "MyMoney", "RepairModeActivity", e);
            }
            if (result) {
                // 切换成功，重启APP
                restartApp();
            } else {
                // The failure toast names the book, which doInBackground stored before attempting
                // the switch.
                ToastUtils.show(getString(R.string.RepairModeActivity_res_id_20) + accountBookName + getString(R.string.RepairModeActivity_res_id_21));
            }
        }
    }


    /**
     * 还原最近的账本备份
     */
    public final boolean repairDatabaseFiles() {
        // Chooses a replacement for mymoney.sqlite from two candidates in the current book's
        // storage folder, the temp copy and the cloud copy. Each candidate is kept only if it
        // passes isValidDatabaseFile. The temp copy is preferred unless the cloud copy has a later
        // lastModified.
        AccountBookVo accountBook = AccountBookManager.getInstance().getCurrentBook();
        String dbDirectoryFullPath = accountBook.getFullStoragePath();
        // 初始化临时数据库文件
        File tempDatabaseFile = new File(dbDirectoryFullPath, "mymoneytemp.sqlite");
        if (!isValidDatabaseFile(tempDatabaseFile)) {
            tempDatabaseFile = null;
        }
        // 初始化云备份文件
        File cloudDatabaseFile = new File(dbDirectoryFullPath, "servermymoney.sqlite");
        if (!isValidDatabaseFile(cloudDatabaseFile)) {
            cloudDatabaseFile = null;
        }

        File defaultElectedFile = tempDatabaseFile != null ? tempDatabaseFile : cloudDatabaseFile;
        // Example: a valid temp file modified at 100 and a valid cloud file at 200 give the cloud
        // file; a valid temp file alone gives the temp file; neither gives null.
        if (cloudDatabaseFile != null && cloudDatabaseFile != defaultElectedFile) {
            if ((defaultElectedFile == null)
                    || (cloudDatabaseFile.lastModified() > defaultElectedFile.lastModified())) {
                defaultElectedFile = cloudDatabaseFile;
            }
        }
        // 初始化数据库备份操作间文件
        File repairerWorkshopDatabaseFile = new File(dbDirectoryFullPath, "mymoney_before_smart_repair.bak");
        File sourceDbFile = new File(dbDirectoryFullPath, "mymoney.sqlite");

        boolean result = false;
        try {
            // The current database is copied to the .bak name before any overwrite. If that copy
            // throws, the overwrite is skipped and false is returned. With no candidate the backup
            // still happens, but the result stays false.
            FileUtils3.copyFile(sourceDbFile, repairerWorkshopDatabaseFile);
            if (defaultElectedFile != null) {
                FileUtils3.copyFile(defaultElectedFile, sourceDbFile);
                result = true;
            }
        } catch (IOException e) {
            LogHelper.logDetailed("", "MyMoney", "RepairModeActivity", getString(R.string.RepairModeActivity_res_id_15));
            LogHelper.logCaught("", "MyMoney", "RepairModeActivity", e);
        }
        return result;
    }

    /**
     * A file counts as a candidate only if it exists and holds at least 20480 bytes; smaller or
     * missing files are ignored.
     */
    public final boolean isValidDatabaseFile(File file) {
        return file.exists() && file.length() >= 20480L;
    }
}
