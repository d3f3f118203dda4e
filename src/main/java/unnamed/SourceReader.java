package unnamed;

/**
 * The reader an indexed source hands out; it declares no members.
 */
public interface SourceReader {
}
