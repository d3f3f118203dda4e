package unnamed;

/**
 * Empty implementations of every listener callback, so subclasses override only the events they
 * handle.
 */
public abstract class NodeEventAdapter
    implements NodeEventListener
{

    @Override
    public void onFound(AccessibilityNode node)
    {
    }

    @Override
    public void onLost(AccessibilityNode node)
    {
    }

    @Override
    public void onInterrupt(AccessibilityNode node)
    {
    }
}
