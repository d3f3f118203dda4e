package unnamed;

/**
 * Supplies the picker's theme; the selection spec holds one.
 */
public interface ThemeProvider {
}
