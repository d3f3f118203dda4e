/*
 * Shows a dialog that cannot be dismissed by back or outside touch and downloads a shared account
 * book in two stages: first its database file, then its resource file, each with its own progress
 * bar. startDownload begins the chain. The database task's completion calls downloadResources,
 * which ends in onDatabaseReady with both local paths, or goes straight there when there is
 * nothing to fetch. Failures go through finishWithError, which dismisses the dialog, reports a
 * message and code, and removes the download directory. The cancel button sets the shared canceled
 * flag, which stops later completions from reporting success or failure, and deletes partial files
 * on a background task.
 */
package com.beltezo.biz.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltezo.R;
import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.vendor.download.DownloadTask;

import java.io.File;
import java.io.IOException;

import unnamed.AccountBookShareManager;
import unnamed.BaseApplication;
import unnamed.DownloadListener;
import unnamed.FileSizeKt;
import unnamed.FileUtils3;
import unnamed.LogHelper;
import unnamed.TrackedAlertDialog;

public class DownloadProgressDialog extends TrackedAlertDialog implements View.OnClickListener {

    public AccountBookSeed accountBookSeed;
    public DownloadCallback listener;
    /**
     * Once created, this blocks a repeated downloadDatabase call from building a second task;
     * CleanTask cancels it and sets it back to null.
     */
    public DownloadTask databaseDownloadTask;
    /**
     * Created in downloadResources; cancelled and cleared by CleanTask.
     */
    public DownloadTask resourceDownloadTask;

    /**
     * 账本分享界面相关控件
     */
    public TextView titleText;
    public TextView sizeText;
    public TextView nickNameText;
    public TextView descriptionText;

    /**
     * 下载进度相关控件
     */
    public TextView databaseProgressText;
    public TextView resProgressText;
    public TextView cancelTipText;
    public ProgressBar databaseProgressBar;
    public ProgressBar resProgressBar;
    public Button cancelButton;
    public LinearLayout bottomLayout;

    /**
     * Set only when the database task completes with a file that exists; passed to onSuccess.
     */
    public String databaseFilePath;
    /**
     * Stays null when the seed has no resource URL or its resource size is 0 or less.
     */
    public String resourceFilePath;

    /**
     * Set by the cancel button. Once true, onFailed and onSuccess are no longer called, and a
     * finished database download does not go on to the resources.
     */
    public boolean canceled = false;

    /**
     * The seed supplies the URLs, sizes and display texts. With a null seed the text fields stay
     * unfilled and startDownload just dismisses the dialog.
     */
    public DownloadProgressDialog(Context context, AccountBookSeed accountBookSeed, DownloadCallback listener) {
        super(context, com.zenlanix.lib.base.R.style.SyncProgressDialog);
        // With back and outside touches ignored, the cancel button is the only way to leave while
        // downloading.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.accountBookSeed = accountBookSeed;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The button is disabled first so a second tap cannot queue another CleanTask. The flag is
        // set before the listener runs so that callbacks still arriving from the running tasks are
        // ignored.
        if (v.getId() == R.id.download_cancel_btn) {
            cancelButton.setEnabled(false);
            canceled = true;
            // Cancelling the tasks and deleting the download directory run off the main thread;
            // the dialog closes without waiting for them.
            new CleanTask().execute();
            dismiss();

            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_progress_dialog);

        // Order matters: bindData and bindListeners read the view fields that findViews assigns,
        // and would hit null views if run first.
        findViews();
        bindData();
        bindListeners();
    }

    /**
     * Fills the header with the book name, creator, description and the combined size of database
     * plus resources; for example, 3 MB of data and 2 MB of resources shows the formatted value of
     * their 5 MB sum. The cancel tip is hidden but keeps its space, while the bottom layout is
     * removed from the layout.
     */
    public final void bindData() {
        if (accountBookSeed != null) {
            long databaseSize = accountBookSeed.getDataSize();
            long resourceSize = accountBookSeed.getResourceSize();

            titleText.setText(accountBookSeed.getAccountBookName());
            sizeText.setText(FileSizeKt.formatFileSize(databaseSize + resourceSize));
            nickNameText.setText(accountBookSeed.getCreatorNickName());
            descriptionText.setText(accountBookSeed.getAccountBookDescription());

            databaseProgressText.setText("0MB/0MB");
            resProgressText.setText("0MB/0MB");
        }

        cancelTipText.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    public final void findViews() {
        titleText = findViewById(R.id.title_tv);
        sizeText = findViewById(R.id.size_tv);
        nickNameText = findViewById(R.id.nick_name_tv);
        descriptionText = findViewById(R.id.description_tv);
        databaseProgressText = findViewById(R.id.database_download_progress_tv);
        resProgressText = findViewById(R.id.res_download_progress_tv);
        cancelTipText = findViewById(R.id.cancel_tip_tv);
        databaseProgressBar = findViewById(R.id.database_download_progress);
        resProgressBar = findViewById(R.id.res_download_progress);
        cancelButton = findViewById(R.id.download_cancel_btn);
        bottomLayout = findViewById(R.id.bottom_layout_ll);
    }

    public final void bindListeners() {
        cancelButton.setOnClickListener(this);
    }

    /**
     * 开始下载数据库文件
     */
    public void startDownload() {
        // Without a seed there is nothing to fetch, so the dialog just closes and no callback is
        // made.
        if (accountBookSeed != null) {
            //开始下载
            downloadDatabase();
        } else {
            dismiss();
        }
    }

    public final void downloadDatabase() {
        if (accountBookSeed != null) {
            String dataUrl = accountBookSeed.getDataURL();
            // A missing database URL fails at once with code -20, the same code used for every
            // database-stage failure.
            if (TextUtils.isEmpty(dataUrl)) {
                finishWithError(BaseApplication.application.getString(R.string.mymoney_common_res_id_609), -20);

                return;
            }

            // The database goes into its own subdirectory of the download directory. That
            // subdirectory is emptied first so leftovers from an earlier attempt cannot stand in
            // for this download. A failed delete is only logged and the download still goes ahead.
            File databaseDir = new File(AccountBookShareManager.downloadDir + "DatabaseDir");
            if (databaseDir.exists()) {
                try {
                    FileUtils3.deleteDirectory(databaseDir, false);
                } catch (IOException e) {
                    LogHelper.logCaught("", "MyMoney", "DownloadProgressDialog", e);
                }
            }
            databaseDir.mkdirs();

            if (databaseDownloadTask == null) {
                databaseDownloadTask = new DownloadTask(dataUrl, databaseDir.getAbsolutePath(), new DownloadListener() {
                    // The database bar becomes determinate at zero, while the resource bar is set
                    // spinning with a waiting text because its stage has not begun.
                    @Override
                    public void onStart(DownloadTask task) {
                        //设置为确定模式
                        databaseProgressBar.setIndeterminate(false);
                        databaseProgressBar.setProgress(0);
                        databaseProgressText.setText("0M/0M");

                        //资源文件设置为不确定模式
                        resProgressBar.setIndeterminate(true);
                        resProgressText.setText(BaseApplication.application.getString(R.string.DownloadProgressDialog_res_id_0));
                    }

                    @Override
                    public void onProgress(DownloadTask task) {
                        long totalSize = task.getTotalSize();
                        long downloadedSize = task.getDownloadedSize();

                        // The first report, while the bar's max is still 0, only sets the max.
                        // Later reports update max, position and text. For example, with 5,242,880
                        // total and 1,048,576 downloaded bytes, the bar sits at one fifth and the
                        // text shows the formatted downloaded size, a slash, then the formatted
                        // total.
                        if (databaseProgressBar.getMax() == 0) {
                            databaseProgressBar.setIndeterminate(false);
                            databaseProgressBar.setMax((int) totalSize);

                        } else {
                            databaseProgressBar.setMax((int) totalSize);
                            databaseProgressBar.setProgress((int) downloadedSize);

                            // The first string holds the downloaded size and the second the total,
                            // whatever their names say.
                            String totalSizeStr = FileSizeKt.formatFileSize(downloadedSize);
                            String downloadSizeStr = FileSizeKt.formatFileSize(totalSize);
                            databaseProgressText.setText(totalSizeStr + "/" + downloadSizeStr);
                        }
                    }

                    @Override
                    public void onError(DownloadTask task, Throwable throwable) {
                        if (throwable != null) {
                            LogHelper.logCaught("", "MyMoney", "DownloadProgressDialog", throwable);
                        }
                        // Any database download error, with or without a throwable, ends the whole
                        // flow with code -20 and clears the download directory.
                        finishWithError(BaseApplication.application.getString(R.string.mymoney_common_res_id_609), -20);
                    }

                    @Override
                    public void onComplete(DownloadTask task) {
                        // After a cancel the completion is ignored, so the resource stage never
                        // starts.
                        if (!canceled) {
                            File databaseFile = task.getFile();

                            if (databaseFile.exists()) {
                                databaseProgressBar.setIndeterminate(false);
                                databaseProgressBar.setProgress(databaseProgressBar.getMax());
                                databaseProgressText.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_608));

                                databaseFilePath = databaseFile.getAbsolutePath();

                                // This is the only call that starts the resource stage, and it
                                // runs only after the database file is confirmed to exist.
                                downloadResources();
                            } else {
                                finishWithError(BaseApplication.application.getString(R.string.mymoney_common_res_id_609), -20);
                            }
                        }
                    }
                });
                //noinspection unchecked
                databaseDownloadTask.execute();
            }
        }
    }

    /**
     * Reached only from a completed database download. It ends either in onDatabaseReady or in
     * finishWithError with code -31.
     */
    public final void downloadResources() {
        if (accountBookSeed != null) {
            String resUrl = accountBookSeed.getResourceURL();
            long size = accountBookSeed.getResourceSize();
            // With no resource URL, or a size of 0 or less, the stage counts as done: the bar is
            // filled, the path is null, and success is reported with only the database path.
            if (TextUtils.isEmpty(resUrl) || size <= 0) {
                resProgressBar.setIndeterminate(false);
                resProgressBar.setProgress(resProgressBar.getMax());
                resProgressText.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_608));

                resourceFilePath = null;
                onDatabaseReady();
            } else {
                // Resources use a separate subdirectory, emptied before use like the database one.
                File resDir = new File(AccountBookShareManager.downloadDir + "Resources");
                if (resDir.exists()) {
                    try {
                        FileUtils3.deleteDirectory(resDir, false);
                    } catch (IOException e) {
                        LogHelper.logCaught("", "MyMoney", "DownloadProgressDialog", e);
                    }
                }
                resDir.mkdirs();

                if (resourceDownloadTask == null) {
                    resourceDownloadTask = new DownloadTask(resUrl, resDir.getAbsolutePath(), new DownloadListener() {
                        @Override
                        public void onStart(DownloadTask task) {
                            resProgressBar.setIndeterminate(false);
                            resProgressBar.setProgress(0);
                            resProgressText.setText("0M/0M");
                        }

                        @Override
                        public void onProgress(DownloadTask task) {
                            long totalSize = task.getTotalSize();
                            long downloadedSize = task.getDownloadedSize();

                            // Same two-step handling as the database bar: the first report only
                            // sets the max.
                            if (resProgressBar.getMax() == 0) {
                                resProgressBar.setIndeterminate(false);
                                resProgressBar.setMax((int) totalSize);

                            } else {
                                resProgressBar.setMax((int) totalSize);
                                resProgressBar.setProgress((int) downloadedSize);

                                String totalSizeStr = FileSizeKt.formatFileSize(downloadedSize);
                                String downloadSizeStr = FileSizeKt.formatFileSize(totalSize);
                                resProgressText.setText(totalSizeStr + "/" + downloadSizeStr);
                            }
                        }

                        @Override
                        public void onError(DownloadTask task, Throwable throwable) {
                            if (throwable != null) {
                                LogHelper.logCaught("", "MyMoney", "DownloadProgressDialog", throwable);
                            }
                            // Resource failures carry their own message and code -31, so the
                            // callback can tell which stage failed.
                            finishWithError(BaseApplication.application.getString(R.string.DownloadProgressDialog_res_id_6), -31);
                        }

                        // This completion does not check the canceled flag itself; onDatabaseReady
                        // does.
                        @Override
                        public void onComplete(DownloadTask task) {
                            File resFile = task.getFile();

                            if (resFile.exists()) {
                                resProgressBar.setIndeterminate(false);
                                resProgressBar.setProgress(resProgressBar.getMax());
                                resProgressText.setText(BaseApplication.application.getString(R.string.mymoney_common_res_id_608));

                                resourceFilePath = resFile.getAbsolutePath();
                                onDatabaseReady();
                            } else {
                                finishWithError(BaseApplication.application.getString(R.string.DownloadProgressDialog_res_id_6), -31);
                            }
                        }
                    });
                }
                //noinspection unchecked
                resourceDownloadTask.execute();
            }
        }
    }

    /**
     * Dismisses first, then reports the failure unless the user already cancelled, then deletes
     * the whole download directory. Both the database and the resource subdirectories go, even if
     * one of them had completed.
     */
    public final void finishWithError(String errorMsg, int errorId) {
        dismiss();

        if (listener != null && !canceled) {
            listener.onFailed(errorMsg, errorId);
        }

        File downloadFile = new File(AccountBookShareManager.downloadDir);
        if (downloadFile.exists()) {
            try {
                FileUtils3.deleteDirectory(downloadFile, false);
            } catch (IOException e) {
                LogHelper.logCaught("", "MyMoney", "DownloadProgressDialog", e);
            }
        }
    }

    /**
     * The last step on success. The resource path may be null. When the user cancelled or there is
     * no listener, the dialog just closes.
     */
    public final void onDatabaseReady() {
        dismiss();

        if (listener != null && !canceled) {
            cancelButton.setEnabled(false);

            listener.onSuccess(databaseFilePath, resourceFilePath);
        }
    }

    /**
     * Cleanup for the cancel button, run in the background. It cancels whichever tasks exist,
     * clears the fields so later calls would build new tasks, and force-deletes the download
     * directory. An IOException is only logged, and the result is true in every case.
     */
    public class CleanTask extends AsyncBackgroundTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... params) {
            try {
                if (databaseDownloadTask != null) {
                    databaseDownloadTask.cancel();
                    databaseDownloadTask = null;
                }

                if (resourceDownloadTask != null) {
                    resourceDownloadTask.cancel();
                    resourceDownloadTask = null;
                }

                File downloadFile = new File(AccountBookShareManager.downloadDir);
                if (downloadFile.exists()) {
                    FileUtils3.forceDelete(downloadFile);
                }

            } catch (IOException e) {
                LogHelper.logCaught("", "MyMoney", "DownloadProgressDialog", e);
            }

            return true;
        }
    }

    /**
     * onCancelled follows the cancel button. onFailed gets a message and code -20 for the database
     * stage or -31 for the resource stage. onSuccess gets the database path and a resource path
     * that may be null.
     */
    public interface DownloadCallback {
        void onCancelled();

        void onFailed(String errorMsg, int errorId);

        void onSuccess(String databaseFilePath, String resourceFilePath);
    }
}
