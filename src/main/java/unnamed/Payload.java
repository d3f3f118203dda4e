package unnamed;

/**
 * The payload a result holder carries; no member of it is read.
 */
public class Payload {
}
