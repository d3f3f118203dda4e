/*
 * Chooses the proxy for a provider object by walking up its runtime class chain and comparing
 * canonical names with ten provider types. The first level whose name matches builds the wrapping
 * proxy around the target, so a subclass is served by the proxy of its nearest known ancestor.
 * After five levels, or at the top of the chain, the method returns null. Interfaces are never
 * checked.
 */
package com.beltezo.jsbridge.compiler.base;

import com.beltezo.vendor.js.BaseJsProvider;
import com.beltezo.vendor.js.LoginFunction;
import com.beltezo.vendor.js.MigrateBookFunction;
import com.beltezo.vendor.js.PayFunction;
import com.beltezo.vendor.js.PrecisionTaskCompletedCbFunction;
import com.beltezo.vendor.js.PremiumFeatureFunction;
import com.beltezo.vendor.js.ScanQrCodeFunction;
import com.beltezo.vendor.js.SelectingContactFunction;
import com.beltezo.vendor.js.UploadPhotoFunction;
import com.beltezo.vendor.js.UploadPhotosByFaceFunction;

import unnamed.ProxyProvider;
import unnamed.ScriptMethodProvider;

public final class JSProviderTable implements ProxyProvider {

  @Override public ScriptMethodProvider getProxy(Object target) {
    if (target == null) {
      return null;
    }
    
    // For example, if a class X extends BaseJsProvider, the walk checks X at deep 0 and matches at
    // deep 1. A known type six levels up is never reached.
    int deep = 0;
    Class grade = target.getClass();
    while (grade != null && deep < 5) {
      // getCanonicalName is null for anonymous and local classes, and calling equals on it would
      // throw. This check skips such levels but still counts them toward the depth limit.
      if (grade.getCanonicalName() == null) {
        grade = grade.getSuperclass();
        deep++;
        continue;
      }
      // Each level has only one name, so at most one of these checks can match. The cast holds
      // because the name matched that type.
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.UploadPhotoFunction")) {
        return new UploadPhotoFunctionProxy((UploadPhotoFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.SelectingContactFunction")) {
        return new SelectingContactFunctionProxy((SelectingContactFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.LoginFunction")) {
        return new LoginFunctionProxy((LoginFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.PrecisionTaskCompletedCbFunction")) {
        return new PrecisionTaskCompletedCbFunctionProxy((PrecisionTaskCompletedCbFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.BaseJsProvider")) {
        return new BaseJsProviderProxy((BaseJsProvider) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.PayFunction")) {
        return new PayFunctionProxy((PayFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.UploadPhotosByFaceFunction")) {
        return new UploadPhotosByFaceFunctionProxy((UploadPhotosByFaceFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.MigrateBookFunction")) {
        return new MigrateBookFunctionProxy((MigrateBookFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.ScanQrCodeFunction")) {
        return new ScanQrCodeFunctionProxy((ScanQrCodeFunction) target);
      }
      if (grade.getCanonicalName().equals("com.beltezo.vendor.js.PremiumFeatureFunction")) {
        return new PremiumFeatureFunctionProxy((PremiumFeatureFunction) target);
      }

      grade = grade.getSuperclass();
      deep++;
    }
    return null;
  }
}
