/*
 * Shares one ConstantBoolean that answers true; TRUE_CALLABLE and TRUE_PREDICATE are that same
 * instance seen through each interface, so the unchecked cast always succeeds.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.concurrent.Callable;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class TruePredicates {
    public static final ConstantBoolean TRUE = new ConstantBoolean(true);
    public static final Callable<Boolean> TRUE_CALLABLE = TruePredicates.TRUE;
    @SuppressWarnings("unchecked")
    public static final ThrowingPredicate<Object> TRUE_PREDICATE = (ThrowingPredicate<Object>) TruePredicates.TRUE_CALLABLE;

    // Returns its fixed value from both call() and test(), ignoring the item.
    public static final class ConstantBoolean implements Callable<Boolean>, ThrowingPredicate<Object> {
        public final Boolean value;

        public ConstantBoolean(Boolean value) {
            this.value = value;
        }

        @Override
        public Boolean call() {
            return this.value;
        }

        @Override
        public boolean test(Object item) throws Exception {
            return this.value;
        }
    }
}
