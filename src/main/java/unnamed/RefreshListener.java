/*
 * A pair of callbacks that mark the start and the end of a refresh.
 */
package unnamed;

public interface RefreshListener {
    void onRefreshBegin();

    void onRefreshEnd();
}
