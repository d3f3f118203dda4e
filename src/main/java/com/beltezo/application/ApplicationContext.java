package com.beltezo.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beltezo.koin.KoinInitializer;

import unnamed.AppLockManager;
import unnamed.BaseApplication;
import unnamed.DebugConfig;

/**
 * App-level behaviour for this build: debug is off, and the process name is fixed.
 */
public class ApplicationContext extends BaseApplication {

  /**
   * The Application is passed in before its base context is attached, so the constructor must not
   * use it as a Context.
   */
  public ApplicationContext(Application application) {
    super(application);
    com.beltezo.BaseApplication.init(application, isDebug());
  }

  @Override
  public boolean isDebug() {
    return false;
  }

  /**
   * DebugConfig.setDebug(false) runs after super.initProcess, so false is the last value this
   * method sets.
   */
  @Override
  public void initProcess(Context context) {
    super.initProcess(context);
    DebugConfig.setDebug(false);
  }

  /**
   * The router's list of route tables is in place before AppInitHelper starts the router; Koin
   * (the shared expense module's container) is started before the module hooks run.
   */
  @Override
  public void initApp() {
    RouteTableCache.fill(application);
    KoinInitializer.initKoin(application);
    super.initApp();
  }

  @Override
  public String getDefaultProcessName() {
    return "com.beltezo.pro.huawei";
  }

  /**
   * Both overloads hand the intent to AppLockManager.checkIntent.
   */
  public void startActivity(Intent intent) {
    AppLockManager.checkIntent(intent);
  }

  public void startActivity(Intent intent, Bundle bundle) {
    AppLockManager.checkIntent(intent);
  }
}
