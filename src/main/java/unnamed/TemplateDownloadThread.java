/*
 * Downloads one template's files on a worker thread, registers them as a local template, and
 * reports the outcome through DownloadCallback under the caller's index. run fetches up to three
 * files named in downloadVo.accountBookSeed into downloadDir. It stops as soon as downloadFile
 * leaves state other than DOWNLOADING; otherwise onDownloadsReady turns the flags or the
 * saveTemplate code into a callback. Other threads steer it through the volatile cancelled,
 * interrupted and aborted flags, and stop also interrupts the running thread. The constructor
 * calls init, so templateVo must be fully filled before construction.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.templatemarket.model.DownloadVo;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.exception.TemplateIllegalException;
import com.beltezo.vendor.http.Networker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class TemplateDownloadThread implements Runnable {

    /**
     * Only compared for equality; DOWNLOADING marks a run that has not reported an outcome yet.
     */
    private static final int IDLE = 0;
    private static final int DOWNLOADING = 3;
    private static final int PAUSED =4;
    private static final int CANCELED =5;
    private static final int SUCCESS =6;
    private static final int ERROR =7;
    public int state = IDLE;

    public TemplateVo templateVo;
    public DownloadVo downloadVo;
    public DownloadCallback callback;
    public int index;
    public SuiteTemplateManager templateManager;
    public String downloadDir;
    /**
     * Written by other threads and read in the copy loop and afterwards: cancelled leads to
     * onPause, interrupted to onCancel and aborted to onError, checked in that order, so cancelled
     * wins when several are set.
     */
    public volatile boolean cancelled;
    public volatile boolean interrupted;
    public volatile boolean aborted;
    public String templateId;
    /**
     * Thread executing run, kept so stop can interrupt it; null until run starts.
     */
    private volatile Thread runner;

    public TemplateDownloadThread(TemplateVo templateVo, int index, DownloadCallback callback) {
        this.templateVo = templateVo;
        this.index = index;
        this.callback = callback;
        init();
    }

    /**
     * Derives downloadVo, templateId and downloadDir from templateVo; downloadDir is computed from
     * templateId by TemplateFileUtil.toTemplatePath.
     */
    public final void init() {
        templateManager = SuiteTemplateManager.getInstance();
        downloadVo = templateVo.templateVo;
        templateId = templateVo.templateId;
        downloadDir = TemplateFileUtil.toTemplatePath(templateId);
    }

    @Override
    public void run() {
        state = DOWNLOADING;
        // Recorded before any download, so a later stop can interrupt this thread.
        runner = Thread.currentThread();

        String accountBookCoverUrl = downloadVo.accountBookSeed.getDataURL();
        long accountBookCoverSize = downloadVo.accountBookSeed.getDataSize();
        String descUrl = downloadVo.accountBookSeed.getResourceURL();
        long descSize = downloadVo.accountBookSeed.getResourceSize();
        String templateUrl = downloadVo.accountBookSeed.getConfigURL();
        long templateSize = downloadVo.accountBookSeed.getConfigSize();

        // clear leftovers in the download dir
        File downloadDirFile = new File(downloadDir);
        // Files from an earlier run are removed first; a failure while cleaning is only logged and
        // the download goes on.
        if (downloadDirFile.exists()) {
            try {
                FileUtils3.cleanDirectory(downloadDirFile);
            } catch (IOException e) {
                LogHelper.logCaught("", "book", "TemplateDownloadThread", e);
            }
        }

        String accountBookCoverPath = "";
        String descPath = "";
        String templatePath = "";

        // Cover and description are fetched only with a non-empty URL and a positive size; a
        // skipped file leaves its path as the empty string passed on to saveTemplate.
        if (!TextUtils.isEmpty(accountBookCoverUrl) && accountBookCoverSize > 0L) {
            accountBookCoverPath = downloadFile(accountBookCoverUrl, true, true);
            // downloadFile moves state away from DOWNLOADING only after it has called the
            // callback, so returning here avoids a second report.
            if (state != DOWNLOADING) {
                return;
            }
        }

        if (!TextUtils.isEmpty(descUrl) && descSize > 0L) {
            descPath = downloadFile(descUrl, true, true);
            if (state != DOWNLOADING) {
                return;
            }
        }

        if(!TextUtils.isEmpty(templateUrl)) {
            // The config file needs only a URL; its size only decides whether progress is
            // reported, and it is written without the zipFileHead prefix.
            templatePath = downloadFile(templateUrl, false, templateSize>0L?true:false);
            if (state != DOWNLOADING) {
                return;
            }
        }

        // A download that already reported its outcome has returned above, so the callback gets
        // one outcome per run.
        onDownloadsReady(accountBookCoverPath, descPath, templatePath);
    }

    /**
     * Returns the new file's absolute path, or null when the request fails before the file exists
     * or the touch or status check fails. pack prefixes the output with the four bytes in
     * zipFileHead, and calculate turns on onProgress.
     */
    public final String downloadFile(String url, boolean pack, boolean calculate) {
        File file = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = Networker.getHttpClient().newCall(request).execute();
            in = response.body().byteStream();
            // Current millis plus the last three digits of nanoTime, e.g. millis 5000 and nanoTime
            // 123456789 give "5000_789".
            String fileName = System.currentTimeMillis() + "_" + System.nanoTime() % 1000L;
            file = new File(downloadDir, fileName);
            // A status other than 200, or failure to create the file, is reported as an error with
            // a fixed message, and the template's cache is cleared.
            if (!FileUtils3.touch(file) || response.code() != 200) {
                response.close();
                state = ERROR;
                callback.onError(index, BaseApplication.context.getString( R.string.TemplateDownloadThread_res_id_4 ));
                templateManager.clearCache(templateId);
                return null;
            }
            out = new FileOutputStream(file);
            if (pack) {
                byte[] zipFileHead = {80, 75, 3, 4};
                out.write(zipFileHead);
            }
            byte[] buffer = new byte[2048];
            int length = 0;

            // When a flag is set, the chunk just read is dropped and the loop ends without an
            // exception, leaving state at DOWNLOADING; run then goes on, and onDownloadsReady
            // reports the pause, cancel or abort.
            while ((length = in.read(buffer)) != -1) {
                if (cancelled || interrupted || aborted) {
                    break;
                }
                out.write(buffer, 0, length);
                if (calculate) {
                    // Carries the size of this chunk, not a running total, and never counts the
                    // prefix bytes.
                    callback.onProgress(index, length);
                }
            }
        } catch (Exception e) {
            // An exception while cancelled or interrupted is set is reported as a pause or cancel
            // rather than an error; aborted falls through to the error branch with the exception's
            // message.
            LogHelper.logCaught("", "book", "TemplateDownloadThread", e);
            if (cancelled) {
                state = PAUSED;
                callback.onPause(index);
            } else if (interrupted) {
                state = CANCELED;
                callback.onCancel(index);
                templateManager.clearCache(templateId);
            } else {
                state = ERROR;
                callback.onError(index, e.getMessage());
                templateManager.clearCache(templateId);
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                LogHelper.logCaught("", "book", "TemplateDownloadThread", e);
            }
        }
        // once the file is created its path is returned, also after an error
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Called only when all downloads finished with state still DOWNLOADING; flags set during the
     * downloads take precedence over saving.
     */
    public final void onDownloadsReady(String accountBookCoverPath, String descPath, String templatePath) {
        if(cancelled) {
            state = PAUSED;
            callback.onPause(index);
        }else if (interrupted) {
            state = CANCELED;
            callback.onCancel(index);
            templateManager.clearCache(templateId);
        }else if(aborted) {
            state = ERROR;
            templateManager.clearCache(templateId);
            callback.onError(index, BaseApplication.context.getString( R.string.TemplateDownloadThread_res_id_0 ));
        } else {
		    // saveTemplate returns addTemplate's value, where a positive value means success, or a
		    // code: -2 when the template already exists, which keeps the cache, and -3 when the
		    // draft is incomplete or its files are rejected. Any other non-positive value is a
		    // generic error.
		    long errorCode = saveTemplate(accountBookCoverPath,descPath,templatePath);
            if(errorCode > 0) {
                state = SUCCESS;
                callback.onSuccess(index);
                // Statistics are reported only after a success.
                reportStatistics();
            } else if(errorCode == -2L) {
                state = ERROR;
                callback.onError(index, BaseApplication.context.getString( R.string.TemplateDownloadThread_res_id_1 ));
            } else if(errorCode == -3L) {
                state = ERROR;
                callback.onError(index, BaseApplication.context.getString( R.string.TemplateDownloadThread_res_id_2 ));
                templateManager.clearCache(templateId);
            } else {
                state = ERROR;
                callback.onError(index, BaseApplication.context.getString( R.string.TemplateDownloadThread_res_id_3 ));
                templateManager.clearCache(templateId);
            }
        }
    }

	/**
	 * Fills a TemplateDraft from both value objects and the downloaded paths; the cover path goes
	 * to setIcon and the config path to setCoverUrl. Checks run in order: completeness, then file
	 * preparation, then a duplicate lookup, so -3 can be returned before the existing template is
	 * checked.
	 */
	public final long saveTemplate(String accountBookCoverPath, String descPath, String templatePath) {
        TemplateDraft params = new TemplateDraft();
        params.setTemplateId(downloadVo.templateId);
        params.setBookId(downloadVo.bookId);
        params.setOccasion(templateVo.occasion);
        params.setTitle(templateVo.title);
        params.setAuthor(templateVo.tag);
        params.setShareCode(templateVo.shareCode);
        params.setTag(downloadVo.simpleMen);
        params.setAccountBookCover(downloadVo.accountBookCover);
        params.setExtra(downloadVo.ikey);
        params.setIcon(accountBookCoverPath);
        params.setDescription(descPath);
        params.setCoverUrl(templatePath);
        params.setSeed(downloadVo.accountBookSeed);
        params.setTagLine(templateVo.tags);
        params.setRemark(templateVo.categoryNames);

		//check paramsComplete
        if(!params.isComplete()) {
            return -3L;
        }

        try {
            AccountBookFileUtil.prepareAccountBookFile(params);
            // Only after prepareAccountBookFile succeeds are the description and config downloads
            // passed to deleteFile; the cover file is not.
            deleteFile(descPath);
            deleteFile(templatePath);
        } catch (TemplateIllegalException e) {
            LogHelper.logCaught("", "book", "TemplateDownloadThread", e);
            return -3L;
        }

        //check exist
        if(templateManager.findTemplate(templateVo.templateId) != null) {
            // The duplicate check comes after prepareAccountBookFile, so on the -2 path the files
            // were already processed.
            return -2L;
        }
        return templateManager.addTemplate(params);

	}

    public boolean isSuccess() {
       return state == DOWNLOADING;
    }

    /**
     * Sends a download log for templateId only when a user account exists.
     */
    public final void reportStatistics() {
        //reportStatistics
        if(AccountManager.hasUserAccount()) {
                TemplateListService templateListService = new TemplateListService();
                templateListService.reportDownloadLog(templateId);
        }
    }

    /**
     * Does nothing for null or empty paths or missing files; otherwise hands the file to
     * AccountBookFileUtil.extractTransactionPhoto.
     */
    public final void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                AccountBookFileUtil.extractTransactionPhoto(file);
            }
        }
    }

    public void stop() {
        // Set before the interrupt, so an exception it raises in downloadFile is reported as a
        // cancel unless cancelled is also set.
        interrupted = true;
        // The thread running the download is interrupted, whichever thread calls stop. The flag is
        // what the read loop checks.
        Thread thread = runner;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * position is the index given to the constructor; completeSize in onProgress is the byte count
     * of a single chunk.
     */
    public static interface DownloadCallback {

        public void onProgress(int position, int completeSize);
        public void onSuccess(int position);
        public void onError(int position, String msg);
        public void onCancel(int position);
		public void onPause(int position);

    }
}
