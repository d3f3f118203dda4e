/*
 * Abstract base that adds four public long id fields to BaseRecord.
 */
package unnamed;

public abstract class AbstractRecord extends BaseRecord {
    public long firstId;
    public long secondId;
    public long thirdId;
    public long fourthId;

    @Deprecated
    public AbstractRecord() {
    }
}
