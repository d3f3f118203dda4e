/*
 * Callback interface that receives one ItemCount result through onResult.
 */
package unnamed;

public interface ResultListener {
    void onResult(ItemCount result);
}
