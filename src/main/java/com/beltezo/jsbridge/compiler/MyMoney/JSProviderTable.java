/*
 * Chooses the proxy that wraps a given provider object by walking up its class chain. At each
 * level the canonical name is compared with four provider types, so the nearest matching ancestor
 * decides which proxy is built. Only superclasses are checked, never interfaces.
 */
package com.beltezo.jsbridge.compiler.MyMoney;

import com.beltezo.biz.mycashnow.function.BindPhoneFunction;
import com.beltezo.biz.mycashnow.function.RecognizeLivenessAndFaceFunction;
import com.beltezo.biz.mycashnow.function.StartLivenessFunction;
import com.beltezo.provider.MainJsProvider;

import unnamed.ProxyProvider;
import unnamed.ScriptMethodProvider;

public final class JSProviderTable implements ProxyProvider {

  @Override public ScriptMethodProvider getProxy(Object target) {
    if (target == null) {
      return null;
    }
    
    // deep limits the walk to five classes, the runtime class and four superclasses. For example,
    // a match at the fifth superclass is never reached and the method returns null.
    int deep = 0;
    Class grade = target.getClass();
    while (grade != null && deep < 5) {
      // A null canonical name, as for an anonymous class, simply compares unequal, and the walk
      // moves up.
      if ("com.beltezo.biz.mycashnow.function.StartLivenessFunction".equals(grade.getCanonicalName())) {
        return new StartLivenessFunctionProxy((StartLivenessFunction) target);
      }
      if ("com.beltezo.biz.mycashnow.function.RecognizeLivenessAndFaceFunction".equals(grade.getCanonicalName())) {
        return new RecognizeLivenessAndFaceFunctionProxy((RecognizeLivenessAndFaceFunction) target);
      }
      if ("com.beltezo.biz.mycashnow.function.BindPhoneFunction".equals(grade.getCanonicalName())) {
        return new BindPhoneFunctionProxy((BindPhoneFunction) target);
      }
      if ("com.beltezo.provider.MainJsProvider".equals(grade.getCanonicalName())) {
        return new MainJsProviderProxy((MainJsProvider) target);
      }

      grade = grade.getSuperclass();
      deep++;
    }
    return null;
  }
}
