package unnamed;

/**
 * Base of the small id-keyed value entries (CountedItem, LongIdEntry, SelectableItem, WeightedValue,
 * FloatEntry): each sets the inherited id in its constructor.
 */
public abstract class IdKeyedEntry {
    public int id;
}
