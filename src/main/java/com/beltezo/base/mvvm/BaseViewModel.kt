/*
 * A ViewModel base that gives subclasses three LiveData channels to the screen (a message, an
 * error text and a one-shot close event) and ties RxJava disposables and coroutines to the model's
 * life. Disposables go either into a shared composite or into a map of named tasks, and both are
 * disposed in onCleared. vmScopeLaunch catches failures of its block and by default posts the
 * message to errorLiveData. scopeLaunch instead leaves uncaught failures to a coroutine exception
 * handler that does the same.
 */
package com.beltezo.base.mvvm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CompositeDisposable2
import io.reactivex.disposables.Disposable
import unnamed.EntityDao

@Suppress("MemberVisibilityCanBePrivate")
open class BaseViewModel : ViewModel(), EntityDao {
    val messageLiveData = MediatorLiveData<String>()
    /**
     * This must stay below messageLiveData, because vmLiveData adds the new data as a source of
     * messageLiveData, so setting an error also sets the message to an empty string.
     */
    val errorLiveData: MutableLiveData<String> = vmLiveData()
    val closeEvent = EventLiveData<Boolean>()

    private val disposables = CompositeDisposable2()
    /**
     * Holds at most one disposable per task name; an entry is replaced by registerTask, never
     * removed, and disposed in onCleared.
     */
    private val tasks = mutableMapOf<String, Disposable>()
    private val exceptionHandler = ErrorHandler(this)

    override fun insert(d: Disposable): Boolean {
        return disposables.insert(d)
    }

    override fun delete(d: Disposable): Boolean {
        return disposables.delete(d)
    }

    override fun update2(d: Disposable): Boolean {
        return disposables.update2(d)
    }

    fun addDisposable(d: Disposable) {
        insert(d)
    }

    /**
     * onFinally runs on both paths, after onError when the block threw; since every Throwable is
     * caught, nothing reaches the scope's exception handler.
     */
    fun vmScopeLaunch(
        context: CoroutineContext = EmptyCoroutineContext,
        onError: (Throwable) -> Unit = {
            defaultOnError(it)
        },
        onFinally: (() -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ) = viewModelScope.launch(context) {
        try {
            block.invoke(this)
        } catch (e: Throwable) {
            onError.invoke(e)
        } finally {
            onFinally?.invoke()
        }
    }

    /**
     * Setting a value needs the main thread and onError may run on the block's dispatcher, so the
     * write is launched on Main; a null message becomes "".
     */
    private fun defaultOnError(e: Throwable) {
        viewModelScope.launch(Dispatchers.Main) {
            errorLiveData.value = e.message ?: ""
        }
    }

    fun vmLaunchOnError(
        block: suspend CoroutineScope.() -> Unit,
        onError: (Throwable) -> Unit
    ) = vmScopeLaunch(onError = onError, block = block)

    fun vmLaunchWithFinally(
        block: suspend CoroutineScope.() -> Unit,
        onError: (Throwable) -> Unit,
        onFinally: (() -> Unit)?
    ) = vmScopeLaunch(onError = onError, onFinally = onFinally, block = block)

    /**
     * Keeps one task per name: a task registered under a name already in use disposes the previous one.
     */
    fun Disposable.registerTask(taskName: String): Disposable {
        tasks[taskName]?.dispose()
        tasks[taskName] = this@registerTask
        return this
    }


    /**
     * postValue lets this be called from any thread.
     */
    infix fun postMessage(message: String) {
        messageLiveData.postValue(message)
    }

    /**
     * Creates a LiveData that mirrors [source] when one is given; every change of it clears [messageLiveData].
     */
    fun <T> vmLiveData(source: LiveData<T>? = null): MutableLiveData<T> {
        val data: MutableLiveData<T> = if (source == null) {
            MutableLiveData()
        } else {
            MediatorLiveData<T>().apply {
                addSource(source) { value = it }
            }
        }
        messageLiveData.addSource(data) { messageLiveData.value = "" }
        return data
    }

    /**
     * The empty message goes out first, and the observer in obtainViewModel maps it to
     * LoadingDialogManager.dismissDialog; then the composite and every named task are disposed.
     */
    override fun onCleared() {
        messageLiveData.value = ""
        disposables.dispose()
        tasks.forEach { (_, v) -> v.dispose() }
        super.onCleared()
    }

    /**
     * Passing any other context replaces exceptionHandler, so its uncaught failures no longer
     * reach errorLiveData.
     */
    fun scopeLaunch(
        context: CoroutineContext = exceptionHandler,
        block: suspend CoroutineScope.() -> Unit
    ) = viewModelScope.launch(context, block = block)

    private class ErrorHandler(private val model: BaseViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // A null exception message is written as "".
            model.errorLiveData.value = exception.message ?: ""
        }
    }
}
