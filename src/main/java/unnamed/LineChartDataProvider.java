/*
 * Exposes a single getter for LineChartData.
 */
package unnamed;

public interface LineChartDataProvider {
    public LineChartData getLineChartData();
}
