/*
 * Adds one mutable double value to the inherited BillStatistics state.
 */
package unnamed;

public class Percentage extends BillStatistics {

    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
