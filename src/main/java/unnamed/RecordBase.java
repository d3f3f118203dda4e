package unnamed;

/**
 * Base type of records; it declares no members.
 */
public abstract class RecordBase {
}
