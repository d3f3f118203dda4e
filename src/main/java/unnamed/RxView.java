package unnamed;

import io.reactivex.Observable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

/**
 * Static factory methods for creating {@linkplain Observable observables} for
 * {@link View} instances.
 */
public final class RxView {
  /**
   * Create an observable of click events for {@code view}.
   */
  @CheckResult @NonNull
  public static Observable<Object> clicks(@NonNull View view) {
    // A null view is rejected at this call rather than when the observable is later used.
    Preconditions.checkNotNull(view, "view == null");
    return new ViewClickObservable(view);
  }

  /**
   * Create an observable of motion events for {@code view}.
   */
  @CheckResult @NonNull
  public static Observable<MotionEvent> touches(@NonNull View view) {
    Preconditions.checkNotNull(view, "view == null");
    return new ViewTouchObservable(view, TruePredicates.TRUE_PREDICATE);
  }

}
