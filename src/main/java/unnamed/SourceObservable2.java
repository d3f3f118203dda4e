/*
 * Adapts a plain ObservableSource to an RxJava Observable by handing each subscribing observer
 * straight to the wrapped source, adding no operators or scheduling.
 */
package unnamed;

import io.reactivex.ObservableSource;

import io.reactivex.Observer;

import io.reactivex.Observable;

/**
 * 包装类：将 SourceObservable 包装为 Observable
 */
public final class SourceObservable2<T> extends Observable<T> {

    public final ObservableSource<T> source;

    public SourceObservable2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
