package unnamed;

/**
 * It has a single abstract method, so it can be implemented by a lambda.
 */
public interface NegativeButtonDialogListener {
    /**
     * Notified when index changes
     *
     * @param index index
     */
    public void onIndexChanged(int index);
}
