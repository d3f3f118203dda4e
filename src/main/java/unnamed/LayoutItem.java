package unnamed;

/**
 * A shape of a glyph; no member of it is read.
 */
public class LayoutItem {
}
