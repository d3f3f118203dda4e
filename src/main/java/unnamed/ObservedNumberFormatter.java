package unnamed;

/**
 * Passes each input to the delegate, then lets the observer see the same input.
 */
public class ObservedNumberFormatter implements lx5 {

    public final uz7 observer;
    public final lx5 delegate;

    public ObservedNumberFormatter(uz7 ob, lx5 del) {
        observer = ob;
        delegate = del;
    }

    @Override
    public kx5 c(com.ibm.icu.impl.number.e input) {
        // The delegate runs first. If it throws, the observer never sees the input.
        kx5 result = delegate.c(input);
        // The observer gets the same input object after formatting.
        observer.b(input);
        return result;
    }
}
