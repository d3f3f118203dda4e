/*
 * A plain holder of up to six string fields, built through two constructors or the matching of3
 * and of5 factories, plus a fixed list of verify type codes.
 */
package unnamed;

public class TripleValue {

    /**
     * The verify types a bank login can ask for, as the reply's verifyType lists them.
     */
    public static final String[] VERIFY_TYPES = new String[] { "0", "1", "2" };

    public String key;

    public String value;

    public String label;

    public String first;

    public String second;

    public String extra;

    public TripleValue(String key, String value, String label) {
        this.value = value;
        this.label = label;
        this.key = key;
    }

    /**
     * The three-argument form leaves first and second null, and no constructor sets extra.
     */
    public TripleValue(String key, String value, String label, String first, String second) {
        this.value = value;
        this.label = label;
        this.key = key;
        this.first = first;
        this.second = second;
    }

    /**
     * of3 and of5 only forward their arguments to the constructors.
     */
    public static TripleValue of3(String key, String value, String label) {
        return new TripleValue(key, value, label);
    }

    public static TripleValue of5(String key, String value, String label, String first, String second) {
        return new TripleValue(key, value, label, first, second);
    }
}
