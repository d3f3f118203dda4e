/*
 * Forwards the Android application's lifecycle callbacks to one ApplicationContext: process setup
 * in attachBaseContext, app initialization in onCreate, and memory, configuration and termination
 * events, each after the platform's own handling has run.
 */
package com.beltezo.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.ixterio.worker.lifecycle.LifecycleManager;

public class MyMoneyApplication extends Application {

  /**
   * Built during field initialization, so it already exists when attachBaseContext calls
   * initProcess on it; its constructor receives this application.
   */
  public ApplicationContext appContext = new ApplicationContext(this);

  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    appContext.initProcess(base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Cancels the tasks and closes the dialogs bound to an activity when it is destroyed.
    LifecycleManager.init(this);
    appContext.initApp();
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    appContext.onTrimMemory(level);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    appContext.applyConfiguration(newConfig);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    appContext.onLowMemory();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    appContext.onTerminate();
  }
}
