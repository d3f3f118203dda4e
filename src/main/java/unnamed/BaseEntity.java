package unnamed;

/**
 * Base type of records and buffers; it declares no members.
 */
public abstract class BaseEntity {
}
