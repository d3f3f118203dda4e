package unnamed;

public final class DefaultViewItem extends AtnState
{
    @Override
    public int getType()
    {
        // This subclass always reports type 1.
        return 1;
    }
}
