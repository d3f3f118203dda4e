/*
 * A Startable that can also be asked to refresh.
 */
package unnamed;

public interface Refreshable2 extends Startable{
    public void refresh();
}
