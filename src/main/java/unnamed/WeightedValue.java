/*
 * IdKeyedEntry that also carries a double weight, both set by the constructor.
 */
package unnamed;

public class WeightedValue extends IdKeyedEntry {
    public double weight;

    public WeightedValue(int id, double weight) {
        this.id = id;
        this.weight = weight;
    }
}
