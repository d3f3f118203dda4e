package unnamed;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the screen presenters: keeps the subscriptions a presenter starts and drops them all when
 * the screen calls dispose().
 */
public class BasePresenter {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final PublishSubject<Boolean> destroyed = PublishSubject.create();

    public void addSubscription(Disposable disposable) {
        disposables.add(disposable);
    }

    public void addSubscribe(Disposable disposable) {
        addSubscription(disposable);
    }

    public void addDisposable(Disposable disposable) {
        addSubscription(disposable);
    }

    public void submit(Disposable disposable) {
        addSubscription(disposable);
    }

    /** Work on the io scheduler, results on the main thread. */
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Completes the stream when the presenter is disposed. */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed);
    }

    public void loadData() {
    }

    public void loadNet() {
    }

    public void dispose() {
        destroyed.onNext(Boolean.TRUE);
        disposables.clear();
    }
}
