package unnamed;

/**
 * Holds four public id fields and no methods; each defaults to 0.
 */
public abstract class AbstractRecord {
    public long firstId;
    public long secondId;
    public long thirdId;
    public long fourthId;
}
