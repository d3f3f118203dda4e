/*
 * Drives one template download on an executor and reports each state change as a Handler message
 * whose obj is the template. start posts an initial status and runs a CheckThread with this task
 * as listener. onSeedReady stores the seed details and, if storage allows, runs a
 * TemplateDownloadThread with this task as its callback. Each callback updates template.templateVo
 * and posts a message through sendStatus.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.beltezo.book.db.model.AccountBookSeed;
import com.beltezo.book.templatemarket.model.DownloadVo;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.book.templatemarket.core.CheckThread;

import java.util.concurrent.ExecutorService;

/**
 * 模板下载任务
 */
public class TemplateDownloadTask implements CheckThread.ConnectListener, TemplateDownloadThread.DownloadCallback {

    /**
     * Volatile, so a cancel() call on one thread is seen by callbacks running on executor threads.
     */
    public volatile boolean finished = false;
    public volatile boolean cancelled = false;
    public TemplateVo template;
    public CheckThread downloadTask;
    public TemplateDownloadThread unpackTask;
    public final Handler handler;
    public final ExecutorService executor;
    /**
     * Time of the last progress message; a new one is sent only after more than 50 ms.
     */
    public long lastProgressTime = 0;

    public TemplateDownloadTask(TemplateVo temp, Handler handler, ExecutorService executor) {
        this.template = temp;
        this.handler = handler;
        this.executor = executor;
    }

    public void onUnpackSuccess(String accbookRootDir) {
        template.templateVo.reset();

        // finished takes precedence over cancelled when both are set, choosing status 4 over 5.
        if (finished || cancelled) {
            template.templateVo.status = finished ? 4 : 5;
            sendStatus(template, 3);
        } else {
            template.templateVo.setDone();
            sendStatus(template, 4);
        }
    }

    @Override
    public void onError(String msg) {
        // The one-argument form reports error code 0.
        onError(0, msg);
    }

    @Override
    public synchronized void onError(int error, String msg) {
        LogHelper.logDetailed("", "book", "onDownloadError", msg);
        template.templateVo.reset();
        template.templateVo.status = 7;
        sendStatus(template, 5);
    }

    @Override
    public void onTemplateExists() {
        template.templateVo.setDone();
        sendStatus(template, 4);
    }

    @Override
    public synchronized void onCancel(int id) {
        LogHelper.logDetailed("", "book", "onDownloadCanceled", "" + id);
        template.templateVo.reset();
        template.templateVo.status = 5;
        sendStatus(template, 3);
    }

    @Override
    public void onSeedReady(AccountBookSeed accbookSeed, String shareCode, String ikey, int totalLength) {
        template.shareCode = shareCode;
        template.templateVo.accountBookSeed = accbookSeed;
        template.templateVo.shareCode = shareCode;
        template.templateVo.ikey = ikey;
        template.templateVo.totalLength = totalLength;
        checkAndDownload();
    }

    @Override
    public synchronized void onSuccess(int requestId) {
        if (template.occasion == 1) {
            // Only for occasion 1 with a known size: if the received bytes differ from the
            // expected total, the success is turned into the error path.
            if (template.templateVo.totalLength > 0 && template.templateVo.currentLength != template.templateVo.totalLength) {//文件大小与下载内容不相等
                template.templateVo.reset();
                template.templateVo.status = 7;
                sendStatus(template, 5);
                return;
            }
        }
        template.templateVo.status = 6;
        template.templateVo.percent = 100;
        sendStatus(template, 4);
    }

    @Override
    public synchronized void onProgress(int requestId, int currentLength) {
        template.templateVo.currentLength += currentLength;

        long now = System.currentTimeMillis();
        // The totalLength > 0 check also prevents division by zero below; bytes are counted even
        // when no message is sent.
        if (now - lastProgressTime > 50 && template.templateVo.totalLength > 0) { // limit frequennce of UI change
            lastProgressTime = now;
            // The product is computed in long to avoid int overflow: 30,000,000 of 60,000,000
            // bytes gives 3,000,000,000 / 60,000,000 = 50.
            template.templateVo.percent = (int) (template.templateVo.currentLength * 100L / template.templateVo.totalLength);
            sendStatus(template, 2);
        }
    }

    @Override
    public synchronized void onPause(int id) {
        template.templateVo.status = 4;
        sendStatus(template, 3);
    }

    public void cancel() {
        cancelled = true;
        if (downloadTask != null && downloadTask.isRunning()) {
            downloadTask.cancel();
        }
        if (unpackTask != null && unpackTask.isSuccess()) {
            unpackTask.stop();
        }
    }

    public final void sendStatus(TemplateVo template, int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = template;
        handler.sendMessage(msg);
        try {
            // Each message blocks the calling thread for 10 ms; an interruption is logged.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            LogHelper.logCaught("", "book", "TemplateDownloadTask", e);
        }
    }

    /**
     * Posts message 1 with percent 1 before the check thread is queued.
     */
    public void start() {
        template.templateVo.status = 3;
        template.templateVo.percent = 1;
        sendStatus(template, 1);

        downloadTask = new CheckThread(template, this);
        executor.execute(downloadTask);
    }

    /**
     * 获取种子之后，检查是否有足够空间下载
     */
    public final void checkAndDownload() {
        long leftSpace = TemplateFileUtil.getAvailableStorage(); // 判断存储空间大小

        // The download starts only when free space is strictly greater than the expected length;
        // otherwise message 7 is posted and nothing runs.
        if (leftSpace > template.templateVo.totalLength) {
            template.templateVo.status = 3;
            unpackTask = new TemplateDownloadThread(template, 0, this);
            executor.execute(unpackTask);
        } else {
            template.templateVo.status = 4;
            sendStatus(template, 7);
        }
    }
}
