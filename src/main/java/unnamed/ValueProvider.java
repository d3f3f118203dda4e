package unnamed;

/**
 * Single-method supplier of a value that is worked out when it is read (a formula column's value).
 */
public interface ValueProvider {
    Object provideValue();
}
