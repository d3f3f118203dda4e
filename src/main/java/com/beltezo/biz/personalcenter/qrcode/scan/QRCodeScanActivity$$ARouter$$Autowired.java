/*
 * Copies launch-intent extras into the public fields of a QRCodeScanActivity passed to inject.
 * Each field keeps its current value when its extra is missing.
 */
package com.beltezo.biz.personalcenter.qrcode.scan;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class QRCodeScanActivity$$ARouter$$Autowired implements AutowiredInjector {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance(). navigation(SerializationService.class);
    QRCodeScanActivity substitute = (QRCodeScanActivity)target;
    substitute.scanOnly = substitute.getIntent().getBooleanExtra("scanOnly", substitute.scanOnly);
    substitute.canScanFromPhoto = substitute.getIntent().getBooleanExtra("canScanFromPhoto", substitute.canScanFromPhoto);
    // The null check on the extras bundle comes first, because getString with a default value is
    // called on the bundle itself. getBooleanExtra above already returns the default when there
    // are no extras.
    substitute.customTitle = substitute.getIntent().getExtras() == null ? substitute.customTitle : substitute.getIntent().getExtras().getString("customTitle", substitute.customTitle);
    substitute.customTips = substitute.getIntent().getExtras() == null ? substitute.customTips : substitute.getIntent().getExtras().getString("customTips", substitute.customTips);
  }
}
