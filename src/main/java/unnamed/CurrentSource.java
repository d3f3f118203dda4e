package unnamed;

import org.dom4j.Element;

/**
 * Single-method interface, so it can be implemented with a lambda returning the current Element.
 */
public interface CurrentSource {
    Element getCurrent();
}
