/*
 * Copies the "productId" and "productName" extras of the launching intent into the matching fields
 * of P2PProductDetailActivity. A field keeps its current value when there are no extras or when
 * the key is missing.
 */
package com.beltezo.finance.biz.product.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;

import unnamed.AutowiredInjector;
import com.alibaba.android.arouter.launcher.ARouter;

public class P2PProductDetailActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on every inject call, though only plain strings are
    // read here.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    P2PProductDetailActivity substitute = (P2PProductDetailActivity)target;
    substitute.productId = substitute.getIntent().getExtras() == null ? substitute.productId : substitute.getIntent().getExtras().getString("productId", substitute.productId);
    substitute.productName = substitute.getIntent().getExtras() == null ? substitute.productName : substitute.getIntent().getExtras().getString("productName", substitute.productName);
  }
}
