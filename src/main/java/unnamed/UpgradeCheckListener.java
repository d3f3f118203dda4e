package unnamed;

import com.beltezo.biz.manager.MyMoneyUpgradeManager;

/**
 * Receives the result of an upgrade check (AutoUpgradeCheckTask): whether a newer build exists,
 * and the product info fetched for it (may be null).
 */
public interface UpgradeCheckListener {
    void onCheckResult(boolean needUpdate, MyMoneyUpgradeManager.ProductInfo productInfo);
}
