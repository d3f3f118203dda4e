/*
 * Sets flag bit 0x100 on a format state that is not yet set, and prints as "<RequireNumber>".
 */
package unnamed;

public class RequireNumberRule extends NoOpFilter {
    @Override
    public void apply(FormatState format) {
        if (!format.isSet()) {
            format.flags |= 0x100;
        }
    }

    @Override
    public String toString() {
        return "<" + "RequireNumber" + ">";
    }
}
