/*
 * RxJava operator that passes an item on only when its key, from keySelector, differs from the
 * previous item's key as judged by comparer. subscribeActual wraps each downstream observer in a
 * DistinctUntilChangedObserver. That observer keeps the last key and applies the same rule on both
 * the push path (onNext) and the fused pull path (poll).
 */
package unnamed;

import io.reactivex.ObservableSource;
import io.reactivex.internal.observers.BasicFuseableObserver;

import io.reactivex.Observer;

import io.reactivex.functions.Function;

/**
 * 表示根据响应项的key选择性地取这些响应项的操作符。判断两个key是否相等由KeyComparer比较器接口提供。
 */
public final class DistinctUntilChangedOperator<T, K> extends TransformObservable<T, T> {

    public final Function<? super T, K> keySelector;

    public final KeyComparer<? super K, ? super K> comparer;

    public DistinctUntilChangedOperator(ObservableSource<T> source, Function<? super T, K> keySelector, KeyComparer<? super K, ? super K> comparer) {
        super(source);
        this.keySelector = keySelector;
        this.comparer = comparer;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new DistinctUntilChangedObserver<T, K>(observer, keySelector, comparer));
    }

    public static final class DistinctUntilChangedObserver<T, K> extends BasicFuseableObserver<T, T> {
        /**
         * hasValue stays false until the first key is stored, so the first item always passes
         * without calling comparer.
         */
        public boolean hasValue;

        public K lastKey;

        public final Function<? super T, K> keySelector;

        public final KeyComparer<? super K, ? super K> keyComparer;

        public DistinctUntilChangedObserver(Observer<? super T> actual, Function<? super T, K> keySelector, KeyComparer<? super K, ? super K> comparer) {
            super(actual);
            this.keySelector = keySelector;
            this.keyComparer = comparer;
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            // In fused mode, items are read and filtered through poll, so onNext only forwards the
            // signal.
            if (sourceMode != 0) {
                downstream.onNext(value);
                return;
            }

            K k;
            try {
                k = keySelector.apply(value);
                if (hasValue) {
                    boolean equal = keyComparer.test(lastKey, k);
                    // lastKey is updated even when the keys are equal, so each item is compared
                    // with its immediate predecessor. For example, keys A, A, B let the first A
                    // and the B through.
                    lastKey = k;
                    if (equal) {
                        return;
                    }
                } else {
                    hasValue = true;
                    lastKey = k;
                }
            } catch (Throwable ex) {
                // A throwing keySelector or comparer disposes upstream and errors downstream
                // through fail.
                fail(ex);
                return;
            }

            downstream.onNext(value);
        }

        @Override
        public T poll() throws Exception {
            // Loops until an item's key differs from the last key or the queue yields null.
            // Exceptions from keySelector or comparer propagate to the caller of poll.
            for (; ; ) {
                T v = qd.poll();

                if (v == null) {
                    return null;
                }

                K k = keySelector.apply(v);
                if (!hasValue) {
                    hasValue = true;
                    lastKey = k;
                    return v;
                }

                if (!keyComparer.test(lastKey, k)) {
                    lastKey = k;
                    return v;
                }
                lastKey = k;
            }
        }

        @Override
        public int requestFusion(int transitionMode) {
            // Allows fusion only when upstream supports it and not across a thread boundary,
            // because keySelector would otherwise run on the consumer's thread.
            return transitiveBoundaryFusion(transitionMode);
        }
    }
}
