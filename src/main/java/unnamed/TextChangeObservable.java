package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * text监测响应类
 */
public final class TextChangeObservable extends ValueObservable<AfterTextChangeEvent> {

    public final TextView textView;

    /**
     * Create an observable of character sequence change events for {@code view}.
     */
    public TextChangeObservable(final TextView v) {
        this.textView = v;
    }

    @Override
    public void subscribeListener(final EventObserver<? super AfterTextChangeEvent> e) {
        // The observer receives the disposable before the watcher is attached, so it can dispose
        // before any event arrives. Disposing removes the watcher again.
        final TextChangeSubscription subscription = new TextChangeSubscription(textView, e);
        e.onSubscribe(subscription);
        textView.addTextChangedListener(subscription);
    }

    @Override
    public AfterTextChangeEvent getInitialValue() {
        // Reflects the current text; getEditableText returns null when the TextView is not
        // editable.
        return AfterTextChangeEvent.create(textView, textView.getEditableText());
    }

    public static final class TextChangeSubscription extends ObserverDisposable implements TextWatcher {
        public final TextView view;
        public final EventObserver<? super AfterTextChangeEvent> observer;

        public TextChangeSubscription(final TextView v, final EventObserver<? super AfterTextChangeEvent> o) {
            this.view = v;
            this.observer = o;
        }

        @Override
        public void onDispose() {
            view.removeTextChangedListener(this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only after-change events are emitted; the other two callbacks stay empty.
            observer.onNext(AfterTextChangeEvent.create(view, s));
        }
    }
}
