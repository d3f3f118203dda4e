/*
 * Maps an object to the proxy for the first of five listed provider classes found on its class
 * chain, checking the runtime class and then up to four superclasses in order. A subclass of a
 * listed class therefore receives that class's proxy, with the instance cast to the listed type. A
 * null object, or no match within five classes, returns null.
 */
package com.beltezo.jsbridge.compiler.finance;

import unnamed.ProxyProvider;
import unnamed.ScriptMethodProvider;

public final class JSProviderTable implements ProxyProvider {
    @Override
    public ScriptMethodProvider getProxy(Object instance) {
        if (instance == null) {
            return null;
        }
        int maxWalk = 5;
        Class<?> cls = instance.getClass();
        // Walk up to five levels of the class hierarchy looking for a known provider
        do {
            // Calling equals on the literal handles the null canonical name of anonymous or local
            // classes: the test is simply false and the walk moves on.
            if ("com.beltezo.finance.biz.market.FinanceMarketPresenter".equals(cls.getCanonicalName())) {
                return new FinanceMarketPresenterProxy((com.beltezo.finance.biz.market.FinanceMarketPresenter) instance);
            }
            if ("com.beltezo.finance.provider.FinanceJsProvider".equals(cls.getCanonicalName())) {
                return new FinanceJsProviderProxy((com.beltezo.finance.provider.FinanceJsProvider) instance);
            }
            if ("com.beltezo.finance.provider.function.ShareFunction".equals(cls.getCanonicalName())) {
                return new ShareFunctionProxy((com.beltezo.finance.provider.function.ShareFunction) instance);
            }
            if ("com.beltezo.finance.provider.function.ScanIdCardFunction".equals(cls.getCanonicalName())) {
                return new ScanIdCardFunctionProxy((com.beltezo.finance.provider.function.ScanIdCardFunction) instance);
            }
            if ("com.beltezo.finance.provider.function.SecurityKeypadFunction".equals(cls.getCanonicalName())) {
                return new SecurityKeypadFunctionProxy((com.beltezo.finance.provider.function.SecurityKeypadFunction) instance);
            }
            cls = cls.getSuperclass();
        } while (cls != null && --maxWalk > 0);

        return null;
    }
}
