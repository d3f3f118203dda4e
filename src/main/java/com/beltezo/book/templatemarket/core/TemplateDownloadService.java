/*
 * Started-only service that runs template downloads with a cap on how many run at once. Intents
 * carry an action code and a TemplateVo. Code 0 submits a download, and code 3 cancels one.
 * activeTasks maps templateId to its running task, and pendingQueue keeps templates in FIFO order
 * once the cap is reached. Each task reports through the shared DownloadHandler into
 * handleResultMessage. Finishing codes free the task's slot and start the next queued template,
 * and every message results in notifyChanged.
 */
package com.beltezo.book.templatemarket.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.beltezo.book.R;
import com.beltezo.book.templatemarket.model.TemplateVo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.AppConfig;
import unnamed.LogHelper;
import unnamed.TemplateDownloadManager;
import unnamed.TemplateDownloadTask;
import unnamed.ToastUtils;

/**
 * 模板下载服务
 */
public class TemplateDownloadService extends Service {

    /**
     * 将下载任务的消息转交给服务处理
     */
    public static final class DownloadHandler extends Handler {
        /**
         * The weak reference stops queued messages from keeping a destroyed service alive; if it
         * has been collected, the message is dropped.
         */
        public WeakReference<TemplateDownloadService> serviceRef;

        public DownloadHandler(TemplateDownloadService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TemplateDownloadService service = serviceRef.get();
            if (service != null) {
                service.handleResultMessage(msg);
            }
        }
    }

    public Handler handler = new DownloadHandler(this);

    /**
     * 正在下载的任务
     */
    public HashMap<String, TemplateDownloadTask> activeTasks;
    /**
     * 等待下载的模板
     */
    public LinkedBlockingQueue<TemplateVo> pendingQueue;
    /**
     * 线程池
     */
    public ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        activeTasks = new HashMap<>();
        pendingQueue = new LinkedBlockingQueue<>();
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    /**
     * 0=下载 3=取消
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                // A missing action extra reads as -1 and falls to the default case, as does any
                // code other than 0 or 3.
                int cancelForce = intent.getIntExtra("key_download_action", -1);
                TemplateVo template = intent.getParcelableExtra("key_download_entry");
                if (template != null) {
                    switch (cancelForce) {
                        case 0:
                            submitDownload(template);
                            break;

                        case 3:
                            cancelDownload(template);
                            break;

                        default:
                            break;
                    }
                }

            } catch (Exception e) {
                LogHelper.logCaught("", "book", "TemplateDownloadService", e);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 任务已满时放入等待队列，否则开始下载
     *
     * @param template
     */
    public final void submitDownload(TemplateVo template) {
        // Repeated submissions for the same template are ignored while it is running or waiting.
        if (isDownloadingOrQueued(template)) {

            return;
        }

        // The value from AppConfig's getVersion() is the cap. With a cap of 2 and two active
        // tasks, a third template is queued and flagged with status 1 and percent 4 so observers
        // can show it as waiting.
        if (activeTasks.size() >= AppConfig.getInstance().getVersion()) {
            pendingQueue.offer(template);
            template.templateVo.status = 1;
            template.templateVo.percent = 4;
            TemplateDownloadManager.getInstance().notifyChanged(template);
        } else {
            startDownloadTask(template);
        }

    }

    public final void cancelDownload(TemplateVo template) {
        // A running task is removed from the map and told to cancel. This path doesn't take from
        // pendingQueue; the queue advances only in onDownloadFinished.
        TemplateDownloadTask task = activeTasks.remove(template.templateId);
        if (task != null) {
            task.cancel();
        } else {
            // Removal uses TemplateVo equality. Status 5 is set and published even if the template
            // was not in the queue.
            pendingQueue.remove(template);
            template.templateVo.status = 5;
            TemplateDownloadManager.getInstance().notifyChanged(template);
        }
    }

    /**
     * 释放下载任务,并从队列中再取出一个模板下载
     */
    public final void onDownloadFinished(TemplateVo template) {
        activeTasks.remove(template.templateId);
        // A freed slot goes to the oldest queued template, started directly without another cap
        // check, so the active count stays at or below the cap.
        TemplateVo nextTask = pendingQueue.poll();
        if (nextTask != null) {
            startDownloadTask(nextTask);
        }
    }

    public final void startDownloadTask(TemplateVo template) {
        // All tasks share the service's handler and cached thread pool. put replaces any earlier
        // task stored under the same templateId.
        TemplateDownloadTask treeTask = new TemplateDownloadTask(template, handler, executor);
        activeTasks.put(template.templateId, treeTask);
        treeTask.start();
    }

    /**
     * @param template 下载所需的条目
     * @return true  : 表示已经在下载 or 在队列中
     * false: 当前模板未下载
     */
    public final boolean isDownloadingOrQueued(TemplateVo template) {
        if (activeTasks.get(template.templateId) != null) {
            return true;
        }
        // Unlike the activeTasks lookup by templateId, this relies on TemplateVo's equals.
        if (pendingQueue.contains(template)) {
            return true;
        }
        return false;
    }

    public final void handleResultMessage(Message message) {
        // The result message is expected to carry the TemplateVo as obj.
        TemplateVo template = (TemplateVo) message.obj;
        switch (message.what) {
            case 3:
            case 4:
            case 5:
                onDownloadFinished(template);
                break;
            // Codes 7 and 8 show a toast first and then free the slot like 3, 4 and 5.
            case 7:
                ToastUtils.show(getString(R.string.TemplateDownloadService_res_id_0));
                onDownloadFinished(template);
                break;
            case 8:
                ToastUtils.show("暂不支持该账本，请下载其他账本！");
                onDownloadFinished(template);
                break;
            default:
                break;
        }
        // Every code, including ones that don't free a slot, triggers notifyChanged so observers
        // see the template's latest fields.
        TemplateDownloadManager.getInstance().notifyChanged(template);
    }
}
