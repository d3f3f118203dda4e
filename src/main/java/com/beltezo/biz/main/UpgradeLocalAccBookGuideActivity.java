/*
 * Shows the user's local account books as a multi-choice list, upgrades the selected ones, then
 * syncs the upgraded books and closes the page. LocalAccBookLoader reads the books in the
 * background and fills the adapter with every item checked. If there are no books, or reading
 * fails, the page finishes. The upgrade button or custom menu calls startUpgrade, which runs
 * UpgradeTask over the checked books. That task's onPostExecute stores the upgraded books in
 * accountBooks and hands a copy to startSync. A failed sync opens showConfirmDialog, which can
 * retry the sync on the same books or close the page.
 */
package com.beltezo.biz.main;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.helper.AccBookThumbnailHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager.SyncTask;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.widget.CommonMultiChoiceItemAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.BookStorage;
import unnamed.CollectionUtilsKt;
import unnamed.LogHelper;
import unnamed.ListItemBuilder;
import unnamed.WeakHandlerCallback;
import unnamed.ProgressDialog2;
import unnamed.SuiteBgHelper;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 本地账本升级引导页
 */
public class UpgradeLocalAccBookGuideActivity extends MainScrollOperationBaseActivity {
    /** 多个账本需要升级提示 */
    public TextView tipsText;
    /** 本地账本列表 */
    public RecyclerView recyclerView;
    /** 立即升级按钮 */
    public Button upgradeButton;
    /** 百分比 */
    public TextView upgradePercentText;
    /** 账本列表adapter */
    public CommonMultiChoiceItemAdapter adapter;
    /** 本地账本集合 */
    public ArrayList<AccountBookVo> accountBooks;

    /**
     * Wraps all books in a single SyncTask and shows the sync progress dialog. Success finishes
     * the page. Failure opens the confirm dialog, whose retry calls back into this method, so the
     * retry loop ends only on success or cancel.
     */
    public final void startSync(ArrayList<AccountBookVo> bookVos) {
        ArrayList<SyncTask> syncTasks = buildSyncTasks(bookVos);
        new SyncProgressDialog(activity, syncTasks, new SyncProgressDialog.SyncResultCallback() {
            @Override
            public void onSyncFinished(boolean isSuccess) {
                if (isSuccess) {
                    finish();
                } else {
                    showConfirmDialog();
                }
            }
        }).show();
    }

    public final void startUpgrade() {
        // Each item's tag is the AccountBookVo that LocalAccBookLoader attached, so the cast
        // depends on the adapter being filled only by that loader.
        List<ListItemBuilder> selectedItems = adapter.getSelectedItems();
        if (CollectionUtilsKt.isEmptyCollection(selectedItems)) {
            showMessage(getString(R.string.mymoney_common_res_id_138));
            return;
        }
        int size = selectedItems.size();
        ArrayList<AccountBookVo> localAccountBooks = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ListItemBuilder listItemBuilder = selectedItems.get(i);
            AccountBookVo accountBookVo = (AccountBookVo) listItemBuilder.getTag();
            localAccountBooks.add(accountBookVo);
        }
        // Both the empty-selection path and this path show the same message, so the user sees one
        // prompt either way.
        if (localAccountBooks.isEmpty()) {
            showMessage(getString(R.string.mymoney_common_res_id_138));
        } else {
            UpgradeTask upgradeTask = new UpgradeTask();
            AccountBookVo[] accountBookVos = localAccountBooks
                    .toArray(new AccountBookVo[localAccountBooks.size()]);
            // The books go to UpgradeTask as varargs; its onPreExecute creates the progress dialog
            // before any progress is published.
            upgradeTask.execute(accountBookVos);
        }
    }

    /**
     * 生成随机的用户超过指定百分比
     * 
     * @return 生成的百分比
     */
    public final String generateRandomPercent() {
        // 90 plus an integer from 0 to 9 plus a fraction in [0, 1) gives a value in [90, 100). For
        // example, 90 + 5 + 0.123 formats as "95.12%". DecimalFormat rounds, so a value of 99.9999
        // prints as "100.00%".
        Random random = new Random();
        double percent = 90 + random.nextInt(10) + random.nextDouble();
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(percent) + "%";
    }

    public final ArrayList<SyncTask> buildSyncTasks(ArrayList<AccountBookVo> accountBookVos) {
        ArrayList<SyncTask> syncTasks = new ArrayList<>();
        // A single task carries the whole list, so all books sync as one job rather than one job
        // per book.
        SyncTask syncTask = new SyncTask();
        syncTask.setSyncAccountBookList(accountBookVos);
        syncTasks.add(syncTask);
        return syncTasks;
    }

    /**
     * Shown only after a failed sync. The positive button retries the sync on the upgraded books
     * that UpgradeTask stored in accountBooks; the negative button closes the page.
     */
    public final void showConfirmDialog() {
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(com.beltezo.cloud.R.string.tips));
        builder.setContent(getString(R.string.mymoney_common_res_id_144));
        builder.setPositiveButton(getString(R.string.mymoney_common_res_id_106), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A copy is handed on, so the sync does not hold the activity's own list.
                ArrayList<AccountBookVo> accountBooks = new ArrayList<>();
                accountBooks.addAll(UpgradeLocalAccBookGuideActivity.this.accountBooks);
                startSync(accountBooks);
            }
        });
        builder.setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 显示需要升级账本数
     *
     * @param upgradeCount 需要升级的数量
     */
    public void showUpgradeCount(int upgradeCount) {
        // Both bold phrases must appear in the formatted text; otherwise indexOf returns -1 and
        // setSpan gets an invalid range.
        String text = String.format(
                getString(R.string.UpgradeLocalAccBookGuideActivity_res_id_4),
                upgradeCount);
        String boldStr1 = getString(R.string.UpgradeLocalAccBookGuideActivity_res_id_5);
        int boldIndex1 = text.indexOf(boldStr1);
        int boldLength1 = boldStr1.length();
        SpannableString spannableString = new SpannableString(text);
        StyleSpan foregroundSpan1 = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(foregroundSpan1, boldIndex1, boldIndex1 + boldLength1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String boldStr2 = getString(R.string.UpgradeLocalAccBookGuideActivity_res_id_6);
        int boldIndex2 = text.indexOf(boldStr2);
        int boldLength2 = boldStr2.length();
        // 同一个span对象只能标记一处，第二处加粗需要新的span
        StyleSpan foregroundSpan2 = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(foregroundSpan2, boldIndex2, boldIndex2 + boldLength2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsText.setText(spannableString);
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        super.onCustomMenuClick(toastParams);
        // The menu and the upgrade button both lead to the same upgrade flow.
        startUpgrade();
    }

    @Override
    public void finish() {
        super.finish();
        // Each exit path, including the sync result, the dialog buttons and an empty book list,
        // goes through here, so every exit uses the slide-out-bottom transition.
        overridePendingTransition(MainScrollOperationBaseActivity.slideInBottomAnim,
                MainScrollOperationBaseActivity.slideOutBottomAnim);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upgrade_btn) {
            startUpgrade();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upgrade_local_acc_book_guide_activity);

        setBackTitle2(getString(R.string.UpgradeLocalAccBookGuideActivity_res_id_0));
        setMenuTitle(getString(R.string.mymoney_common_res_id_193));

        // Views are bound before init and loadLocalAccountBooks run, because both write to
        // tipsText and the adapter.
        tipsText = (TextView) findViewById(R.id.tips_tv);
        upgradeButton = (Button) findViewById(R.id.upgrade_btn);
        upgradePercentText = (TextView) findViewById(R.id.upgrade_user_percent_tv);
        recyclerView = (RecyclerView) findViewById(R.id.local_acc_book_lv);
        adapter = new CommonMultiChoiceItemAdapter(activity, new SparseArray<ListItemBuilder>());
        adapter.setItemClickListener(new CommonMultiChoiceItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int position) {
                // Tapping a row only flips its checked state; startUpgrade reads the checked rows
                // later.
                adapter.toggleItem(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(false);
        // Item animations are turned off, so toggling a row redraws it without an animation.
        recyclerView.setItemAnimator(null);

        upgradeButton.setOnClickListener(this);
        init();
        loadLocalAccountBooks();
    }

    public final void init() {
        // Placeholder tip text, shown until the loader replaces it with the book count through
        // showUpgradeCount.
        tipsText.setText(getString(R.string.mymoney_common_res_id_205));
        String randomPercent = generateRandomPercent();
        upgradePercentText.setText(String.format(
                getString(R.string.UpgradeLocalAccBookGuideActivity_res_id_3), randomPercent));
    }

    public final void loadLocalAccountBooks() {
        LocalAccBookLoader loader = new LocalAccBookLoader();
        loader.execute(new Void[0]);
    }

    /**
     * 升级本地账本任务
     */
    public class UpgradeTask extends AsyncBackgroundTask<AccountBookVo, Integer, Integer>
            implements WeakHandlerCallback {
        /** 进度对话框 */
        public ProgressDialog2 progressDialog;
        /** 升级成功的账本 */
        public ArrayList<AccountBookVo> upgradedAccountBooks;
        /** 待处理的总任务数 */
        public int totalSteps;
        /** 升级失败提示 */
        public String errorMessage;
        /** 已完成的步骤数 */
        public int completedSteps = 0;

        @Override
        public Integer doInBackground(AccountBookVo... params) {
            int successCount = 0;
            ArrayList<AccountBookVo> upgradedBooks = new ArrayList<>();

            int len = params.length;
            // For example, with 3 books the total is 6, and the loop publishes 1/6, 2/6 and 3/6,
            // which show as 16%, 33% and 50%.
            totalSteps = len + len;
            for (int i = 0; i < len; i++) {
                AccountBookVo accountBookVo = params[i];
                // 真正的升级任务
                try {
                    AccountBookVo upgradedBook = MyMoneyAccountBookManager.getInstance()
                            .upgradeAccountBook(accountBookVo);
                    if (upgradedBook == null) {
                        // A null result moves on without counting a step or publishing progress,
                        // so the bar does not advance for that book and it is not counted as a
                        // success.
                        continue;
                    }
                    upgradedBooks.add(upgradedBook);
                    successCount++;
                } catch (Exception e) {
                    LogHelper.logCaught("", "MyMoney", "UpgradeLocalAccBookGuideActivity", e);
                    errorMessage = e.getMessage();
                }

                completedSteps++;
                publishProgress(new Integer[]{totalSteps, completedSteps});
            }

            // With 3 books and 2 successes the total becomes 5. With no successes it becomes 3,
            // and the 3/3 update below shows "100%".
            totalSteps = len + successCount;
            if (!upgradedBooks.isEmpty()) {
                upgradedAccountBooks = upgradedBooks;
            } else {
                publishProgress(new Integer[]{totalSteps, totalSteps});
            }
            return successCount;
        }

        @Override
        public void onPostExecute(Integer result) {
            // The dialog is dismissed only while the activity is still running.
            if (!UpgradeLocalAccBookGuideActivity.this.isFinishing()) {
                progressDialog.dismiss();
            }
            // When nothing was upgraded this sets accountBooks to null, so the check below must
            // fail before the list is copied.
            accountBooks = upgradedAccountBooks;

            if (result.intValue() > 0 && CollectionUtilsKt.isNotEmptyCollection(upgradedAccountBooks)) {
                ArrayList<AccountBookVo> accountBooks = new ArrayList<>();
                accountBooks.addAll(UpgradeLocalAccBookGuideActivity.this.accountBooks);
                startSync(accountBooks);
            } else if (TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_142));
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_143) + errorMessage);
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            updateProgressMessage(values[0], values[1]);
        }

        /**
         * 更新进度对话框消息
         */
        public final void updateProgressMessage(int totalSteps, int currentStep) {
            String progressStr;
            // The equality check forces "100%" at the end. Otherwise integer division rounds down,
            // for example 5 * 100 / 6 gives 83.
            if (currentStep == totalSteps) {
                progressStr = "100%";
            } else {
                progressStr = (currentStep * 100 / totalSteps) + "%";
            }

            String message = String.format(getString(R.string.mymoney_common_res_id_141), progressStr);
            progressDialog.setMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message with what equal to 2 counts as one more step. The display is updated
            // only while the count is below the total, so this path never shows 100%.
            if (msg.what == 2) {
                completedSteps++;
                if (completedSteps < totalSteps) {
                    updateProgressMessage(totalSteps, completedSteps);
                }
            }
        }

        @Override
        public void onPreExecute() {
            // 加载中显示的文字
            String message = getString(R.string.mymoney_common_res_id_140);
            progressDialog = ProgressDialog2.createWithMessage(activity, message);
        }
    }

    /**
     * 加载本地账本任务
     */
    public class LocalAccBookLoader extends AsyncBackgroundTask<Void, Void, Void> {
        public SparseArray<ListItemBuilder> loadedBooks;

        @Override
        public Void doInBackground(Void... params) {
            List<AccountBookVo> accountBooks;
            try {
                accountBooks = BookStorage.getInstance(null).listAccountBooks();
                if (accountBooks == null || accountBooks.isEmpty()) {
                    return null;
                }
                int size = accountBooks.size();
                SparseArray<ListItemBuilder> items = new SparseArray<>(size);
                for (int i = 0; i < size; i++) {
                    AccountBookVo accountBook = accountBooks.get(i);
                    ListItemBuilder item = new ListItemBuilder(i, accountBook.getAccountBookName());
                    item.setSubtitle(BookStorage.nullToEmpty(accountBook.getAccountBookTemplate()));
                    Bitmap bitmap = AccBookThumbnailHelper.getAccountBookThumb(activity, accountBook);
                    if (bitmap == null) {
                        // Books without a thumbnail fall back to a drawable resource chosen for
                        // that book.
                        item.setIconResource(activity, SuiteBgHelper.getSuiteDrawableId(accountBook));
                    } else  {
                        item.setIcon(new BitmapDrawable(bitmap));
                    }

                    // Every row but the last gets style 0, and the last row gets style 1.
                    if (i < size - 1) {
                        item.setStyle(0);
                    } else {
                        item.setStyle(1);
                    }
                    item.setTag(accountBook);
                    // 默认选中
                    item.setChecked(true);

                    items.put(i, item);
                }
                loadedBooks = items;
            } catch (IOException e) {
                LogHelper.logCaught("", "MyMoney", "UpgradeLocalAccBookGuideActivity", e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            setMenuVisible(true);
            // No loaded books, whether because none exist or because reading failed, closes the
            // page instead of showing an empty list.
            if (loadedBooks == null || loadedBooks.size() == 0) {
                finish();
            } else {
                int count = loadedBooks.size();
                showUpgradeCount(count);
                adapter.setItems(loadedBooks);
            }
        }

        @Override
        public void onPreExecute() {
            // The menu stays hidden while loading, so the menu action cannot run before the list
            // exists.
            setMenuVisible(false);
        }
    }
}
