package com.beltezo.jsbridge.compiler.trans;

import com.beltezo.provider.WebTransEventAction;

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
    // Checks the object's class and up to four superclasses for WebTransEventAction. An unrelated
    // object, or one whose match is deeper, gets null.
    Class callerClass = invokerCtx.getClass();
    int steps = 0;
    do {
      if("com.beltezo.provider.WebTransEventAction".equals(callerClass.getCanonicalName())) {
        return new WebTransEventActionProxy((WebTransEventAction) invokerCtx);
      }
      callerClass = callerClass.getSuperclass();
      steps++;
    } while(callerClass != null && steps < 5);
    return null;
  }
}
