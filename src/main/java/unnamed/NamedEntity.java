/*
 * Extends FundRecord with a mutable name and its accessor pair.
 */
package unnamed;

public class NamedEntity extends FundRecord {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
