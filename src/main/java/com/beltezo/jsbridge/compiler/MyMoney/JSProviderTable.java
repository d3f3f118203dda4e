package com.beltezo.jsbridge.compiler.MyMoney;

import com.beltezo.biz.mycashnow.function.BindPhoneFunction;
import com.beltezo.biz.mycashnow.function.RecognizeLivenessAndFaceFunction;
import com.beltezo.biz.mycashnow.function.StartLivenessFunction;
import com.beltezo.provider.MainJsProvider;

import unnamed.ProxyProvider;
import unnamed.ScriptMethodProvider;

public final class JSProviderTable implements ProxyProvider {

  /**
   * Returns null for a null target, or when no listed class is found within five levels.
   */
  @Override public ScriptMethodProvider getProxy(Object target) {
    if (target == null) {
      return null;
    }
    
    int deep = 0;
    Class grade = target.getClass();
    // deep 0 is the target's own class and deep 4 its fourth ancestor. Interfaces are never
    // walked.
    while (grade != null && deep < 5) {
      // Names are compared as strings, so moving or renaming a listed class stops it matching.
      if (grade.getCanonicalName().equals("com.beltezo.biz.mycashnow.function.StartLivenessFunction")) {
        return new StartLivenessFunctionProxy((StartLivenessFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.biz.mycashnow.function.RecognizeLivenessAndFaceFunction")) {
        return new RecognizeLivenessAndFaceFunctionProxy((RecognizeLivenessAndFaceFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.biz.mycashnow.function.BindPhoneFunction")) {
        return new BindPhoneFunctionProxy((BindPhoneFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.provider.MainJsProvider")) {
        return new MainJsProviderProxy((MainJsProvider) target);
      }

      grade = grade.getSuperclass();
      deep++;
    }
    return null;
  }
}
