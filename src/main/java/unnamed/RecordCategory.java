package unnamed;

/**
 * The category a record holder keeps; no member of it is read.
 */
public class RecordCategory {
}
