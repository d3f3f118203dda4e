package unnamed;

/**
 * An item filter that also maps each item to an optional handler.
 */
public abstract interface ResponseHandler<T>
  extends ItemFilter
{
  public abstract void registerHandler(PrecisionAdItem item, Optional2<T> handler);
  
  public abstract Optional2<T> resolveHandler(PrecisionAdItem item);
}
