package unnamed;

/**
 * Callback that receives a result.
 */
public interface ResultCallback3 {

    /**
     * This is a single-method interface, so a lambda can implement it.
     */
    void onResult(ResultCallback4 result);
}
