/*
 * Edit lifecycle operations for a record, plus its current state code.
 */
package unnamed;

public interface EditableRecord {
    void cancel();
    void confirm();
    void delete();
    void save();
    int getState();
}
