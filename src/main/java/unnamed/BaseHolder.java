package unnamed;

/**
 * Base type of holders; it declares no members.
 */
public class BaseHolder {
}
