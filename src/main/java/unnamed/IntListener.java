package unnamed;

/**
 * Listener for an int value.
 */
public interface IntListener {
    /**
     * Called with an int value.
     *
     * @param value the value.
     */
    void onIntValue(int value);
}
