package unnamed;

/**
 * Loader whose load always returns the value given at construction.
 */
public class ConstantLoader implements Loader2<String> {

    private final String value;

    public ConstantLoader(String value) {
        this.value = value;
    }

    @Override
    public String load() {
        return value;
    }
}
