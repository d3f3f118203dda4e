/*
 * A Cancelable query helper that passes its open options unchanged to SqlQueryHelper.
 */
package unnamed;

public class DelegatingTask extends SqlQueryHelper implements Cancelable {

    public DelegatingTask(SQLiteManager.OpenOptions task) {
        super(task);
    }

}
