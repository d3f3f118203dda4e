/*
 * Gates and forwards precision-ad items. accept requires a non-null item, an enabled ad cache, a
 * positive shouldTrigger and registered triggers for the item's type; resolveHandler wraps that
 * verdict in an Optional2 with a null payload. registerHandler passes the item to
 * PrecisionAdManager only while the cache is enabled. transform maps types 10001, 10007 and 10008
 * to an all-true Item and type 1 to an ItemState wrapping one.
 */
package unnamed;

public class PrecisionAdHandler implements ResponseHandler<Void> {

    @Override
    public void registerHandler(PrecisionAdItem baseItem, Optional2<Void> optional) {
        if (AdCacheManager.isEnabled()) {
            LogHelper.logDebug("PrecisionAd", "PrecisionAdReceiver receive " + baseItem.getType());
            PrecisionAdManager.getInstance().onAccountChanged(baseItem);
        }
    }

    @Override
    public Optional2<Void> resolveHandler(PrecisionAdItem baseItem) {
        return new Optional2<>(accept(baseItem), null);
    }

    @Override
    public boolean accept(PrecisionAdItem item) {
        return item != null && AdCacheManager.isEnabled()
                && AdCacheManager.shouldTrigger()
                && TriggerManager.getInstance().hasTriggers(item.getType());
    }

    @Override
    public Object transform(PrecisionAdItem baseItem) {

        // A null item or any unlisted type returns this plain Object, never null.
        Object info = new Object();
        if(baseItem!=null)
        {
                switch (baseItem.getType()){
            case 10001:
            case 10007:
            case 10008:
                info = new Item(true,true,true);
                break;
            case 1:
                info = new ItemState(true, true, new Item(true,true,true));
                break;
            default:
                break;
        }
        }

        return info;
    }

}
