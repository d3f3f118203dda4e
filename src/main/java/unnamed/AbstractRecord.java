package unnamed;

public abstract class AbstractRecord implements BaseRecord {
    /**
     * Does no work; only the constructor is marked deprecated.
     */
    @Deprecated
    public AbstractRecord() {
    }
}
