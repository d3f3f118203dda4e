/*
 * Callback that receives a Point2F once its data is ready.
 */
package unnamed;

public interface DataChangeListener {
    
    void onDataReady(Point2F data);

}
