package unnamed;

/**
 * Told when a chart's selected value is cleared.
 */
public interface ChangeListener {
    void onValueDeselected();
}
