/*
 * Abstract NamedItem whose subclasses merge a list of NamedItems into one NamedItem.
 */
package unnamed;

import java.util.List;

public abstract class GroupOperation extends NamedItem {
    public abstract NamedItem combine(List<NamedItem> items);
}
