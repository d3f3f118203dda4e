package unnamed;

/**
 * Passes 0 to BaseDelegate and adds nothing else.
 */
public class DefaultDelegate extends BaseDelegate {

    public DefaultDelegate() {
        super(0);
    }
}
