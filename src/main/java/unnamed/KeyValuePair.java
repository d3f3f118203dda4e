/*
 * Plain holder of a string key and value in public mutable fields.
 */
package unnamed;

/**
 * 键值对
 *
 */
public class KeyValuePair {

    public String key;

    public String value;
}
