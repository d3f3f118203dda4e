/*
 * RxJava Observable of a View's clicks: each subscription installs a click listener that emits the
 * shared Notification item once per click, and disposing the subscription removes the listener.
 * Subscribing off the main thread stops at the precondition check, and no listener is installed.
 */
package unnamed;

import io.reactivex.Observer;

import io.reactivex.Observable;
import android.view.View;

import com.jakewharton.rxbinding2.internal.Notification;

public final class ViewClickObservable extends Observable<Object> {
    public final View view;

    public ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        if (!com.jakewharton.rxbinding2.internal.Preconditions.checkMainThread(observer)) {
            return;
        }
        ViewClickListener listener = new ViewClickListener(this.view, observer);
        // onSubscribe comes before setOnClickListener so the observer holds the disposable before
        // any click arrives; a later subscription replaces an earlier one's listener, since a View
        // keeps only one click listener.
        observer.onSubscribe(listener);
        this.view.setOnClickListener(listener);
    }

    public static final class ViewClickListener extends MainThreadDisposable implements View.OnClickListener {
        public final View view;
        public final Observer<? super Object> observer;

        public ViewClickListener(View view, Observer<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onDispose() {
            // Clears whatever click listener the view has at that moment, even one set after this
            // subscription.
            this.view.setOnClickListener((View.OnClickListener) null);
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive after disposal but before the listener is removed are dropped.
            if (!this.isDisposed()) {
                this.observer.onNext(Notification.INSTANCE);
            }
        }
    }
}
