/*
 * Something that exposes a string index and an integer order.
 */
package unnamed;

public interface Indexed {

    String getIndex();

    int getOrder();
}
