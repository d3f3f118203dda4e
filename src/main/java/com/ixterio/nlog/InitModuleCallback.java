/*
 * Callback given the module API object once that module has been initialised.
 */
package com.ixterio.nlog;

public interface InitModuleCallback<T extends ModuleApi> {
    void onInit(T t);
}
