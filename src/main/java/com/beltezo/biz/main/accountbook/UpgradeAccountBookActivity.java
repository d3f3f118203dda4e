/*
 * Lists local account books, lets the user select some and upgrades them, then syncs the upgraded
 * books. onCreate reads the mode and an optional single book. Without a book,
 * LoadAccountBookAsyncTask loads local books in the background and filters them by mode. With a
 * book, the list holds only that book. Every item starts selected, a tap toggles it, and the menu
 * title shows the count. The menu action runs onConfirmUpgrade, which checks the selection,
 * network and login, then starts UpgradeTask. When that finishes, the upgraded books are kept in
 * pendingBooks and passed to startSync, whose failure offers a retry through showConfirmDialog.
 */
package com.beltezo.biz.main.accountbook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.book.MyMoneyAccountBookManager;
import com.beltezo.book.helper.RssAccountBookHelper;
import com.beltezo.exception.AccountBookException;
import com.beltezo.helper.AccBookThumbnailHelper;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.manager.AccountBookSyncManager;
import com.beltezo.sync.widget.SyncProgressDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import unnamed.AccountBookService;
import unnamed.AccountManager;
import unnamed.AccountPermissionChecker;
import unnamed.BaseApplication;
import unnamed.BaseListAdapter;
import unnamed.CollectionUtilsKt;
import unnamed.ContextDimensionsKt;
import unnamed.LogHelper;
import unnamed.WeakHandlerCallback;
import unnamed.NetworkUtils2;
import unnamed.PageTracker;
import unnamed.ProgressDialog2;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 升级账本Activity
 */

public class UpgradeAccountBookActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {
    /**
     * These strings are resolved once, when the class is initialized, so
     * BaseApplication.application must already be set at that point.
     */
    public static final String titleText = BaseApplication.application.getString(R.string.UpgradeAccountBookActivity_res_id_0);
    public static final String selectedCountFormat = BaseApplication.application.getString(R.string.UpgradeAccountBookActivity_res_id_1);
    public static final String upgradeTipText = BaseApplication.application.getString(R.string.UpgradeAccountBookActivity_res_id_2);
    public static final String syncTipText = BaseApplication.application.getString(R.string.UpgradeAccountBookActivity_res_id_3);

    /**
     * 0 means upgrade mode and 1 means sync mode; any other value sets no tip text and, when
     * loading, adds no books to the list.
     */
    public int upgradeMode = 0;
    public AccountBookVo initialBook;
    public List<AccountBookItem> items;
    public AccountBookAdapter adapter;
    public TextView tipView;
    public ListView accountBookListView;
    // 上一次升级的账本
    public ArrayList<AccountBookVo> pendingBooks;
    public final PageTracker pageTracker = new PageTracker("我的账本页", null, true, System.currentTimeMillis());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_account_book_activity);
        setBackTitle2(titleText);
        // The extras must be read before the tip and the load, which both depend on upgradeMode
        // and initialBook, and the views must be bound before updateTipText writes to tipView.
        readIntentExtras();
        bindViews();
        updateTipText();
        bindListeners();
        loadAccountBooks();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountBookItem item = (AccountBookItem) parent.getItemAtPosition(position);
        // Flips the tapped item's flag, then recomputes the menu count and redraws the rows so the
        // icons match.
        AccountBookItem.setSelected(item, !AccountBookItem.isSelected(item));
        updateSelectedCount();
        adapter.notifyDataSetChanged();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        upgradeMode = intent.getIntExtra("upgradeMode", 0);
        initialBook = intent.getParcelableExtra("accountBookVo");
    }

    public final void bindViews() {
        tipView = (TextView) findViewById(R.id.msg_tv);
        accountBookListView = (ListView) findViewById(R.id.account_book_lv);
    }

    public final void bindListeners() {
        accountBookListView.setOnItemClickListener(this);
    }

    public final void loadAccountBooks() {
        if (initialBook == null) {
            new LoadAccountBookAsyncTask().execute();
        } else {
            // A book passed in the intent is shown alone and already selected, so no background
            // load is needed.
            items = new ArrayList<>(1);
            items.add(new AccountBookItem(initialBook));
            updateSelectedCount();
            initAdapter();
        }
    }

    public final void onConfirmUpgrade() {
        List<AccountBookVo> willUpgradeAccountBooks = new ArrayList<>();
        // items is still null while the load is running or after it returned nothing.
        if (items != null) {
            for (AccountBookItem accountBookItem : items) {
                if (AccountBookItem.isSelected(accountBookItem)) {
                    willUpgradeAccountBooks.add(AccountBookItem.getAccountBookVo(accountBookItem));
                }
            }
        }
        if (willUpgradeAccountBooks.isEmpty()) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_138));
            // Shows the menu again after a rejected confirm, for both an empty selection and no
            // network.
            setMenuVisible(true);
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(R.string.mymoney_common_res_id_139));
            setMenuVisible(true);
            return;
        }

        // Checked only when no user account exists: one selected book whose occasion requires
        // login stops the whole batch.
        if (!AccountManager.hasUserAccount()) {
            for (AccountBookVo accountBook : willUpgradeAccountBooks) {
                if (AccountPermissionChecker.requiresLogin(accountBook.getOccasion())) {
                    ToastUtils.show("升级为云端账本失败，当前设备未登录!");
                    return;
                }
            }
        }

        new UpgradeTask().execute(willUpgradeAccountBooks.toArray(new AccountBookVo[willUpgradeAccountBooks.size()]));
    }

    public final void updateTipText() {
        if (isUpgradeMode()) {
            tipView.setText(upgradeTipText);
        } else if (isSyncMode()) {
            tipView.setText(syncTipText);
        }
    }

    public final boolean isUpgradeMode() {
        return upgradeMode == 0;
    }

    public final boolean isSyncMode() {
        return upgradeMode == 1;
    }

    public final void initAdapter() {
        if (adapter == null) {
            adapter = new AccountBookAdapter(this, R.layout.upgrade_account_book_item_book, items);
            accountBookListView.setAdapter(adapter);
        }
    }

    /**
     * 更新选择个数
     */
    public final void updateSelectedCount() {
        int count = 0;
        if (items != null) {
            for (AccountBookItem item : items) {
                if (AccountBookItem.isSelected(item)) {
                    count += 1;
                }
            }
        }
        // The count fills the format string, so three selected rows produce the format with 3 in
        // place.
        setMenuTitle(String.format(selectedCountFormat, count));
    }

    @Override
    public void onCustomMenuClick(ToastParams menuItem) {
        onConfirmUpgrade();
    }

    public final void startSync(ArrayList<AccountBookVo> booksToSync) {
        // All books go into one SyncTask that SyncProgressDialog runs; on success the activity
        // returns RESULT_OK and closes, and on failure the user is asked whether to retry.
        ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = buildSyncTasks(booksToSync);
        new SyncProgressDialog(activity, syncTaskList, new SyncProgressDialog.SyncResultCallback() {
            @Override
            public void onSyncFinished(boolean isSuccessful) {
                if (isSuccessful) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showConfirmDialog();
                }
            }
        }).show();
    }

    public final ArrayList<AccountBookSyncManager.SyncTask> buildSyncTasks(ArrayList<AccountBookVo> booksToSync) {
        ArrayList<AccountBookSyncManager.SyncTask> syncTaskList = new ArrayList<>();
        AccountBookSyncManager.SyncTask syncTask = new AccountBookSyncManager.SyncTask();
        syncTask.setSyncAccountBookList(booksToSync);
        syncTaskList.add(syncTask);
        return syncTaskList;
    }

    public final void showConfirmDialog() {
        // The positive button retries the sync with a copy of pendingBooks, which is empty if
        // pendingBooks is null; the negative button closes the activity without setting a result.
        new TextContentDialog.TextContentDialogBuilder(activity)
                .setTitle(getString(com.beltezo.cloud.R.string.tips)).setMessage(getString(R.string.mymoney_common_res_id_144))
                .setPositiveButton(getString(R.string.mymoney_common_res_id_106), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ArrayList<AccountBookVo> booksToSync = new ArrayList<>();
                        if (pendingBooks != null) {
                            booksToSync.addAll(pendingBooks);
                        }
                        startSync(booksToSync);
                    }
                })
                .setNegativeButton(getString(com.beltezo.cloud.R.string.action_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * 升级账本
     */
    public class UpgradeTask extends AsyncBackgroundTask<AccountBookVo, Integer, Integer> implements WeakHandlerCallback {
        /**
         * Upgrades the given books one by one on a background thread and reports progress as a
         * percentage in progressDialog.
         */
        public ProgressDialog2 progressDialog;
        /**
         * Counts one step for each upgrade and one for each later sync step, so progress runs over
         * both phases.
         */
        public int totalSteps;
        public int completedSteps = 0;
        public String errorMessage;
        public ArrayList<AccountBookVo> upgradedBooks;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(activity, getString(R.string.mymoney_common_res_id_140));
        }

        @Override
        public Integer doInBackground(AccountBookVo... params) {
            ArrayList<AccountBookVo> syncTaskVoList = new ArrayList<>();
            // Starts as two steps per book because the number of books that will upgrade is
            // unknown yet: 3 books give 6 steps, and finishing the upgrades shows 50%.
            totalSteps = params.length + params.length;
            int upgradeCount = 0;
            for (int i = 0; i < params.length; i++) {
                AccountBookVo accountBookVo = params[i];
                AccountBookVo upBook = null;
                try {
                    upBook = MyMoneyAccountBookManager.getInstance().upgradeAccountBook(
                            accountBookVo);
                    if (upBook == null) {
                        // A null result skips both the step count and the progress update below,
                        // so that book adds nothing to completedSteps.
                        continue;
                    }
                    syncTaskVoList.add(upBook);
                    upgradeCount++;
                } catch (Exception e) {
                    LogHelper.error("", "MyMoney", "UpgradeAccountBookActivity", e);
                    // Only the last failure's message is kept, and it is shown if nothing was
                    // upgraded.
                    errorMessage = e.getMessage();
                }
                completedSteps++;
                publishProgress(new Integer[] { totalSteps, completedSteps });
            }
            // Shrinks the total to the books tried plus the books that upgraded: 3 tried with 2
            // upgraded gives 5, so the 2 remaining steps match the books to sync.
            totalSteps = params.length + upgradeCount;
            if (!syncTaskVoList.isEmpty()) {
                upgradedBooks = syncTaskVoList;
            } else {
                // With no upgraded book there is nothing to sync, so progress jumps straight to
                // 100%.
                publishProgress(new Integer[] { totalSteps, totalSteps });
            }
            return upgradeCount;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            int max = progress[0];
            int now = progress[1];
            updateProgress(max, now);
        }

        @Override
        public void onPostExecute(Integer result) {
            // The dialog is dismissed only while the activity is not finishing.
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
            // upgradedBooks stays null when nothing was upgraded, and then the retry dialog syncs
            // an empty list.
            pendingBooks = upgradedBooks;
            if (result > 0
                    && CollectionUtilsKt.isNotEmptyCollection(upgradedBooks)) {
                ArrayList<AccountBookVo> booksToSync = new ArrayList<>();
                booksToSync.addAll(pendingBooks);
                startSync(booksToSync);
            } else {
                // Shows a generic message when nothing upgraded and no exception was caught;
                // otherwise shows the exception message and tracks it.
                if (TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_142));
                } else {
                    ToastUtils.show(errorMessage);
                    pageTracker.trackViewWithKeyValue("更多操作浮层_升级为同步账本_升级失败", new Pair<String, String>("content", errorMessage));
                }
            }
        }

        public final void updateProgress(int max, int now) {
            // The percentage uses integer division, so 1 of 3 shows 33; when now equals max it
            // shows 100, which also covers max 0 without dividing by zero.
            String processStr = now == max ? "100" : String.valueOf(now * 100 / max);
            progressDialog.setMessage(String.format(getString(R.string.mymoney_common_res_id_141), processStr + "%"));
        }

        @Override
        public void handleMessage(Message message) {
            // Each message with what 2 counts as one completed step, but the text changes only
            // while the count is below the total, so the dialog never shows the final step here.
            if (message.what == 2) {
                completedSteps++;
                if (completedSteps < totalSteps) {
                    updateProgress(totalSteps, completedSteps);
                }
            }
        }
    }

    /**
     * Shows each book with its selection icon, name and cover thumbnail, and reuses recycled rows
     * through ViewHolder tags.
     */
    public static final class AccountBookAdapter extends BaseListAdapter<AccountBookItem> {
        public Drawable selectedIcon;
        public Drawable unselectedIcon;
        /**
         * Converted from dp once so each row does not repeat the conversion; these values are
         * passed to the thumbnail loader.
         */
        public int strokeWidthPx;
        public int cornerRadiusPx;
        public Resources resources;

        public AccountBookAdapter(Context context, int resource, List<AccountBookItem> objects) {
            super(context, resource, objects);
            resources = context.getResources();
            selectedIcon = resources.getDrawable(R.drawable.theme_select_icon);
            unselectedIcon = resources.getDrawable(com.zenlanix.lib.base.R.drawable.icon_section_selected);
            strokeWidthPx = ContextDimensionsKt.dipToPx(context, 1.0F);
            cornerRadiusPx = ContextDimensionsKt.dipToPx(context, 8.0F);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to onItemClick is always 0 and the handler
            // reads the item by position instead.
            return 0;
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent, int itemViewResourceId) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                // A new row is inflated and gets a holder only when there is no recycled view; a
                // recycled view already carries its holder as its tag.
                convertView = getInflater().inflate(itemViewResourceId, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            AccountBookItem item = getItem(position);
            if (AccountBookItem.isSelected(item)) {
                // getNameViewOf returns selectStatusView, so the selected or unselected icon goes
                // into select_status_iv.
                viewHolder.getNameViewOf(viewHolder).setImageDrawable(selectedIcon);
            } else {
                viewHolder.getNameViewOf(viewHolder).setImageDrawable(unselectedIcon);
            }
            // getCoverViewOf returns nameView, so the book name goes into name_tv.
            viewHolder.getCoverViewOf(viewHolder).setText(AccountBookItem.getAccountBookVo(item).getAccountBookName());
            // getSelectStatusViewOf returns coverView, so the cover thumbnail goes into cover_iv.
            AccBookThumbnailHelper.loadAccBookCoverThumbToImageView(AccountBookItem.getAccountBookVo(item), strokeWidthPx,
                    cornerRadiusPx, viewHolder.getSelectStatusViewOf(viewHolder));

            return convertView;
        }

        public static final class ViewHolder {
            public ImageView selectStatusView;
            public ImageView coverView;
            public TextView nameView;

            public static ImageView getNameViewOf(ViewHolder holder) {
                return holder.selectStatusView;
            }

            public static TextView getCoverViewOf(ViewHolder holder) {
                return holder.nameView;
            }

            public static ImageView getSelectStatusViewOf(ViewHolder holder) {
                return holder.coverView;
            }

            public ViewHolder(View convertView) {
                selectStatusView = (ImageView) convertView.findViewById(R.id.select_status_iv);
                coverView = (ImageView) convertView.findViewById(R.id.cover_iv);
                nameView = (TextView) convertView.findViewById(R.id.name_tv);
            }
        }
    }

    /**
     * 加载本地账本任务
     */
    public final class LoadAccountBookAsyncTask extends AsyncBackgroundTask<Void, Void, List<AccountBookItem>> {
        /**
         * Loads local books and keeps only those that fit the current mode.
         */
        public ProgressDialog2 loadingDialog = null;
        /**
         * Set only when loading throws, so a null result from a failed load can be told apart from
         * a null result from the service.
         */
        private boolean loadFailed = false;

        @Override
        public void onPreExecute() {
            loadingDialog = ProgressDialog2
                    .createWithMessage(activity, getString(R.string.mymoney_common_res_id_462));
        }

        @Override
        public List<AccountBookItem> doInBackground(Void... params) {
            // Stays null if the service returns null or throws, and onPostExecute then builds no
            // list.
            List<AccountBookItem> accountBookItems = null;
            try {
                List<AccountBookVo> accountBookVos = AccountBookService.getLocalAccountBooks();
                if (accountBookVos != null) {
                    accountBookItems = new ArrayList<>();
                    if (isUpgradeMode()) {
                        for (AccountBookVo accountBookVo : accountBookVos) {
                            // Upgrade mode keeps the books for which needsShareRecord is false,
                            // and sync mode keeps those for which it is true.
                            if (!RssAccountBookHelper.needsShareRecord(accountBookVo)) {
                                accountBookItems.add(new AccountBookItem(accountBookVo));
                            }
                        }
                    } else if (isSyncMode()) {
                        for (AccountBookVo accountBookVo : accountBookVos) {
                            if (RssAccountBookHelper.needsShareRecord(accountBookVo)) {
                                accountBookItems.add(new AccountBookItem(accountBookVo));
                            }
                        }
                    }
                }
            } catch (AccountBookException e) {
                LogHelper.debug("UpgradeAccountBookActivity", "LoadAccountBookAsyncTask() : Fail to load local account books");
                LogHelper.error("", "MyMoney", "UpgradeAccountBookActivity", e);
                loadFailed = true;
            }
            return accountBookItems;
        }

        @Override
        public void onPostExecute(List<AccountBookItem> result) {
            // The dialog is dismissed only if it is still showing and the activity is not
            // finishing; the reference is cleared in every case.
            if (loadingDialog != null && loadingDialog.isShowing()
                    && !activity.isFinishing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;

            // items is set even when the result is null; a toast appears only if loading threw,
            // and no adapter is created.
            items = result;
            if (items == null) {
                if (loadFailed) {
                    ToastUtils.show("加载本地账本失败，请稍后重试");
                }
                return;
            }

            updateSelectedCount();
            initAdapter();
        }


    }

    /**
     * 记录账本及是否选择的信息
     */
    public static final class AccountBookItem {
        /**
         * Pairs a book with its selection flag, which is read and changed only through the static
         * helpers.
         */
        public AccountBookVo accountBookVo;
        public boolean selected;

        public static AccountBookVo getAccountBookVo(AccountBookItem accountBookItem) {
            return accountBookItem.accountBookVo;
        }

        public static boolean isSelected(AccountBookItem accountBookItem) {
            return accountBookItem.selected;
        }

        public static void setSelected(AccountBookItem accountBookItem, boolean selected) {
            accountBookItem.selected = selected;
        }

        public AccountBookItem(AccountBookVo accountBookVo) {
            this.accountBookVo = accountBookVo;
            // Every book starts selected, so confirming right away upgrades every listed book.
            this.selected = true;
        }
    }
}
