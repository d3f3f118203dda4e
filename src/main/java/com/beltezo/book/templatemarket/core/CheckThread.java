package com.beltezo.book.templatemarket.core;

import android.text.TextUtils;

import com.beltezo.BaseApplication;
import com.beltezo.book.R;
import com.beltezo.book.db.model.AccountBookSeed;
import unnamed.OperationResult;
import unnamed.SuiteTemplateManager;
import unnamed.TemplateDownloadHelper;
import com.beltezo.book.templatemarket.model.TemplateVo;

/**
 * Verifies a share code, then fetches the seed and reports the outcome through ConnectListener on
 * the thread running it.
 */
public class CheckThread implements Runnable {
    public final TemplateVo templateVo;
    public final ConnectListener listener;
    public volatile boolean running;
    private volatile Thread worker;

    public CheckThread(TemplateVo templateVo, ConnectListener listener) {
        this.templateVo = templateVo;
        this.listener = listener;
    }

    public void cancel() {
        Thread t = worker;
        if (t != null && running) {
            t.interrupt();
        }
    }

    /**
     * Always returns a two-element array. Both entries stay null when result is null, failed, or
     * holds fewer than two paths. A failed result also gets a default error message if it had
     * none.
     */
    public final String[] extractPaths(OperationResult result) {
        String[] retVals = new String[2];
        if (result != null) {
            if (result.isSuccess()) {
                String[] paths = result.getPermissions();
                if (paths == null || paths.length < 2) {
                    result.setSuccess(false);
                    result.setMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_202));
                } else {
                    retVals[0] = paths[0];
                    retVals[1] = paths[1];
                }
            } else {
                result.setSuccess(false);
                if (TextUtils.isEmpty(result.getMessage())) {
                    result.setMessage(BaseApplication.context.getString(R.string.mymoney_common_res_id_202));
                }
            }
        }
        return retVals;
    }

    public final boolean isTemplateInstalled(String templateId) {
        return SuiteTemplateManager.getInstance().findTemplate(templateId) != null;
    }

    public boolean isRunning() {
        return running;
    }

    public final OperationResult downloadTemplateResult(String s) {
        return TemplateDownloadHelper.getInstance().downloadTemplateHeader(s);
    }

    @Override
    public void run() {
        worker = Thread.currentThread();
        // This check runs before running is set, so an installed template returns with running
        // still false.
        if (isTemplateInstalled(templateVo.templateId)) {
            listener.onTemplateExists();
            return;
        }
        running = true;
        String shareCode = templateVo.shareCode;
        try {
            OperationResult downloadTemplateResult = TemplateDownloadHelper.getInstance().fetchDownloadInfo(shareCode);
            String[] paths = extractPaths(downloadTemplateResult);
            if (paths == null || paths.length < 2 || paths[0] == null || paths[1] == null) {
                running = false;
                listener.onError(BaseApplication.context.getString(R.string.mymoney_common_res_id_239));
                return;
            }
            // paths[0] selects the seed to download, and paths[1] is passed on as sourceCsvId.
            OperationResult result = downloadTemplateResult(paths[0]);
            if (result.isSuccess()) {
                String[] jsonAndCsv = result.getPermissions();
                String json = jsonAndCsv[0];
                if (!TextUtils.isEmpty(json)) {
                    AccountBookSeed seed = AccountBookSeed.fromJson(json);
                    // Total expected bytes of the three files, e.g. 300000 + 2000 + 500 = 302500.
                    // The int cast truncates sums above Integer.MAX_VALUE.
                    int totalSize = (int) (seed.getConfigSize() + seed.getDataSize()
                            + seed.getResourceSize());
                    listener.onSeedReady(seed, shareCode, paths[1], totalSize);
                } else {
                    running = false;
                    listener.onError(BaseApplication.context.getString(R.string.mymoney_common_res_id_239));
                }
                running = false;
            } else {
                running = false;
                listener.onError(BaseApplication.context.getString(R.string.CheckThread_res_id_1) + result.getMessage());
            }
        } catch (Exception e) {
            running = false;
            // Any exception lands here, including ones from AccountBookSeed.fromJson or from a
            // listener callback. getMessage may be null.
            listener.onError(e.getMessage());
        }
    }

    public interface ConnectListener {
        void onTemplateExists();

        void onError(String errorMsg);

        void onSeedReady(AccountBookSeed seed, String shareCode, String sourceCsvId, int totalSize);
    }
}
