/*
 * Adds a label and maximum, average and minimum values to BillStatistics. The setters store values
 * as given, so nothing here keeps minimum at or below average, or average at or below maximum. All
 * three values start at 0.
 */
package unnamed;

public class ValueRange extends BillStatistics {
    public double maxValue;
    public double average;
    public double minValue;
    public String label;

    public double getMaxValue() {
        return this.maxValue;
    }

    public String getLabel() {
        return this.label;
    }

    public double getAverage() {
        return this.average;
    }

    public double getMinValue() {
        return this.minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAverage(double average) {
        this.average = average;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }
}
