package unnamed;

/**
 * An item filter that also maps each item to an optional handler.
 */
public abstract interface ResponseHandler<T>
  extends ItemFilter
{
  public abstract void registerHandler(BaseItem2 item, Optional2<T> handler);
  
  public abstract Optional2<T> resolveHandler(BaseItem2 item);
}
