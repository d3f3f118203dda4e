/*
 * Extends BottomBoardItem with eleven accessors whose bodies are all throw null, so no accessor
 * ever returns a value.
 */
package unnamed;

/**
 * Stub whose methods are not implemented; every call throws a NullPointerException.
 */
public class StubService extends BottomBoardItem {
    public String getKey() {
        // throw null compiles because null is a legal Throwable reference. It satisfies the return
        // type without any return statement.
        throw null;
    }

    public String getLabel() {
        throw null;
    }

    public String getValue() {
        throw null;
    }

    public String getPath() {
        throw null;
    }

    /**
     * The argument is never read.
     */
    public int getIndex(String currentBookType) {
        throw null;
    }

    public String getName() {
        throw null;
    }

    public boolean isEnabled() {
        throw null;
    }

    public String getSource() {
        throw null;
    }

    public boolean isCached() {
        throw null;
    }

    public boolean isSynced() {
        throw null;
    }

    public boolean isValid() {
        throw null;
    }
}
