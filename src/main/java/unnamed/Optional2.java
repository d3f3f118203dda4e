package unnamed;

public class Optional2<T> {

    public final boolean valid;
    public final T value;

    /**
     * The value is stored whatever valid says, so check isValid before relying on it.
     */
    public Optional2(boolean valid, T value) {
        this.valid = valid;
        this.value = value;
    }

    /**
     * Returns true if this is valid.
     *
     * @return true if this is valid.
     */
    public boolean isValid() {
        return valid;
    }

}
