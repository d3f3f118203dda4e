package unnamed;

/**
 * Data of a sectioned (expandable) list: groups of type G, each with its child rows of type C.
 */
public abstract class BaseSectionAdapter<G, C> {

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract G getGroup(int groupPosition);

    public abstract C getChild(int groupPosition, int childPosition);
}
