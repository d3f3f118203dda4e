/*
 * An empty class marked deprecated; it declares no fields or methods.
 */
package unnamed;

@Deprecated
public class LegacyPlaceholder {
}
