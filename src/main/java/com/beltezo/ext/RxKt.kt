/*
 * Moves RxJava work onto threads, subscribing on the io scheduler and delivering on
 * SchedulerProvider's main scheduler, with aliases for Observable, Single and AbstractSource.
 * Other helpers feed emissions into MutableLiveData and hand a Disposable to an EntityDao.
 */
@file:JvmName("RxKt")

package com.beltezo.ext

import androidx.lifecycle.MutableLiveData
import unnamed.AbstractSource
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.Single
import unnamed.EntityDao
import unnamed.SchedulerProvider
import unnamed.ThrowingConsumer
import unnamed.ErrorMessage
import unnamed.Schedulers

fun <T> Observable<T>.subscribeOnIo(): Observable<T> {
    return subscribeOn(Schedulers.io())
}

fun <T> Observable<T>.observeOnIo(): Observable<T> {
    return observeOn(Schedulers.io())
}

fun <T> Observable<T>.observeOnMain(): Observable<T> {
    return observeOn(SchedulerProvider.mainScheduler())
}


/**
 * Both values are set through value, so the stream must emit on the main thread, for example after
 * ioToMain. An error becomes ErrorMessage text, or defaultError when fromThrowable returns null.
 */
fun <T> Observable<T>.subscribeToLiveData(onNext: MutableLiveData<T>, onError: MutableLiveData<String>? = null, defaultError: String = ""): Disposable {
    return subscribe(ThrowingConsumer {
        onNext.value = it
    }, ThrowingConsumer {
        onError?.value = ErrorMessage.fromThrowable(it) ?: defaultError
    })
}

fun <T> Observable<T>.ioToMainFlowable(): Observable<T> {
    return subscribeOnIo().observeOnMain()
}
fun <T> Observable<T>.ioToMain(): Observable<T> = ioToMainFlowable()

fun <T> Single<T>.ioToMainSingle(): Single<T> {
    return subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainScheduler())
}

/**
 * Both AbstractSource aliases below resolve to this method, so they share this one scheduler
 * pairing.
 */
fun AbstractSource.ioToMainObservable(): AbstractSource {
    return subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainScheduler())
}

fun AbstractSource.ioToMainCompletable(): AbstractSource = ioToMainObservable()

fun AbstractSource.ioToMainFlowable(): AbstractSource = ioToMainObservable()

/**
 * The same Disposable is returned, so the call can end a subscribe chain.
 */
fun Disposable.addTo(d: EntityDao): Disposable {
    d.insert(this)
    return this
}
