package unnamed;

/**
 * Adds no members; it only gives SnapshotSource another type name.
 */
public interface ErrorNode extends SnapshotSource {
}
