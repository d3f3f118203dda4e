package unnamed;

/**
 * One labelled line of a finance product's detail page (base, extend and safety info): the title
 * and its text.
 */
public class VariantItem {
    private final String key;
    private final String value;

    public VariantItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
