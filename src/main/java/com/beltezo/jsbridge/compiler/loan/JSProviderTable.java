/*
 * Picks a proxy for an object by comparing class names along its superclass chain. The first of
 * three known names that matches wins, and every call builds a new proxy.
 */
package com.beltezo.jsbridge.compiler.loan;

import com.beltezo.loan.biz.api.WebProtocolModel;
import com.beltezo.loan.biz.presenter.MyCashPresenter;
import com.beltezo.loan.helper.CashVideoFunction;

import unnamed.ProxyProvider;
import unnamed.ScriptMethodProvider;

/**
 * Looks up the JS method provider proxy for an object, checking at most five levels of its class hierarchy.
 */
public final class JSProviderTable implements ProxyProvider {
  @Override
  public ScriptMethodProvider getProxy(Object invokerCtx) {
    if(invokerCtx == null) {
      return null;
    }
    Class callerClass = invokerCtx.getClass();
    int steps = 0;
    do {
      // Matching is by canonical name string, so a subclass is matched once the walk reaches its
      // parent. For a class two levels below MyCashPresenter, the third pass (steps is 2) matches.
      // Anonymous classes have a null canonical name, which equals rejects.
      if("com.beltezo.loan.biz.presenter.MyCashPresenter".equals(callerClass.getCanonicalName())) {
        return new MyCashPresenterProxy((MyCashPresenter) invokerCtx);
      }
      if("com.beltezo.loan.biz.api.WebProtocolModel".equals(callerClass.getCanonicalName())) {
        return new WebProtocolModelProxy((WebProtocolModel) invokerCtx);
      }
      if("com.beltezo.loan.helper.CashVideoFunction".equals(callerClass.getCanonicalName())) {
        return new CashVideoFunctionProxy((CashVideoFunction) invokerCtx);
      }
      callerClass = callerClass.getSuperclass();
      steps++;
    } while(callerClass != null && steps < 5);
    return null;
  }
}
