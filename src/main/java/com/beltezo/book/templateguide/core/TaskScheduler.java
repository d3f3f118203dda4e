/*
 * Checks whether one selected template can be used locally or downloaded, then writes the outcome
 * back into a TemplateProvider and a Listener. Call setStore before startSchedule, because isReady
 * needs both a store and a listener. startSchedule marks the selected template with 0 and starts a
 * ScheduleTask. Its background step waits on a BusWaiter, looks the template up locally and reads
 * progress-tracker flags to produce a result code. onPostExecute acts on that code only if the
 * template's view state is still 0. Otherwise it writes 9.
 */
package com.beltezo.book.templateguide.core;

import android.text.TextUtils;

import com.beltezo.book.R;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.ixterio.worker.LinkedAsyncTask;

import unnamed.BaseApplication;
import unnamed.BusWaiter;
import unnamed.SuiteTemplateManager;
import unnamed.TemplateDownloadState;
import unnamed.TemplateDraft;
import unnamed.TemplateProvider;

/**
 * 任务调度器，将对所选的模板对资源进行调度
 */
public class TaskScheduler {


    public final Listener listener;
    public TemplateProvider store;

    public TaskScheduler(Listener listener) {
        this.listener = listener;
    }

    public void setStore(TemplateProvider store) {
        this.store = store;
    }

    /**
     * startSchedule returns silently when this is false, so a scheduler without a store does
     * nothing.
     */
    public final boolean isReady() {
        return store != null && listener != null;
    }

    public void startSchedule() {
        if (!isReady())
            return;
        TemplateVo foundTemplate = store.getSelectedTemplate();

        if (foundTemplate != null) {
            TemplateDownloadState state = store.createViewState(foundTemplate);
            // The 0 set here is the value onPostExecute later requires from getState(). Any other
            // state by then makes the task write 9 instead of acting on its result.
            store.setTemplateAt(foundTemplate, 0);
            new ScheduleTask(foundTemplate, state).execute();
        }

    }

    /**
     * 在后台检查模板状态，结果：0=中止，1=本地已可用，2=开始下载，3=不可下载
     */
    public final class ScheduleTask extends LinkedAsyncTask<Void, Void, Integer> {
        public final TemplateVo template;
        public final TemplateDownloadState scheduleInfo;

        /**
         * @param template 需要调度资源的模板
         * @param state    模板的状态信息
         */
        public ScheduleTask(TemplateVo template, TemplateDownloadState state) {
            // A missing or empty templateId throws here, and startSchedule does not catch it, so
            // the exception reaches startSchedule's caller.
            if (template == null || !isValidTemplate(template)) {
                throw new IllegalArgumentException(BaseApplication.application.getString(R.string.TaskScheduler_res_id_0));
            }
            this.template = template;
            this.scheduleInfo = state;
        }

        public boolean isValidTemplate(TemplateVo template) {
            return template != null && !TextUtils.isEmpty(template.templateId);
        }

        @Override
        public Integer doInBackground(Void... params) {
            if (template == null)
                return 0;
            // Blocks the background thread until the waiter is released, but only when isBusy
            // reports true.
            BusWaiter mWaiter = new BusWaiter();
            if (mWaiter.isBusy()) {
                mWaiter.start();
                mWaiter.await();
            }
            TemplateDraft foundTemplate = SuiteTemplateManager.getInstance().findTemplate(template.templateId);

            TemplateDownloadState state = store.createViewState(template);
            boolean isExist = foundTemplate != null;
            // A view state that says downloaded while the local lookup misses gets one more lookup
            // after one second. If it is still missing, the task returns 0. An interrupt only
            // shortens the wait.
            if (state != null && !isExist && state.isDownloaded()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) { }
                // 等待一秒后重新查找本地模板
                isExist = SuiteTemplateManager.getInstance().findTemplate(template.templateId) != null;
                if (!isExist && state.isDownloaded())
                    return 0;
            }

            // A null state makes both flags true, so a template with no view state counts as ready
            // and schedulable.
            boolean isOver = state != null && state.getProgressTracker().enabled;

            isOver = isOver || state == null;
            boolean matchCategory = state != null && state.getProgressTracker().zoomable;

            matchCategory = matchCategory || state == null;
            int result;
            // A local template gives 2 when zoomable and 3 otherwise. A missing one gives 1 when
            // enabled and 3 otherwise. For example, missing with enabled false gives 3.
            if (isExist) {
                result = matchCategory ? 2 : 3;
            } else {
                result = isOver ? 1 : 3;
            }
            return result;
        }

        @Override
        public void onPostExecute(Integer result) {
            if (template == null) {
                return;
            }
            TemplateDownloadState currSt = store.createViewState(template);
            // The view state is read again after the background work, so a template whose state
            // moved away from 0 in the meantime is set to 9 and the listener is not called.
            if (currSt == null || currSt.getState() < 0 || currSt.getState() != 0) {
                store.setTemplateAt(template, 9);
                return;
            }
            switch (result) {
                case 1:
                    listener.onCompleted(template);
                    store.setTemplateAt(template, 1);
                    break;
                case 2:
                    listener.onStarted(template);
                    store.setTemplateAt(template, 5);
                    // onScheduled fires in addition to onStarted, only when the tracker exists and
                    // is scrollable.
                    if (currSt.getProgressTracker() != null
                            && currSt.getProgressTracker().scrollable) {
                        listener.onScheduled(template);
                    }
                    break;
                case 3:
                    store.setTemplateAt(template, 10);
                    break;
                // Covers 0 from doInBackground and any other unexpected code.
                default:
                    store.setTemplateAt(template, 9);
                    break;
            }
        }
    }

    /**
     * 模板调度回调
     */
    public interface Listener {
        void onStarted(TemplateVo template);

        void onScheduled(TemplateVo template);

        void onCompleted(TemplateVo template);
    }

}
