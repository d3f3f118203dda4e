package unnamed;

import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * Static factory methods for creating observables for {@link TextView} instances.
 */
public final class RxTextView {
    /**
     * Create an observable of text change events for {@code view}.
     */
    @CheckResult
    @NonNull
    public static ViewObservable<TextChangeEvent> textChangeEvents(@NonNull TextView view) {
        // A null view fails here, when the observable is created, rather than at subscription.
        Preconditions2.checkNotNull(view, "view == null");
        // Each call returns a new observable. Nothing is shared between calls.
        return new TextChangeObservable(view);
    }

    /**
     * Create an observable of editor action events for {@code view}.
     */
    @CheckResult
    @NonNull
    public static ViewObservable<EditorActionEvent> editorActionEvents(@NonNull TextView view) {
        Preconditions2.checkNotNull(view, "view == null");
        return new EditorActionObservable(view);
    }

    /**
     * Create an observable of the text content for {@code view}.
     */
    @CheckResult
    @NonNull
    public static ViewObservable<CharSequence> textChanges(@NonNull TextView view) {
        Preconditions2.checkNotNull(view, "view == null");
        return new TextContentObservable(view);
    }
}
