package unnamed;

/**
 * Adds no members; it only gives SnapshotSource another type name.
 */
public interface ActionHandler2 extends SnapshotSource {
}
