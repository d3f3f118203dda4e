package unnamed;

/**
 * The callback a stream decoder reports to; it declares no members.
 */
public interface DecodeCallback {
}
