package unnamed;

public class StringExtractor {

    /**
     * Set in the static initializer, before any call can reach getInstance.
     */
    public static StringExtractor instance;

    public static StringExtractor getInstance() {
        return StringExtractor.instance;
    }

    public String getValue(final Keyed keyed) {
        return keyed.getKey();
    }

    static {
        StringExtractor.instance = new StringExtractor();
    }
}
