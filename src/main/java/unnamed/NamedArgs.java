/*
 * Pairs a name with its string arguments, both stored as passed.
 */
package unnamed;

public class NamedArgs {
    public String name;
    public String[] args;

    public NamedArgs(String name, String[] args) {
        this.name = name;
        this.args = args;
    }
}
