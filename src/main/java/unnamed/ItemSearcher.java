/*
 * Contract for filtering by a pattern, processing an element by id, and reporting a size.
 */
package unnamed;

public interface ItemSearcher {

    public boolean filter(CharSequence pattern, Visitor visitor);

    public boolean process(int id, Node element, Visitor visitor);

    public int getSize();

}
