package unnamed;

/**
 * Node type passed to visitTerminal and the listener callbacks; it declares no members.
 */
public interface SnapshotSource {
}
