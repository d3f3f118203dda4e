package unnamed;

/**
 *
 * Observable that relays the subscription, completion and error of a completion-only source.
 *
 * @param <T> Type.
 */
public final class SourceObservable3<T> extends bg6<T> {
    public final x32 source;

    public SourceObservable3(x32 source) {
        this.source = source;
    }

    /**
     * Each subscriber gets its own subscription to source. No items are ever emitted, only the
     * disposable and one terminal event.
     */
    @Override public void p0(nh6<? super T> downstream) {
        source.b(new ForwardingObserver(downstream));
    }

    /**
     * Forwards the disposable and terminal events unchanged.
     */
    public static final class ForwardingObserver implements t32 {
        public final nh6<?> downstream;

        /**
         * Wraps the given observer, forwarding the disposable and terminal events to it.
         * @param downstream the observer to wrap
         */
        public ForwardingObserver(nh6<?> downstream) {
            this.downstream = downstream;
        }

        @Override public void onComplete() {
            downstream.onComplete();
        }

        @Override public void onError(Throwable error) {
            downstream.onError(error);
        }


        @Override public void onSubscribe(aw2 d) {
            downstream.onSubscribe(d);
        }

    }
}
