/*
 * Saves and loads per-section template configuration for a transaction list, choosing a repository
 * by whether the screen spans several books. applyTemplate writes synchronously, trying the
 * template id first and falling back to the source type. getSuperTransTemplateConfig reads in the
 * same order on the IO scheduler and reports to the view on the main scheduler. Every subscription
 * is collected in one container, so dispose must be called when the view goes away; it also drops
 * the view reference.
 */
package com.beltezo.biz.supertrans.presenter

import com.beltezo.biz.supertrans.data.source.SuperTransRepository
import com.beltezo.biz.supertrans.data.source.getSourceTypeName
import com.beltezo.biz.supertrans.data.source.isTemplateSourceType
import com.beltezo.book.db.model.SuperTransTemplateConfig
import unnamed.CompositeDisposable2
import unnamed.LogHelper
import io.reactivex.Observable
import unnamed.SchedulerProvider
import io.reactivex.ObservableSource
import unnamed.SuperTransConfigRepository
import unnamed.TemplateApplier
import unnamed.TemplateCallback
import unnamed.ThrowingConsumer

internal class TemplateConfigPresenter(private var view: TemplateCallback?, private val isCrossBook: Boolean) :
    TemplateApplier {

    private val disposables = CompositeDisposable2()
    /**
     * Cross-book mode uses the shared SuperTransConfigRepository.instance, and other screens get
     * their own SuperTransRepository.
     */
    private val repository: SuperTransRepository =
            if (isCrossBook){
                SuperTransConfigRepository.instance
            }else{
                  SuperTransRepository()
            }

    override fun applyTemplate(
            templateId:  Long?,
            templateSourceType: Int?,
            config: SuperTransTemplateConfig.SectionConfig
    ): Boolean {
        val start = System.currentTimeMillis()
        return try {
            var result = false
            if (templateId != null) {
                result = repository.saveConfigByTemplateId(templateId, config)
            }
            // The source-type save runs only when the id is null or the id save returned false,
            // and only for a recognised template source type.
            if (!result && templateSourceType != null && isTemplateSourceType(templateSourceType)) {
                result = repository.saveConfigBySourceType(templateSourceType, config)
            }
            result
        } catch (e: Exception) {
            // Any exception is logged twice, once with the elapsed ms and once with the ids and
            // raw JSON, and then reported as false, just like a refused save.
            LogHelper.logException(
                    "流水", "trans", "SUPER_TRANS",
                    "同步保存${config.title}配置出错，耗时：${System.currentTimeMillis() - start} ms",
                    e
            )
            LogHelper.logDetailed(
                    "", "trans", "SUPER_TRANS",
                    "同步保存${config.title}配置失败，templateId = $templateId, sourceType = ${getSourceTypeName(templateSourceType)}, rawConfig = ${config.jsonString}，耗时：${System.currentTimeMillis() - start} ms"
            )
            false
        }
    }

    override fun getSuperTransTemplateConfig(templateId: Long?, templateSourceType: Int?) {
        // defer runs the query at subscription time, so the repository work happens on the IO
        // thread rather than on the caller's.
        val d = Observable.defer { queryTemplateConfig(templateId, templateSourceType) }
            .subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe(ThrowingConsumer { config ->
                    view?.onTemplateLoaded(config)
                }, ThrowingConsumer { t ->
                    LogHelper.logException(
                            "流水", "trans", "SUPER_TRANS",
                            "获取自定义配置失败，templateId = $templateId, sourceType = ${getSourceTypeName(templateSourceType)}",
                            t
                    )
                    // This also handles the plain Exception that queryTemplateConfig emits when
                    // nothing is found; after dispose the view is null and the callback does
                    // nothing.
                    view?.onTemplateError(templateId, templateSourceType, t)
                })
                // Registered so that dispose cancels a query that is still running.
                disposables.insert(d)
    }


    private fun queryTemplateConfig(
            templateId:  Long?,
            templateSourceType: Int?
    ): ObservableSource<SuperTransTemplateConfig> {
        var result : SuperTransTemplateConfig? = null

        // In cross-book mode the templateId argument is ignored and id 0 is read.
        if (isCrossBook){
            result = repository.getConfigByTemplateId(0)
        }else{
            if (templateId != null){
                result = repository.getConfigByTemplateId(templateId)
            }
        }

        if (result == null && templateSourceType != null && isTemplateSourceType(templateSourceType)){
            result = repository.getConfigBySourceType(templateSourceType)
        }

        // A missing config becomes an error, so the view hears about it through onTemplateError
        // rather than getting null.
        return result?.let {
            Observable.just(it)
        } ?: Observable.error(Exception())
    }

    override fun dispose() {
        disposables.dispose()
        // Cleared after disposing so late callbacks cannot reach a destroyed view.
        view = null
    }
}
