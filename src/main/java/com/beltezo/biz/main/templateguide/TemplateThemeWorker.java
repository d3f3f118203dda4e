/*
 * Installs the theme tied to a template's suite. On an IO thread it looks up the suite template,
 * reads its theme id and downloads that theme, then marks the template's cached task state
 * finished. Results and failures are only logged, and execute returns before the work completes.
 */
package com.beltezo.biz.main.templateguide;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenlanix.tlog.TLog;
import com.beltezo.BaseApplication;
import com.beltezo.biz.main.accountbook.theme.ThemeUtils;
import com.beltezo.book.db.model.SuiteTemplate;
import com.beltezo.book.templateguide.core.TaskCache;
import com.beltezo.book.templateguide.core.TaskWorker;
import com.beltezo.book.templateguide.model.TaskStateData;
import com.beltezo.book.templatemarket.manager.TemplateManger;
import com.beltezo.book.templatemarket.model.TemplateVo;
import com.beltezo.model.ThemeVo;
import com.ixterio.android.extensions.framework.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 模板主题安装任务
 *
 */

public class TemplateThemeWorker implements TaskWorker {
    /**
     * Holds per-template task state; execute flags a template's entry finished once its download
     * attempt has signalled.
     */
    public final TaskCache taskCache;

    public TemplateThemeWorker(@NonNull TaskCache taskCache) {
        this.taskCache = taskCache;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void execute(final TemplateVo templateVo) {
        // A null template starts no work and leaves the cache untouched.
        if (templateVo == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<ThemeVo>() {
            @Override
            public void subscribe(ObservableEmitter<ThemeVo> emitter) throws Exception {
                SuiteTemplate suiteTemplate = TemplateManger.getInstance().getSuiteTemplate(templateVo.templateId);
                if (suiteTemplate != null && suiteTemplate.getConfig() != null
                        && suiteTemplate.getConfig().getThemeId() != null) {
                    String themdId = suiteTemplate.getConfig().getThemeId();
                    // Only all-digit ids are parsed, so "12" becomes 12; any other id skips the
                    // download and reaches the error signal below.
                    if (TextUtils.isDigitsOnly(themdId)) {
                        // The current connectivity is passed to downloadTheme together with the
                        // id.
                        ThemeVo themeVo = ThemeUtils.downloadTheme(Integer.valueOf(themdId), NetworkUtils.isNetworkAvailable(BaseApplication.context));
                        if (templateVo != null) {
                            emitter.onNext(themeVo);
                            emitter.onComplete();
                        }
                    }
                }
                // In RxJava 2 an emitter counts as disposed once onComplete has run, so this error
                // is sent only when no theme was emitted.
                if (!emitter.isDisposed()) {
                    emitter.onError(new IllegalStateException("install theme fail"));
                }
                // Reached after either the success or the error signal, unless an earlier step
                // threw.
                TaskStateData cache = taskCache.get(templateVo);
                if (cache != null) {
                    cache.setFinished(true);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ThemeVo>() {
                    // Success only logs the downloaded theme's id.
                    @Override
                    public void accept(ThemeVo themeVo) throws Exception {
                        TLog.info("TemplateThemeWorker", "download theme success == > " + themeVo.getId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every failure, including the "install theme fail" signal, is only logged
                        // here.
                        TLog.error("", "MyMoney", "TemplateThemeWorker", throwable);
                    }
                });
    }

}
