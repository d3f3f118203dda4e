package unnamed;

/**
 * Declares no members of its own; it is a TransFilterController under another name.
 */
public interface ContentCallback extends TransFilterController {
}
