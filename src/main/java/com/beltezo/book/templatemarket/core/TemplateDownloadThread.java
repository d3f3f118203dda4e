package com.beltezo.book.templatemarket.core;

import android.text.TextUtils;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import unnamed.AccountManager;
import com.beltezo.book.R;
import com.beltezo.book.db.model.SuiteTemplate;
import com.beltezo.book.templatemarket.manager.TemplateManger;
import com.beltezo.book.templatemarket.model.DownloadVo;
import com.beltezo.book.templatemarket.model.TemplateVo;
import unnamed.TemplateListService;
import unnamed.AccountBookFileUtil;
import unnamed.TemplateFileUtil;
import com.beltezo.exception.TemplateIllegalException;
import com.beltezo.vendor.http.Networker;
import com.ixterio.android.extensions.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 帐本模板下载线程
 */

public class TemplateDownloadThread implements Runnable {
    /**
     * These flags are volatile so writes from another thread are seen. Each is checked once per
     * 2048-byte chunk in downloadFile and again in finishDownload, which picks the callback.
     */
    public volatile boolean cancelled;
    public volatile boolean interrupted;
    public volatile boolean aborted;
    public int taskId;
    // 3 下载中，4 已取消，5 已中断，6 已完成，7 失败
    public int status;
    public String templateId;
    public String localPath;
    public TemplateVo template;
    public DownloadVo downloadVo;
    public TemplateManger templateManager;
    public DownloadListener listener;
    private volatile Thread runner;

    public interface DownloadListener {
        void onError(int taskId, String error);

        void onCancelled(int taskId);

        void onProgress(int taskId, int byteCount);

        void onInterrupted(int taskId);

        void onFinished(int taskId);
    }

    public TemplateDownloadThread(TemplateVo template, int taskId, DownloadListener listener) {
        this.template = template;
        this.taskId = taskId;
        this.listener = listener;
        initFields();
    }

    public final void initFields() {
        templateManager = TemplateManger.getInstance();
        downloadVo = template.templateVo;
        templateId = template.templateId;
        localPath = TemplateFileUtil.getTemplateDir(templateId);
    }

    /**
     * Sets the flag before interrupting so both the catch block and finishDownload report
     * onInterrupted rather than a plain error. The thread interrupted is the one running the
     * download.
     */
    public void interrupt2() {
        interrupted = true;
        Thread thread = runner;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * Writes the body to a new file under localPath and returns its absolute path. Returns null
     * when the file can't be created or the response code is not 200. After a stop flag or an
     * exception, the path of a possibly partial file is still returned.
     */
    public final String downloadFile(String urlString, boolean addPkHead, boolean notifyProgress) {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        File file = null;
        try {
            Request request = new Request.Builder().url(urlString).build();
            Response response = Networker.getClient().newCall(request).execute();
            inputStream = response.body().byteStream();
            // The name joins milliseconds with nanoTime mod 1000, e.g. "1234_567", so the suffix
            // stays under 1000 in magnitude.
            String name = System.currentTimeMillis() + "_" + System.nanoTime() % 1000L;
            file = new File(localPath, name);
            if (FileUtils.createFile(file) && response.code() == 200) {
                fileOutputStream = new FileOutputStream(file);
                if (addPkHead) {
                    // These four bytes precede the body in the file and are never reported through
                    // onProgress.
                    byte[] pk = {0x50, 0x4B, 0x03, 0x04};
                    fileOutputStream.write(pk);
                }
                int byteCount;
                byte[] buffer = new byte[2048];
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    // Breaking keeps the bytes written so far. finishDownload later turns the flag
                    // into the listener callback.
                    if (cancelled) {
                        break;
                    }
                    if (interrupted) {
                        break;
                    }
                    if (aborted) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, byteCount);
                    if (notifyProgress) {
                        // 必须保证是以 byte 为单位
                        listener.onProgress(taskId, byteCount);
                    }
                }
            } else {
                response.close();
                status = 7;
                listener.onError(taskId, BaseApplication.context.getString(R.string.TemplateDownloadThread_res_id_4));
                templateManager.releaseTemplate(templateId);
                return null;
            }
        } catch (Exception e) {
            TLog.exception("", "book", "TemplateDownloadThread", e);
            // Order matters: cancelled is checked before interrupted, and only the cancel path
            // skips releaseTemplate.
            if (cancelled) {
                status = 4;
                listener.onCancelled(taskId);
            } else if (interrupted) {
                status = 5;
                listener.onInterrupted(taskId);
                templateManager.releaseTemplate(templateId);
            } else {
                status = 7;
                listener.onError(taskId, e.getMessage());
                templateManager.releaseTemplate(templateId);
            }
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                TLog.exception("", "book", "TemplateDownloadThread", e);
            }
        }
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * The flags are checked in the order cancelled, interrupted, aborted before anything is saved,
     * so a stopped download never reaches saveTemplate.
     */
    public final void finishDownload(String templatePath, String jsonPath, String txtPath) {
        if (cancelled) {
            status = 4;
            listener.onCancelled(taskId);
            return;
        }

        if (interrupted) {
            status = 5;
            listener.onInterrupted(taskId);
            templateManager.releaseTemplate(templateId);
            return;
        }

        if (aborted) {
            status = 7;
            templateManager.releaseTemplate(templateId);
            listener.onError(taskId, BaseApplication.context.getString(R.string.TemplateDownloadThread_res_id_0));
            return;
        }

        long value = saveTemplate(templatePath, jsonPath, txtPath);
        if (value > 0) {
            status = 6;
            listener.onFinished(taskId);
            syncTemplateList();
            return;
        }
        // For an existing template, unlike every other failure here, releaseTemplate is not
        // called.
        if (value == -2L) {
            status = 7;
            listener.onError(taskId, BaseApplication.context.getString(R.string.TemplateDownloadThread_res_id_1));
            return;
        }

        if (value == -3L) {
            status = 7;
            listener.onError(taskId, BaseApplication.context.getString(R.string.TemplateDownloadThread_res_id_2));
            templateManager.releaseTemplate(templateId);
            return;
        }

        // Any other non-positive value, such as 0 or -1 from addTemplate, ends here.
        status = 7;
        listener.onError(taskId, BaseApplication.context.getString(R.string.TemplateDownloadThread_res_id_3));
        templateManager.releaseTemplate(templateId);
    }

    // 返回 -2 表示模板已存在，-3 表示模板不合法
    public final long saveTemplate(String templatePath, String jsonPath, String txtPath) {
        SuiteTemplate template = new SuiteTemplate();
        template.setTemplateId(downloadVo.templateId);
        template.setBookId(downloadVo.bookId);
        template.setOccasion(this.template.occasion);
        template.setTitle(this.template.title);
        template.setTag(this.template.tag);
        template.setShareCode(this.template.shareCode);
        template.setSimpleMen(downloadVo.simpleMen);
        template.setAccountBookCover(downloadVo.accountBookCover);
        template.setIkey(downloadVo.ikey);
        template.setTemplatePath(templatePath);
        template.setJsonPath(jsonPath);
        template.setTxtPath(txtPath);
        template.setAccountBookSeed(downloadVo.accountBookSeed);
        template.setTags(this.template.tags);
        template.setCategoryNames(this.template.categoryNames);
        // The json and txt files are deleted only after checkTemplate passes. The template file is
        // kept and its path stored.
        if (template.isValid()) {
            try {
                AccountBookFileUtil.checkTemplate(template); //验证模板是否合法
                deleteFile(jsonPath);
                deleteFile(txtPath);
            } catch (TemplateIllegalException e) {
                TLog.exception("", "book", "TemplateDownloadThread", e);
                return -3L;
            }
            if (templateManager.findTemplate(this.template.templateId) == null) {
                // The value from addTemplate is returned as-is, and finishDownload treats a
                // positive value as success.
                return templateManager.addTemplate(template);
            } else {
                return -2L;
            }
        }
        return -3L;
    }

    public boolean isRunning() {
        return status == 3;
    }

    public final void syncTemplateList() {
        if (AccountManager.hasUserAccount()) {
            TemplateListService service = new TemplateListService();
            service.addDownloadRecord(templateId);
        }
    }

    public final void deleteFile(String sourcePath) {
        if (!TextUtils.isEmpty(sourcePath)) {
            File sourceFile = new File(sourcePath);
            if (sourceFile.exists()) {
                AccountBookFileUtil.deleteFile(sourceFile);
            }
        }
    }

    @Override
    public void run() {
        // The task is marked as running before any other work, so isRunning is true for the whole
        // download, including the directory cleanup.
        status = 3;
        runner = Thread.currentThread();
        String templateUrl = downloadVo.accountBookSeed.getTemplateUrl();
        long templateSize = downloadVo.accountBookSeed.getTemplateSize();

        String jsonUrl = downloadVo.accountBookSeed.getJsonUrl();
        long jsonSize = downloadVo.accountBookSeed.getJsonSize();

        String txtUrl = downloadVo.accountBookSeed.getTxtUrl();
        long txtSize = downloadVo.accountBookSeed.getTxtSize();

        boolean hasTemplate = !TextUtils.isEmpty(templateUrl) && templateSize > 0L;
        boolean hasJson = !TextUtils.isEmpty(jsonUrl) && jsonSize > 0L;
        // txt needs only a URL. Its size only decides whether its bytes are reported as progress.
        boolean hasTxt = !TextUtils.isEmpty(txtUrl);

        File localFile = new File(localPath);
        // Clears the template directory first so files from an earlier attempt don't remain. A
        // failed delete is only logged.
        if (localFile.exists()) {
            try {
                FileUtils.forceDelete(localFile);
            } catch (IOException e) {
                TLog.exception("", "book", "TemplateDownloadThread", e);
            }
        }

        // A skipped part keeps an empty path, which deleteFile ignores.
        String templatePath = "";
        String jsonPath = "";
        String txtPath = "";

        // Files are fetched one after another on this thread: template, then json, then txt. Only
        // template and json get the pk bytes.
        if (hasTemplate) {
            templatePath = downloadFile(templateUrl, true, true);
            if (status != 3) {
                return;
            }
        }
        if (hasJson) {
            jsonPath = downloadFile(jsonUrl, true, true);
            if (status != 3) {
                return;
            }
        }
        if (hasTxt) {
            txtPath = downloadFile(txtUrl, false, txtSize > 0);
            if (status != 3) {
                return;
            }
        }
        finishDownload(templatePath, jsonPath, txtPath);
    }
}
