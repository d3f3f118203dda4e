/*
 * Turns a TextView's edits into a stream of after-text-change events. Each subscriber gets its own
 * TextChangeSubscription, which is both the TextWatcher attached to the view and the Disposable
 * given to the observer. Disposing it detaches the watcher. getInitialValue builds an event from
 * the view's current editable text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.jakewharton.rxbinding2.InitialValueObservable;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * text监测响应类
 */
public final class TextChangeObservable extends InitialValueObservable<TextViewAfterTextChangeEvent> {

    public final TextView textView;

    /**
     * Create an observable of character sequence change events for {@code view}.
     */
    public TextChangeObservable(final TextView v) {
        this.textView = v;
    }

    @Override
    public void subscribeListener(final Observer<? super TextViewAfterTextChangeEvent> e) {
        final TextChangeSubscription subscription = new TextChangeSubscription(textView, e);
        // onSubscribe runs before the watcher is attached, so the observer can dispose at once. If
        // it does, onDispose runs before the add, and the check below removes the watcher that was
        // attached afterwards.
        e.onSubscribe(subscription);
        textView.addTextChangedListener(subscription);
        if (subscription.isDisposed()) {
            textView.removeTextChangedListener(subscription);
        }
    }

    @Override
    public TextViewAfterTextChangeEvent getInitialValue() {
        return TextViewAfterTextChangeEvent.create(textView, textView.getEditableText());
    }

    public static final class TextChangeSubscription extends MainThreadDisposable implements TextWatcher {
        public final TextView view;
        public final Observer<? super TextViewAfterTextChangeEvent> observer;

        public TextChangeSubscription(final TextView v, final Observer<? super TextViewAfterTextChangeEvent> o) {
            this.view = v;
            this.observer = o;
        }

        /**
         * Invoked through MainThreadDisposable, which runs it on the main thread.
         */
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

        /**
         * Only this callback emits, once per edit, and carries the view and the edited text.
         */
        @Override
        public void afterTextChanged(Editable s) {
            observer.onNext(TextViewAfterTextChangeEvent.create(view, s));
        }
    }
}
