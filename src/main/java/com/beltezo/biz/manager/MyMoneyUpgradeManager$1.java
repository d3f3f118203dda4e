/*
 * Runnable that passes its manager and info fields to dispatchUpgradeCheck, which calls
 * checkUpgrade.
 */
package com.beltezo.biz.manager;

class MyMoneyUpgradeManager$1 implements Runnable {
    public MyMoneyUpgradeManager.ProductInfo info;
    public MyMoneyUpgradeManager manager;

    @Override
    public void run() {
        MyMoneyUpgradeManager.dispatchUpgradeCheck(manager, info);
    }
}
