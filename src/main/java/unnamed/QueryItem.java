package unnamed;

/**
 * An item of the overtime-book statistics lists; each kind answers its own view type
 * (TitledAmount 1, TypedEntry 2).
 */
public abstract class QueryItem {
    public abstract int getType();
}
