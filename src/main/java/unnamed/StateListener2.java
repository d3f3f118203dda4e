package unnamed;

/**
 * A listener a registry registers and unregisters; it declares no members.
 */
public interface StateListener2 {
}
