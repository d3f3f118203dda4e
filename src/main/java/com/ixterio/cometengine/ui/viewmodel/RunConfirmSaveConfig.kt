/*
 * Saves an edit session's configuration in stages: a conflict check, then the home screen XML, and
 * only after that succeeds the per-module requests, which run concurrently and are all awaited. A
 * failure at any stage sends a message to saveFailedAction and ends the flow, while full success
 * dispatches the Idle view event.
 */
package com.ixterio.cometengine.ui.viewmodel

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.ResponseBody
import retrofit2.Response
import unnamed.CardEngineLogger

suspend fun EditModuleVM.runConfirmSaveConfig(saveFailedAction: (String) -> Unit) {
    // A conflict stops the flow before any network call is made.
    if (!noModuleConflict()) {
        saveFailedAction("数据异常，请退出页面重新操作")
        return
    }
    // 先保存首页配置，成功后再保存其他模块配置
    val saveFirstResponse = networkApi.saveConfig(
        pageBookId,
        "/cul/screen/Home",
        "示例首页",
        null,
        xmlStruct.toXmlString()
    )
    // A non-empty parsed error message replaces the default text, the HTTP code is logged, and no
    // module request is sent.
    if (!saveFirstResponse.isSuccessful) {
        var saveFailedMsg = "配置保存失败，请重试"
        val msg = saveFirstResponse.parseErrorMessage()
        if (msg.isNotEmpty()) saveFailedMsg = msg
        CardEngineLogger.logError("EditModuleVM", "saveCulConfig failed, code: ${saveFirstResponse.code()}, $saveFailedMsg")
        saveFailedAction(saveFailedMsg)
        return
    }

    // coroutineScope returns only after every module job finishes, giving one Boolean per job.
    val results = coroutineScope {
        val jobs: MutableList<Deferred<Boolean>> = mutableListOf()
        fun addJob(request: suspend () -> Response<ResponseBody>) {
            // Each job logs the error body of a non-success response and yields whether the call
            // succeeded.
            jobs += async(SupervisorJob()) {
                val response = request()
                if (!response.isSuccessful) {
                    val text = response.errorBody()?.string().orEmpty()
                    CardEngineLogger.logError("EditModuleVM", "Update module config error: $text")
                }
                response.isSuccessful
            }
        }

        val diff = xmlStruct.addedModules.map { m -> m.path }
        // Paths found in both the removed and added lists are left out of both request sets, so
        // they trigger no request.
        val intersect = xmlStruct.removedModules.filter { diff.contains(it.path) }.map { item -> item.path }
        xmlStruct.removedModules.filter { intersect.contains(it.path).not() }.forEach {
            addJob({ networkApi.saveConfig(pageBookId, it.path, it.id, null, it.xml) })
        }
        xmlStruct.addedModules.filter { intersect.contains(it.path).not() }.forEach {
            addJob { networkApi.deleteStore(pageBookId, it.path) }
        }
        jobs.awaitAll()
    }

    // One false result is enough to report the retry message and skip Idle. With no module jobs
    // the list is empty, so Idle is dispatched.
    val hasFailure = results.contains(false)
    if (hasFailure) {
        saveFailedAction("配置保存失败，请重试")
        return
    }
    dispatchEvent(EditModuleVM.ViewEvent.Idle)
}
