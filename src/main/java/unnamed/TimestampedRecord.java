/*
 * Abstract BaseEntity subtype adding public timestamp and count fields.
 */
package unnamed;

public abstract class TimestampedRecord extends BaseEntity {

    public long timestamp;
    public int count;
}
