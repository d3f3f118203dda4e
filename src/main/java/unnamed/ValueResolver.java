/*
 * Declares looking up a NamedRecord by path and transforming one NamedRecord into another.
 */
package unnamed;

public interface ValueResolver {

    NamedRecord resolve(String path);

    NamedRecord transform(NamedRecord value);
}
