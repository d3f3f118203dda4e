/*
 * Pairs a one-character prefix with a string value; the key and toString join them with a hyphen,
 * so prefix 'a' and value "b" give "a-b".
 */
package unnamed;

public class CharTagPair {

    public String value;
    public char prefix;

    public CharTagPair(char prefix) {

        this.prefix = prefix;
    }

    public CharTagPair(char prefix, String value) {

        this.prefix = prefix;
        this.value = value;
    }

    public String getKey() {

        // Built with only a prefix, the value is null, so prefix 'a' gives "a-null".
        return prefix + "-" + value;
    }

    public String getValue() {

        return value;
    }

    @Override
    public String toString() {

        return getKey();
    }


}
